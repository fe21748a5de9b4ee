package app.gui.keyboard;

/**
 * Convenience class to record pairs of key codes and notes.
 */
final class KeyCodeNote {

  /** Key code, a <code>KeyEvent.VK_</code> value. */
  Integer keyCode;

  /** MIDI note number. */
  Integer note;

  /**
   * Initializes a <code>KeyCodeNote</code> object.
   *
   * @param keyCode the key code, <code>KeyEvent.VK_</code> value.
   * @param midiNote the MIDI note number.
   */
  public KeyCodeNote(Integer keyCode, int midiNote) {
    // Callers in KeyboardLayout store piano key indexes here; 21 is added later to give MIDI.
    this.keyCode = keyCode;
    note = midiNote;
  }
}
