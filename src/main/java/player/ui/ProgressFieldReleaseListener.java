package player.ui;

import app.gui.FocusManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Returns focus to trigger handling when the mouse is released on the elapsed time field
 */
final class ProgressFieldReleaseListener extends MouseAdapter {
	
	/**
	 * The panel argument is not kept; the listener holds no state.
	 */
	ProgressFieldReleaseListener(ProgressPanel panel) {}
	
	@Override
	public final void mouseReleased(MouseEvent e) {
		FocusManager.requestFocusOwner();
	}
}
