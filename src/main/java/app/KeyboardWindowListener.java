package app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Exits the application when the window is closed.
 */
final class KeyboardWindowListener extends WindowAdapter {

    /**
     * The frame argument is not kept.
     */
    KeyboardWindowListener(KeyboardApp pApp) {
    }

    /**
     * This method overrides the windowClosing event handler and terminates
     * the application.
     *
     * @param e The window closing event that triggered this call.
     */
    @Override
    public final void windowClosing(WindowEvent e) {
        // Closing always ends the process with status 0, and no other cleanup runs here.
        System.exit( 0 );
    }		
}
