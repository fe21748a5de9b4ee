/*
 * Attaches an extra mouse listener to the spinner's editor text field at construction, using a
 * different listener class for each constructor.
 */
package app.gui;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;

/**
 * A spinner whose text field gets an extra mouse listener.
 *
 */
public final class ClickSelectSpinner extends JSpinner {

  public ClickSelectSpinner() {
    super();

    // The cast requires a DefaultEditor; any other editor throws ClassCastException.
    JFormattedTextField tf = ((JSpinner.DefaultEditor) getEditor()).getTextField();

    tf.addMouseListener(new EditorReleaseListener(this));
  }

  public ClickSelectSpinner(SpinnerModel model) {
    super(model);

    JFormattedTextField tf = ((JSpinner.DefaultEditor) getEditor()).getTextField();

    tf.addMouseListener(new SliderReleaseListener(this));
  }
}
