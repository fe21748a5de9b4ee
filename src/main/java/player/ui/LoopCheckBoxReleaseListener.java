package player.ui;

import app.gui.FocusManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Returns focus to trigger list handler when the mouse is released on the loop check box
 */
final class LoopCheckBoxReleaseListener extends MouseAdapter {
	
	LoopCheckBoxReleaseListener(LoopPanel panel) {}
	
	@Override
	public final void mouseReleased(MouseEvent e) {
		FocusManager.requestFocusOwner();
	}
}
