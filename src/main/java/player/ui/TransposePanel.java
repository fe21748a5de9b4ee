/*
 * Lets the user shift playback pitch by whole semitones with a spinner whose text cannot be typed
 * into. Every model change fires a KeyTranspose command carrying the new Integer offset.
 */
package player.ui;

import app.gui.ClickSelectSpinner;

import java.awt.Color;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Key transposition control panel
 */
public final class TransposePanel extends JPanel implements ChangeListener {

	/** Number spinner (prevents user editting) */
	private ClickSelectSpinner spinner;
	private SpinnerNumberModel model;
	
	public TransposePanel() {
		
		setBorder(new LineBorder(Color.LIGHT_GRAY));
		
		// Allows up to one octave either way: it starts at 0, is bounded to -12..12, and steps by
		// 1.
		model = new SpinnerNumberModel(0, -12, 12, 1);

		spinner = new ClickSelectSpinner(model);
		JSpinner.DefaultEditor ed = (JSpinner.DefaultEditor)(spinner.getEditor());
		JFormattedTextField tf = ed.getTextField();
		// With the text field read-only, the spinner's arrow buttons are left as the way to change
		// the value.
		tf.setEditable(false);
		
		JLabel tlab = new JLabel("Transpose:");
		tlab.setToolTipText("Channel 10 (percussion) is unaffected");
		add(tlab);
		add(spinner);
		add(new JLabel("semitones"));

		model.addChangeListener(this);
	}
	
	/**
	 * Update the transposition amount on the player
	 */
	@Override
	public final void stateChanged(ChangeEvent e) {
		
		// The model holds an Integer, for example -3 after three down steps from 0, and it is sent
		// unchanged.
		Integer v = (Integer)model.getValue();
		score.commands.EventBus.fireEvent(new score.commands.PlayerEvent(this, score.commands.PlayerCommand.KeyTranspose, v));
	}
}
