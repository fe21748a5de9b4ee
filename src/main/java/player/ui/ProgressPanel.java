package player.ui;

import javax.sound.midi.Sequencer;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel with progress line and elapsed time
 */
public final class ProgressPanel extends JPanel implements Runnable, ChangeListener {

	/** Progress through play sequence */
	private JSlider progressSlider;
	
	/** Time elapsed expressed as mm:ss.t */
	private JTextField timeField;
	
	/** Sequentially play entire set of tracks */
	private Sequencer sequencer;

	/** False for change initiated by user and not the progress bar */
	private boolean updating = false;
	
	/** Show panel when set */
	private volatile boolean shown;
	
	private static ProgressPanel instance = null;
	
	public ProgressPanel(Sequencer sequencer) {
		
		// setShown only reaches the most recently built panel.
		instance = this;
		
		this.sequencer = sequencer;
		
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		JPanel panelH = new JPanel();
		
		timeField = new JTextField("00:00.0");
		timeField.setEditable(false);
		timeField.addMouseListener(new ProgressFieldReleaseListener(this));
		panelH.add(timeField);
		
		// The value is the position in thousandths of the sequence length.
		progressSlider = new JSlider(0, 1000, 0);
		panelH.add(progressSlider);
		
		add(panelH);
		
		progressSlider.addChangeListener(this);
		progressSlider.addMouseListener(new ProgressSliderReleaseListener(this));

		// shown starts false, so the panel stays hidden until setShown(true).
		setVisible(shown);

		new Thread(this).start();
	}

	/**
	 * Static method to enable the progress panel to be set visible
	 * 
	 * @param vis
	 */
	static public void setShown(boolean vis) {
		instance.shown = vis;
	}
		
	/**
	 * Update slider and elapsed time every 100ms
	 */
	@Override
	public final void run() {
	
		while(true) {
			
			try {
				// An interrupt is logged and the loop keeps running; the loop has no exit.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				System.err.println("MidiProgess thread interrupted");
			}
			
			long totl = sequencer.getMicrosecondLength();
			
			// A zero length, such as with no sequence, leaves the slider and the time as they are,
			// but visibility is still applied below.
			if(totl > 0){
				
				// update the slider
				long posn = sequencer.getMicrosecondPosition();
				// For example, 30 s into a 120 s sequence gives 250.
				double frac = 1000.0*posn/totl;
				frac = Math.round(frac);
					
				// Format the elapsed time
				long t = posn/1000, mm = t / 60000;
				// For example, 75,250,000 µs gives 75250 ms, so mm=1, ss=15 and tenths=2, shown as
				// "01:15.2". Minutes are not capped at 59.
				t -= 60000*mm;
				long ss = t / 1000;
				t -= 1000*ss;
				long tenths = t / 100;
				String timetxt = String.format("%02d:%02d.%1d", mm, ss, tenths);
					
				// Set the slider value without moving the sequencer position. Swing is changed on the
				// event thread, so a user's seek there never sees updating set.
				final int value = (int)frac;
				SwingUtilities.invokeLater(() -> {
					updating = true;
					progressSlider.setValue(value);
					timeField.setText(timetxt);
					updating = false;
				});
			}
			SwingUtilities.invokeLater(() -> setVisible(shown));
		}
	}
	
	/**
	 * Move sequencer playback to the slider position.
	 * 
	 * Ignore changes made by the progress update thread.
	 */
	@Override
	public final void stateChanged(ChangeEvent e) {

		if(updating)
			// Change was caused by the moving slider
			return;
		
		long totl = sequencer.getMicrosecondLength();
		if(totl == 0)
			// There is no current Sequence
			return;
		
		// For example, slider 250 on a 120,000,000 µs sequence seeks to 30,000,000 µs.
		long newtime = (long) ( (progressSlider.getValue() / 1000.0) * totl);
		sequencer.setMicrosecondPosition(newtime);
	}
}
