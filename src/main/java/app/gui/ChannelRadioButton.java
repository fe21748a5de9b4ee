package app.gui;

import javax.swing.JRadioButton;

/**
 * A <code>JRadioButton</code> with a fixed index, so that a shared
 * <code>ChangeListener</code> can tell the buttons apart.
 *
 */
final class ChannelRadioButton extends JRadioButton {

  /** The index of this button. */
  private int channel;


  public ChannelRadioButton(InstrumentPanel panel, int channel) {
    super();
    this.channel = channel;
  }

  /**
   * Returns the index given at construction; it never changes.
   */
  public final int getChannel() {
    return channel;
  }
}
