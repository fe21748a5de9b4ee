package player.ui;

import app.gui.FocusManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Returns focus to trigger handling when the mouse is released on the progress slider
 */
final class ProgressSliderReleaseListener extends MouseAdapter {
	
	/**
	 * The panel argument is not kept; the listener holds no state.
	 */
	ProgressSliderReleaseListener(ProgressPanel panel) {}
	
	@Override
	public final void mouseReleased(MouseEvent e) {
		FocusManager.requestFocusOwner();
	}
}
