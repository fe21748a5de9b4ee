/*
 * Stop and play/pause buttons for the MIDI player, both disabled until a file is loaded. A press
 * fires Stop, Pause or Play on the command bus. Pause is chosen only when the button currently
 * shows the pause icon. updateButtons then reads MidiPlayer's state to set icons and enabled
 * flags, and posts a scroll pause or resume event. The static setControlsVisible and the bus
 * callback sequencerChanged refresh the same buttons without posting scroll events.
 */
package player.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public final class TransportPanel extends JPanel implements score.commands.EventListener, ActionListener { 

	private JButton stopButton, playPauseButton;
	
	private Dimension buttonSize = new Dimension(24, 24);

	private Image stopImage, playImage, pauseImage;
    private ImageIcon playIcon;
	private ImageIcon pauseIcon;
	
	/**
	 * The constructor sets this to the most recently built panel. setControlsVisible dereferences
	 * it, so a TransportPanel must exist before that call.
	 */
	private static TransportPanel instance = null;
	
	public TransportPanel() {
		instance = this;

		score.commands.EventBus.addListener(this);
		
		stopImage   = score.images.ImageLoader.loadImage("stopIcon24.png");
		playImage   = score.images.ImageLoader.loadImage("playIcon24.png");
		pauseImage  = score.images.ImageLoader.loadImage("pauseIcon24.png");

		playIcon    = new ImageIcon(playImage);
		pauseIcon   = new ImageIcon(pauseImage);

		playPauseButton = new JButton();
		playPauseButton.setBorder(new LineBorder(Color.LIGHT_GRAY));
		// This is a new icon rather than playIcon, and actionPerformed only tests identity against
		// pauseIcon, so the first press still sends Play.
		playPauseButton.setIcon(new ImageIcon(playImage));
		playPauseButton.setSize(buttonSize);
		playPauseButton.setPreferredSize(buttonSize);
		playPauseButton.addActionListener(this);
		playPauseButton.setEnabled(false);
		
		stopButton = new JButton();
		stopButton.setBorder(new LineBorder(Color.LIGHT_GRAY));
		stopButton.setIcon(new ImageIcon(stopImage));
		stopButton.setSize(buttonSize);
		stopButton.setPreferredSize(buttonSize);
		stopButton.addActionListener(this);
		stopButton.setEnabled(false);
		
		add(stopButton);
		add(playPauseButton);
	}
	
	/**
	 * Static method to make the transport panel visible
	 * 
	 * @param vis
	 */
	static public void setControlsVisible(boolean vis) {
		instance.setVisible(vis);
		instance.updateButtons(false);
		// Disabling comes after updateButtons because its Stopped case re-enables play/pause, and
		// hidden controls must leave both buttons off.
		if(!vis) {
			instance.playPauseButton.setEnabled(false);
			instance.stopButton.setEnabled(false);
		}
		instance.repaint();
	}
	
	/**
	 * Handle play/pause/stop button presses
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		
		if(e.getSource() == stopButton)
			score.commands.EventBus.fireEvent(new score.commands.PlayerEvent(this, score.commands.PlayerCommand.Stop, null));
		else if(playPauseButton.getIcon() == pauseIcon)
			score.commands.EventBus.fireEvent(new score.commands.PlayerEvent(this, score.commands.PlayerCommand.Pause, null));
		else
			score.commands.EventBus.fireEvent(new score.commands.PlayerEvent(this, score.commands.PlayerCommand.Play, null));

		updateButtons(true);
	}
	
	private void updateButtons(boolean sendevent) {
		
		// Playing and Paused leave play/pause's enabled flag as it was, so only the Stopped case
		// turns it on.
		switch(midi.MidiPlayer.getState()) {
		
			case Stopped:
				playPauseButton.setIcon(playIcon);
				playPauseButton.setEnabled(true);
				stopButton.setEnabled(false);
				if(sendevent)
					score.events.EventBus.post(new score.events.AppEvent(this, score.events.EventType.ScrollPause, null));
				break;
				
			case Playing:
				playPauseButton.setIcon(pauseIcon);
				stopButton.setEnabled(true);
				if(sendevent)
					score.events.EventBus.post(new score.events.AppEvent(this, score.events.EventType.ScrollResume, null));
				break;
			
			case Paused:
				playPauseButton.setIcon(playIcon);
				stopButton.setEnabled(true);
				if(sendevent)
					score.events.EventBus.post(new score.events.AppEvent(this, score.events.EventType.ScrollPause, null));
				break;
				
			default:
				break;
		}
		validate();
	}

	/**
	 * Update panel if the player state has changed unexpectedly
	 */
	@Override
	public final void sequencerChanged(score.commands.PlayerEvent e) {
		// Events this panel fired are skipped because actionPerformed already refreshes the
		// buttons after firing them.
		if(e.getSource() != this) {
			System.err.println("MPBP " + e.getType() + " from " + e.getSource().getClass().getCanonicalName());
			updateButtons(false);
		}
	}
}
