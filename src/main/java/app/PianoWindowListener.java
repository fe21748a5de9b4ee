package app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class PianoWindowListener extends WindowAdapter {

    /**
     * The frame argument is not stored.
     */
    PianoWindowListener(PianoKeys pApp) {
    }

    /**
     * This method overrides the windowClosing event handler and terminates
     * the application.
     *
     * @param e The window closing event that triggered this call.
     */
    @Override
    public final void windowClosing(WindowEvent e) {
        // Closing always exits the process with status 0.
        System.exit( 0 );
    }		
}
