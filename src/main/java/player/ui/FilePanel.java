package player.ui;

import app.gui.FocusManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Track;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * MIDI file open/close control panel
 */
final class FilePanel extends JPanel implements ActionListener {
	
	/** A file open dialog to open MIDI files */
	private JFileChooser fileChooser;
	
	/** The button to open or close a file */
	private JButton openButton;

	/** Shows the name of the currently open MIDI file (if any) */
	private JLabel fileLabel;

	/** The name of the currently open MIDI file (if any) */
	private String fileName = null;

	/** Button labels that depend on whether or not a MIDI file is open */
	private static String openLabelText = "Open File ", closeLabelText = "Close File";
	
	/** True if a MIDI file is currently open */
	private boolean loaded = false;
	
	/** Loaded MIDI sequence */
	private Sequence sequence = null;
	
	/** Tracks in the MIDI sequence */
	private Track[] tracks = null;
	
	public FilePanel() {
		
		fileChooser = new JFileChooser();
		openButton = new JButton(openLabelText);
		openButton.addActionListener(this);

		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0.0;
		c.weighty = 1.0;
		add(openButton, c);
		
		fileLabel = new JLabel();
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		add(fileLabel, c);
	}
	
	/**
	 * Load a MIDI file if the open dialog succeeds, else close the current file
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
	
		// The one button toggles: it opens a file when none is loaded and otherwise closes the
		// current one.
		if(!loaded) {
		
			int retval = fileChooser.showOpenDialog(this);
			if(retval == JFileChooser.APPROVE_OPTION) {
				System.out.println("Opening " + fileChooser.getSelectedFile().getName());	
				try {
					File f = fileChooser.getSelectedFile();
					// On a parse or read error, loaded stays false and only a message is logged,
					// so the panel still offers "Open File".
					sequence = MidiSystem.getSequence(f);
					// SetSequence is posted only after the file parsed successfully.
					score.commands.EventBus.fireEvent(new score.commands.PlayerEvent(this, score.commands.PlayerCommand.SetSequence, sequence));
					loaded = true;
					fileName = f.getName();
					fileLabel.setName(fileName);
					tracks = sequence.getTracks();
					System.out.println(tracks.length + " tracks");
					for(int i=0; i<tracks.length; i++)
						System.out.println("Track " + i + " " + tracks[i].size() + " " + tracks[i].ticks());

				} catch (InvalidMidiDataException x) {
					System.err.println(fileChooser.getSelectedFile().getName() + " contains invalid midi data");
				} catch (IOException x) {
					System.err.println("Error reading midi file " + fileChooser.getSelectedFile().getName());
				}
			}
		} else {
			score.commands.EventBus.fireEvent(new score.commands.PlayerEvent(this, score.commands.PlayerCommand.CloseSequence, null));
			// CloseSequence is posted, and the label is cleared below. fileName and sequence keep
			// their old values.
			loaded = false;
		}	
		
		// Reached whether the open succeeded, failed or was cancelled; a cancelled dialog leaves
		// everything as it was.
		if(loaded) {
			openButton.setText(closeLabelText);
			fileLabel.setText(fileName);
		} else {
			openButton.setText(openLabelText);
			fileLabel.setText("");
		}
		
		System.out.println(loaded);
		
		repaint();
		// These static calls need a TransportPanel and a ProgressPanel to have been built already,
		// or they throw NullPointerException. setShown only sets a flag, which the progress thread
		// applies within about 100 ms.
		TransportPanel.setControlsVisible(loaded);
		ProgressPanel.setShown(loaded);

		FocusManager.requestFocusOwner();
	}
}
