package app.gui.keyboard;

import java.awt.event.KeyEvent;
import java.util.HashMap;

import score.model.KeyLabelMode;

/**
 * Informs the keyboard of which keys correspond to which notes.
 *
 */
public final class KeyboardLayout {
  /**
   * Maps a key code to a piano key index, where 0 is the lowest key (MIDI 21), not to a MIDI note.
   * With no shift, Z gives index 24, heard as MIDI 45.
   */
  private static HashMap keyToNote;
  private static HashMap noteToKey;

  /**
   * Specifies the keys for playing notes; based on a US keyboard.
   * To support keyboards for other countries or locales,
   * the keyCode for each note must be determined.
   */
  private static final KeyCodeNote[] keyTable = {

    new KeyCodeNote(KeyEvent.VK_Z, 24),
    new KeyCodeNote(KeyEvent.VK_X, 26),
    new KeyCodeNote(KeyEvent.VK_C, 27),
    new KeyCodeNote(KeyEvent.VK_V, 29),
    new KeyCodeNote(KeyEvent.VK_B, 31),
    new KeyCodeNote(KeyEvent.VK_N, 32),
    new KeyCodeNote(KeyEvent.VK_M, 34),
    new KeyCodeNote(KeyEvent.VK_COMMA, 36),
    new KeyCodeNote(KeyEvent.VK_PERIOD, 38),
    new KeyCodeNote(KeyEvent.VK_SLASH, 39),

    new KeyCodeNote(KeyEvent.VK_A, 23),
    new KeyCodeNote(KeyEvent.VK_S, 25),
    new KeyCodeNote(KeyEvent.VK_F, 28),
    new KeyCodeNote(KeyEvent.VK_G, 30),
    new KeyCodeNote(KeyEvent.VK_J, 33),
    new KeyCodeNote(KeyEvent.VK_K, 35),
    new KeyCodeNote(KeyEvent.VK_L, 37),
    new KeyCodeNote(KeyEvent.VK_QUOTE, 40),
    new KeyCodeNote(KeyEvent.VK_Q, 39),

    new KeyCodeNote(KeyEvent.VK_W, 41),
    new KeyCodeNote(KeyEvent.VK_E, 43),
    new KeyCodeNote(KeyEvent.VK_R, 44),
    new KeyCodeNote(KeyEvent.VK_T, 46),
    new KeyCodeNote(KeyEvent.VK_Y, 48),
    new KeyCodeNote(KeyEvent.VK_U, 50),
    new KeyCodeNote(KeyEvent.VK_I, 51),
    new KeyCodeNote(KeyEvent.VK_O, 53),
    new KeyCodeNote(KeyEvent.VK_P, 55),
    new KeyCodeNote(KeyEvent.VK_OPEN_BRACKET, 56),
    new KeyCodeNote(KeyEvent.VK_CLOSE_BRACKET, 58),
    new KeyCodeNote(KeyEvent.VK_BACK_SLASH, 60),

    new KeyCodeNote(KeyEvent.VK_1, 38),
    new KeyCodeNote(KeyEvent.VK_2, 40),
    new KeyCodeNote(KeyEvent.VK_3, 42),
    new KeyCodeNote(KeyEvent.VK_5, 45),
    new KeyCodeNote(KeyEvent.VK_6, 47),
    new KeyCodeNote(KeyEvent.VK_7, 49),
    new KeyCodeNote(KeyEvent.VK_9, 52),
    new KeyCodeNote(KeyEvent.VK_0, 54),
    new KeyCodeNote(KeyEvent.VK_EQUALS, 57),

    // DEL and BACK_SPACE both map to the same note.
    new KeyCodeNote(KeyEvent.VK_DELETE, 59),
    new KeyCodeNote(KeyEvent.VK_BACK_SPACE, 59),
  };

  /**
   * Indexed by key index modulo 12 with index 0 as A. So index 0 gives 'A', 2 gives 'B' and 3
   * gives 'C', and blanks fall on black keys.
   */
  private static char noteLetters[] = {
    'A', ' ', 'B', 'C', ' ', 'D', ' ', 'E', 'F', ' ', 'G', ' ' };

  static {
    // Build lookups in both directions.
    keyToNote = new HashMap(keyTable.length);
    // Where two keys share a note, the later table entry wins here. Note 59 shows BACK_SPACE, 39
    // shows Q, 38 shows 1 and 40 shows 2.
    noteToKey = new HashMap(keyTable.length);
    for (KeyCodeNote eachPair : keyTable) {
      keyToNote.put(eachPair.keyCode, eachPair.note);
      noteToKey.put(eachPair.note, eachPair.keyCode);
    }
  }

  /**
   * Utility class; do not call.
   */
  private KeyboardLayout() { }

  /**
   * Returns MIDI note associated with key code or null if none.
   *
   * @param keyCode the key code.
   * @return the note or null if there is none for that key.
   */
  public static Integer noteForKeyCode(int keyCode) {
    // Returns null for any key not in the table, such as the space bar.
    return (Integer) KeyboardLayout.keyToNote.get(keyCode);
  }

  /**
   * Returns the character code to be displayed on a key top.
   *
   * @param noteNumber the key index.
   * @param octaveShift the half-step shift of the keyboard;
   *   subtracted from the key index before looking up the computer key.
   * @param labelMode controls what label to return.
   * @return the computer key code for the note when labelling with
   *   computer keys (null if there is none), otherwise the note letter.
   */
  public static Integer noteForPosition(int noteNumber, int octaveShift, KeyLabelMode labelMode) {
    // The shift is undone before lookup. With a shift of 12, key index 36 looks up 24 and shows Z.
    if(labelMode == KeyLabelMode.ComputerKeys)
      return (Integer) noteToKey.get(noteNumber - octaveShift);

    // Returns the letter's character code rather than a key code; black keys get a blank.
    return Integer.valueOf(noteLetters[noteNumber % 12]);
  }
}
