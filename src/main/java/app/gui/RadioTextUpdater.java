package app.gui;

/**
 * Sets text later.
 *
 */
final class RadioTextUpdater implements Runnable {

  private InstrumentPanel outerObject;
  private int index;
  private String text;

  /**
   * The channel is used directly as an index into the panel's instrumentLabels array.
   */
  RadioTextUpdater(InstrumentPanel outer, int channel, String instrumentName) {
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
