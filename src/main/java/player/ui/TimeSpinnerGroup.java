package player.ui;

import app.gui.ClickSelectSpinner;
import app.gui.FocusManager;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

/**
 * Time entry spinners with 'now' button. These are used to select the
 * loop start/end point and loop repeat delay time.
 */
final class TimeSpinnerGroup implements ActionListener {
	
	/** Number spinners (prevents user editting) */
	private ClickSelectSpinner minutesSpinner, secondsSpinner, tenthsSpinner;
	
	/** Minute, second and tenth of second number models */
	private SpinnerNumberModel minutesModel, tenthsModel;
	SpinnerNumberModel secondsModel;

	/** Button to set start/end time to current time */
	private JButton nowButton;
	
	private LoopPanel owner;
	
	/**
	 * Create a set of spinner colums and labels
	 * 
	 * @param panel Parent panel (so we can add ourselves to its layout)
	 * @param title Time value title string
	 * @param includeMinutes True if the minutes spinner and 'now' button are required
	 */
	public TimeSpinnerGroup(LoopPanel panel, String title, boolean includeMinutes) {
		
		// Kept so that the 'now' button can read owner.sequencer.
		this.owner = panel;
		
		// Minutes (0-99), seconds (0-59) and tenths of a second.
		minutesModel = new SpinnerNumberModel(0, 0, 99, 1);
		minutesSpinner = new ClickSelectSpinner(minutesModel);
		
		secondsModel = new SpinnerNumberModel(0, 0, 59, 1);
		secondsSpinner = new ClickSelectSpinner(secondsModel);
		
		tenthsModel = new SpinnerNumberModel(0, 0, 10, 1);
		tenthsSpinner = new ClickSelectSpinner(tenthsModel);

		nowButton = new JButton("now");
		nowButton.setToolTipText("Use current MIDI player time");
		
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;			// column
		c.gridy = panel.row;	// row
		c.weightx = 0.0;		// column width (preference)
		c.weighty = 1.0;		// row height (preference)
		c.anchor = GridBagConstraints.EAST;
		panel.add(new JLabel(title), c);
		c.anchor = GridBagConstraints.CENTER;

		// Without includeMinutes, as for the repeat delay, there is no minutes spinner, so
		// minutesModel stays 0.
		if(includeMinutes) {
			c.gridx = 1;			// column
			c.gridy = panel.row;	// row
			c.weightx = 0.0;		// column width (preference)
			c.weighty = 1.0;		// row height (preference)
			JPanel hpanel = new JPanel();
			hpanel.add(minutesSpinner);
			panel.add(hpanel, c);
		}
		
		c.gridx = 2;			// column
		c.gridy = panel.row;	// row
		c.weightx = 0.0;		// column width (preference)
		c.weighty = 1.0;		// row height (preference)
		panel.add(secondsSpinner, c);

		c.gridx = 3;			// column
		c.gridy = panel.row;	// row
		c.weightx = 0.0;		// column width (preference)
		c.weighty = 1.0;		// row height (preference)
		panel.add(tenthsSpinner, c);
		
		if(includeMinutes) {
			c.gridx = 4;	// column
			c.gridy = panel.row;	// row
			c.weightx = 0.0;	// column width (preference)
			c.weighty = 1.0;	// row height (preference)
			panel.add(nowButton, c);
		}
		
		//add space between row label and spinners
		JPanel jp = new JPanel();
		// This filler in column 5 takes all the extra width (weightx 1.0), keeping the label and
		// spinners at their preferred sizes.
		c.gridx = 5;			// column
		c.gridy = panel.row;	// row
		c.weightx = 1.0;		// column width (preference)
		c.weighty = 1.0;		// row height (preference)
		panel.add(jp, c);
		
		// Moves to the unit-label row; the caller then advances past it.
		panel.row++;

		c.anchor = GridBagConstraints.NORTH;

		if(includeMinutes) {
			c.gridx = 1;			// column
			c.gridy = panel.row;	// row
			c.weightx = 0.0;		// column width (preference)
			c.weighty = 0.0;		// row height (preference)
			panel.add(new JLabel("min"), c);
		}
		
		c.gridx = 2;	// column
		c.gridy = panel.row;	// row
		c.weightx = 0.0;		// column width (preference)
		c.weighty = 0.0;		// row height (preference)
		panel.add(new JLabel("sec"), c);

		c.gridx = 3;			// column
		c.gridy = panel.row;	// row
		c.weightx = 0.0;		// column width (preference)
		c.weighty = 0.0;		// row height (preference)
		panel.add(new JLabel("tenths"), c);

		// Listeners go to the LoopPanel, so any spinner change sends the loop settings again.
		if(includeMinutes)
			minutesSpinner.addChangeListener(panel);
		secondsSpinner.addChangeListener(panel);
		tenthsSpinner.addChangeListener(panel);
		// The button is only added to the layout when includeMinutes is true, so otherwise it cannot
		// be pressed.
		nowButton.addActionListener(this);
	}
	
	/** Return the spinner group time value as microseconds */
	public final long getMicroseconds() {
		// Counts tenths of a second, then scales by 100,000 µs. For example, 2 min, 15 s and 3
		// tenths gives (1200 + 150 + 3) × 100000 = 135,300,000 µs.
		return 100000L * (
				600 * ((Integer)minutesModel.getValue()).intValue()  +
				10 * ((Integer)secondsModel.getValue()).intValue() +
				((Integer)tenthsModel.getValue()).intValue() );
	}
	
	/** Set the time from the current MIDI player time */
	@Override
	public final void actionPerformed(ActionEvent e) {
	
		long posn = owner.sequencer.getMicrosecondPosition();
		// Same split as in ProgressPanel: 75,250,000 µs gives 1 min, 15 s and 2 tenths.
		long t = posn/1000, mm = t / 60000;

		t -= 60000*mm;

		long ss = t / 1000;
		t -= 1000*ss;

		long tenths = Math.round(t / 100);
		// Each setValue fires a change, so LoopPanel may post LoopChange up to three times here.
		minutesModel.setValue((int) mm);
		secondsModel.setValue((int) ss);
		tenthsModel.setValue((int) tenths);
		
		FocusManager.requestFocusOwner();
	}
}
