/*
 * Stacks the player's control panels top to bottom: a title label, file open/close, transposition,
 * looping, playback speed, and a trailing empty panel. The sequencer is stored here and passed on
 * to the loop panel.
 */
package player.ui;

import javax.sound.midi.Sequencer;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * MIDI player control panel
 */
public final class PlayerControlPanel extends JPanel {
	
 	/** Sequentially play entire set of tracks */
	private Sequencer sequencer;

	/** Subpanels of the player control panel */
	private SpeedPanel speedPanel;
	private FilePanel filePanel;
	private LoopPanel loopPanel;
	
	public PlayerControlPanel(Sequencer sequencer, midi.MidiControls controls) {
		
		this.sequencer = sequencer;
		
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		filePanel = new FilePanel();
		speedPanel = new SpeedPanel();
		// The loop panel reads the sequencer's length to check loop bounds and its position for
		// the 'now' buttons.
		loopPanel = new LoopPanel(this.sequencer);
		
		JPanel title = new JPanel();
		title.add(new JLabel("MIDI File Player Controls"));
		add(title);
		add(filePanel);
		add(new TransposePanel());
		add(loopPanel);
		add(speedPanel);
		add(new JPanel());
	}
}
