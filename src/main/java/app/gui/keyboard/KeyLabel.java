package app.gui.keyboard;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

import score.model.DefaultSettings;
import score.model.KeyLabelMode;

/**
 * A panel that displays a piano key label.
 *
 */
public final class KeyLabel extends JPanel {

  /**
   * Shared by every label; a change applies to all keys on the next repaint.
   */
  private static KeyLabelMode keyMode = DefaultSettings.keyLabelMode;

  /**
   * A half-step amount passed to noteForPosition to find which computer key now plays this piano
   * key.
   */
  private static int octaveShift = 0;

  /** Key index for label on this key. */
  private int labelNoteIndex;

  /** True if this panel is over a white key. */
  private boolean isWhiteKey;

  /**
   * Constructs a label to draw over a key.
   *
   * @param keyNoteIndex the key index this panel displays,
   * used to determine key position.
   */
  public KeyLabel(int keyNoteIndex) {
    super();

    labelNoteIndex = keyNoteIndex;

    if(DefaultSettings.isWhiteKey(keyNoteIndex % 12))
      isWhiteKey = true;
    else
      isWhiteKey = false;
  }

  /**
   * Specifies how to label the piano keys and whether to show
   * the piano key labels.
   *
   * @param mode the label mode.
   */
  public static void setKeyMode(KeyLabelMode mode) {
    keyMode = mode;
  }

  /**
   * Sets the shift, in half-steps, applied to the key labels.
   *
   * @param amount the number of half-steps to move.
   */
  public static void setOctaveShift(int amount) {
    octaveShift = amount;
  }

  /**
   * Paints this component.
   *
   * @param g1 the graphics object to render.
   */
  @Override
  public final void paint(Graphics g1) {
    super.paint(g1);

    // This returns only after super.paint, so the background is still drawn when labels are off.
    if(keyMode == KeyLabelMode.Off)
      return;

    Graphics2D g = (Graphics2D) g1;

    char sc[] = new char[1];
    Integer in = KeyboardLayout.noteForPosition(labelNoteIndex, octaveShift, keyMode);
    if(in == null)
      return; // No key for that note; display nothing.
    // Drawn as one character. For letters and digits the VK code equals the character.
    sc[0] = (char) in.byteValue();

    FontMetrics metrics = g.getFontMetrics();
    // Get the advance of my text in this font and render context.
    int width = metrics.charWidth(sc[0]);

    // Choose the x coordinate to center the character horizontally.
    int x = (getWidth() - width) / 2;

    // Baselines differ by key height; black keys draw in white to show on the black background.
    if(isWhiteKey)
      g.drawString(new String(sc), x, 25);
    else {
      g.setColor(Color.WHITE);
      g.drawString(new String(sc), x, 15);
    }
  }
}
