package player.ui;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Playback speed adjustment control panel
 */
final class SpeedPanel extends JPanel implements ChangeListener {

	/** Playback speed slider */
	private JSlider speedSlider;

	/** Labels for slider keyed by slider value */
	private Hashtable labelTable;
	
	public SpeedPanel() {
		
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		setBorder(new LineBorder(Color.LIGHT_GRAY));
		
		// Range 0 to 80 with the midpoint 40 as normal speed: the left half slows playback and the
		// right half speeds it up.
		speedSlider = new JSlider(0, 80, 40);
		speedSlider.setMajorTickSpacing(10);
		speedSlider.addChangeListener(this);
		
		labelTable = new Hashtable();
		// Left-half labels give the slowdown factor and right-half labels the speedup factor, so
		// "2X" appears on both sides.
		labelTable.put(0, new JLabel("5X"));
		labelTable.put(10, new JLabel("4X"));
		labelTable.put(20, new JLabel("3X"));
		labelTable.put(30, new JLabel("2X"));
		labelTable.put(40, new JLabel("1X"));
		labelTable.put(50, new JLabel("1.5X"));
		labelTable.put(60, new JLabel("2X"));
		labelTable.put(70, new JLabel("2.5X"));
		labelTable.put(80, new JLabel("3X"));
		speedSlider.setLabelTable(labelTable);
		speedSlider.setPaintLabels(true);
		
		gbc.gridx = 0;		// column
		gbc.gridy = 0;		// row
		gbc.gridwidth = 3;	// number of columns spanned
		gbc.gridheight = 1;	// number of rows spanned
		gbc.anchor = GridBagConstraints.CENTER;
		
		add(new JLabel("Playback Speed"), gbc);
		
		gbc.gridx = 0;		// column
		gbc.gridy = 1;		// row
		gbc.gridwidth = 3;	// number of columns spanned
		gbc.gridheight = 1;	// number of rows spanned
		gbc.fill = GridBagConstraints.HORIZONTAL;	// fill horizontal
		gbc.weightx = 1.0;	// weight along row (preference)
		gbc.weighty = 0.0;	// weight along column (preference)
		
		add(speedSlider, gbc);

		gbc.gridx = 0;	// column
		gbc.gridy = 2;	// row
		gbc.gridwidth = 1;	// number of columns spanned
		gbc.gridheight = 1;	// number of rows spanned
		gbc.fill = GridBagConstraints.NONE;	// no fill
		gbc.weightx = 1.0;	// weight along row (preference)
		gbc.weighty = 0.0;	// weight along column (preference)
		gbc.anchor = GridBagConstraints.WEST;
		
		add(new JLabel(" Slower"), gbc);
		
		gbc.gridx = 1;			// column
		gbc.gridy = 2;			// row
		gbc.gridwidth = 1;	// number of columns spanned
		gbc.gridheight = 1;	// number of rows spanned
		gbc.anchor = GridBagConstraints.CENTER;
		
		add(new JLabel("Normal"), gbc);
		
		gbc.gridx = 2;	// column
		gbc.gridy = 2;	// row
		gbc.gridwidth = 1;	// number of columns spanned
		gbc.gridheight = 1;	// number of rows spanned
		gbc.anchor = GridBagConstraints.EAST;
		
		add(new JLabel("Faster "), gbc);	
	}
	
	/**
	 * Send a 'speed change' command when the speed slider is set
	 */
	@Override
	public final void stateChanged(ChangeEvent e) {
		// Posts on every slider change, including the intermediate values while dragging.
		double v = speedSlider.getValue();
		Double speed;

		// At 40 or above, speed rises linearly: 60 gives 2.0 and 80 gives 3.0. Below 40, it is a
		// reciprocal: 30 gives 1/2, 20 gives 1/3 and 0 gives 1/5. Both branches give 1.0 at 40, so
		// the curve is continuous.
		if(v >= 40)
			speed = 1.0 + 2.0*(v - 40.0)/40.0;
		else
			speed = 1.0 / (5.0 - 4.0*v/40.0);
		
		score.commands.EventBus.fireEvent(new score.commands.PlayerEvent(this, score.commands.PlayerCommand.SpeedChange, speed) );
	}
}
