package app.gui.keyboard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import score.model.DefaultSettings;

/**
 * A panel representing one piano key.
 *
 * This class actually represents a top and bottom
 * area as two panels inside this one.
 * The top area shows the highlight colour;
 * the bottom area shows the key label and turns gray while pressed.
 *
 */
public final class PianoKey extends JPanel {
  private Color highlightColor;
  private JPanel topPanel;
  private KeyLabel labelPanel;
  private int noteIndex;
  private Color keyColor;

  /**
   * Creates a key panel controlled by a keyboard.
   *
   * @param keyIndex the key index.
   * @param keyboardPanel the controlling keyboard.
   *   Key presses and releases are passed to this listener.
   */
  public PianoKey(final int keyIndex, PianoKeyboard keyboardPanel) {
    super();
    noteIndex = keyIndex;

    topPanel = new JPanel();
    labelPanel = new KeyLabel(noteIndex);

    // White keys are larger than black keys.
    if(DefaultSettings.isWhiteKey(keyIndex % 12)) {
      keyColor = Color.WHITE;
      setPreferredSize(new Dimension(13, 100));
      topPanel.setPreferredSize(new Dimension(11, 20));
      labelPanel.setPreferredSize(new Dimension(11, 30));
    }
    else {
      keyColor = Color.BLACK;
      setPreferredSize(new Dimension(10, 60));
      topPanel.setPreferredSize(new Dimension(8, 20));
      labelPanel.setPreferredSize(new Dimension(8, 30));
    }

    // All three areas start in the key colour, so an unhighlighted key reads as one solid block.
    setBackground(keyColor);
    topPanel.setBackground(keyColor);
    labelPanel.setBackground(keyColor);

    setLayout(new BorderLayout());

    setBorder(new LineBorder(Color.DARK_GRAY, 1));    // Note distinct border around each key.

    add(topPanel, BorderLayout.NORTH);
    add(labelPanel, BorderLayout.SOUTH);

    // Presses and releases are reported to the keyboard by index, not by note.
    addMouseListener(new KeyMouseListener(this, keyboardPanel, keyIndex));

  }

  public final void setHighlightColor(Color c) {
    highlightColor = c;
  }

  /**
   * Returns the index within the piano keyboard this is.
   *
   * @return the key index.
   */
  public final int getIndex() {
    return noteIndex;
  }

  /**
   * Shows or hides the highlight colour in the top area.
   * A light gray highlight is never shown.
   *
   * @param on the new state.
   */
  public final void setTopHighlight(boolean on) {
    // Compared by reference: a LIGHT_GRAY highlight counts as none, and the top stays in the key
    // colour.
    if(on && highlightColor != Color.LIGHT_GRAY)
      topPanel.setBackground(highlightColor);
    else
      topPanel.setBackground(keyColor);
  }

  /**
   * Sets the state of the key to pressed or unpressed.
   *
   * The pressed state is a solid color (currently gray) regardless
   * of the key color.
   *
   * @param on true to set to pressed.
   */
  public final void setBottomHighlight(boolean on) {
    // The pressed colour is gray on white and black keys alike.
    if(on)
      labelPanel.setBackground(Color.GRAY);
    else
      labelPanel.setBackground(keyColor);

    labelPanel.repaint();
  }
}
