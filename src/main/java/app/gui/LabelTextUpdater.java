package app.gui;

/**
 * Sets text later.
 *
 */
final class LabelTextUpdater implements Runnable {

  private InstrumentPanel2 outerObject;
  private int index;
  private String text;

  /**
   * The channel indexes the panel's 16 labels, so it must be 0 to 15 or run throws.
   */
  LabelTextUpdater(InstrumentPanel2 outer, int channel, String instrumentName) {
    outerObject = outer;
    index = channel;
    text = instrumentName;
  }

  @Override
  public final void run() {
    // This code is executed on the AWT Event Dispatching Thread.
    outerObject.instrumentLabels[index].setText(text);
    outerObject.instrumentLabels[index].validate();
  }
}
