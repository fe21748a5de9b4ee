/*
 * On mouse release, hands keyboard focus back through FocusManager.requestFocusOwner; it handles
 * no other mouse events.
 */
package app.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class EditorReleaseListener extends MouseAdapter {

    EditorReleaseListener(ClickSelectSpinner rateSpinner) {
    }

    @Override
    public final void mouseReleased(final MouseEvent e) {
        FocusManager.requestFocusOwner();
    }
}
