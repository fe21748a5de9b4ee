/*
 * Turns mouse presses and releases on one piano key into keyboard note calls, using the key index
 * fixed at construction.
 */
package app.gui.keyboard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A mouse listener for piano key events.
 *
 */
final class KeyMouseListener extends MouseAdapter {
  private PianoKeyboard keyboard;
  private int keyIndex;

  KeyMouseListener(PianoKey panel, PianoKeyboard controlling, int keyIndex) {
    super();
    keyboard = controlling;
    this.keyIndex = keyIndex;
  }

  @Override
  public final void mousePressed(MouseEvent e) {
    // The keyboard adds 21 to the index, so index 0 sounds MIDI note 21.
    keyboard.pressNote(keyIndex);
  }

  @Override
  public final void mouseReleased(MouseEvent e) {
    keyboard.releaseNote(keyIndex);
  }
}
