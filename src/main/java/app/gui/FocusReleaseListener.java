package app.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Returns focus to the focus owner when the mouse is released.
 *
 */
final class FocusReleaseListener extends MouseAdapter {

  FocusReleaseListener(MetronomePanel panel) { }

  @Override
  public final void mouseReleased(MouseEvent e) {
    // This gives focus back so typing keeps reaching the focus owner after a click.
    FocusManager.requestFocusOwner();
  }
}
