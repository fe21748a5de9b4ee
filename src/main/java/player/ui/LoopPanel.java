package player.ui;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.sound.midi.Sequencer;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Edit audio playback looping start/end times and repeat delay
 */
public final class LoopPanel extends JPanel implements ItemListener, ChangeListener {

	/** Used by spinner panels to place themselves on the layout grid */
	int row = 0;
	
	/**
	 * Package-visible so that TimeSpinnerGroup's 'now' button can read the playback position.
	 */
	Sequencer sequencer;
	
	/** Spinners to select looping start/end times and repeat delay */
	private TimeSpinnerGroup startTime, endTime, repeatDelay;
	
	private JCheckBox loopCheckBox;
	
	public LoopPanel(Sequencer sequencer) {
		
		this.sequencer = sequencer;
		
		loopCheckBox = new JCheckBox("Loop Audio Playback");
		loopCheckBox.addMouseListener(new LoopCheckBoxReleaseListener(this));
		
		setBorder(new LineBorder(Color.LIGHT_GRAY));
		
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;		// column
		gbc.gridy = row;	// row
		gbc.weightx = 1.0;	// fill horizontal
		gbc.weighty = 1.0;	// fill vertical
		gbc.gridwidth = GridBagConstraints.REMAINDER;	// last component on row
		gbc.anchor = GridBagConstraints.WEST;

		add(loopCheckBox, gbc);	
	
		row++;

		// Each group puts its spinners on row and its unit labels on row+1, and advances row by
		// one itself. The row++ between groups skips the label row: rows 1-2, 3-4, 5-6.
		startTime = new TimeSpinnerGroup(this, "Start Time", true);
		row++;
		endTime = new TimeSpinnerGroup(this, "End Time", true);
		row++;
		repeatDelay = new TimeSpinnerGroup(this, "Repeat Delay", false);
		// The repeat delay defaults to one second.
		repeatDelay.secondsModel.setValue(1);
		
		// Added last, so the check box sends nothing during construction.
		loopCheckBox.addItemListener(this);
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		sendLoopChange();
	}
	
	
	@Override
	public final void stateChanged(ChangeEvent e) {
		sendLoopChange();
	}
	
	/**
	 * Notify the player when one of the looping parameters has changed.
	 * Ignore if end is not later than start or start is beyond file end.
	 */
	private void sendLoopChange() {
		
		long start = startTime.getMicroseconds();
		long end = endTime.getMicroseconds();
		
		// Equal or reversed times post nothing, so the player keeps its previous loop settings.
		if(end <= start) {
			return;
		}
		
		if(start >= sequencer.getMicrosecondLength()) {
			return;
		}
		
		Long enable = loopCheckBox.isSelected() ? 1L : 0L;
		
		// Layout: [0] enable (1 or 0), [1] start, [2] end, [3] repeat delay, all in microseconds.
		Long[] args = new Long[4];
		args[0] = enable;
		args[1] = start;
		args[2] = end;
		args[3] = repeatDelay.getMicroseconds();
		
		score.commands.EventBus.fireEvent(new score.commands.PlayerEvent(this, score.commands.PlayerCommand.LoopChange, args));
	}
}
