/*
 * Provides the metronome controls (on/off, tempo in beats per minute and volume) and a background
 * thread that plays the clicks. The constructor lays out three label/control pairs and starts the
 * thread. On every beat the thread reads the controls and sends note-on and note-off MidiEvents to
 * each ChannelListener2 added through addListener. Changing a control only hands focus back
 * through FocusManager, and the thread picks up the new value on its next pass.
 */
package app.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import event.listeners.ChannelListener2;
import note.events.MidiCommand;
import note.events.MidiEvent;

public class MetronomePanel extends JPanel implements Runnable, ChangeListener {

    private JCheckBox metronomeToggle;
    private ClickSelectSpinner rateSpinner;
    private SpinnerNumberModel rateModel;
    private JSlider volumeSlider;
    private int count = 0;
    /**
     * Cell coordinates that addToGrid uses in order: a label in column 0 and its control in column
     * 1, one row per pair.
     */
    private int[] gridX = {0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1};
    private int[] gridY = {0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5};
    /**
     * Only ChannelListener2 entries are ever added, and the cast in fireMidiEvent depends on that.
     */
    private EventListenerList listeners;

    public MetronomePanel(final Component basePanel) {
        super();

        this.listeners = new EventListenerList();

        this.setBorder(new LineBorder(Color.LIGHT_GRAY)); // frame and settings panels outlined
        setLayout(new GridBagLayout());

        // start sound on/off selector
        metronomeToggle = new JCheckBox();
        metronomeToggle.setSelected(false);
        metronomeToggle.addChangeListener(this);
        final JLabel metronomeToggleLabel = new JLabel("Metronome On:");
        metronomeToggleLabel.setToolTipText("Check to turn the metronome on");
        addToGrid(metronomeToggleLabel);
        addToGrid(metronomeToggle);

        // Starts at 100 beats per minute, limited to 30..250 in steps of 1. These bounds keep
        // 60000 / rate between 240 and 2000 ms, always above the 100 ms that a click lasts, so the
        // first sleep in run never gets a negative time.
        rateModel = new SpinnerNumberModel(100.0, 30.0, 250.0, 1.0);
        this.rateSpinner = new ClickSelectSpinner(rateModel);
        JFormattedTextField ft = ((JSpinner.DefaultEditor) rateSpinner.getEditor()).getTextField();
        // The text field is read-only, so the rate changes only through the arrows and stays
        // inside the model's range.
        ft.setEditable(false);
        rateSpinner.addChangeListener(this);
        final JLabel rateLabel = new JLabel("Metronome Rate:");
        rateLabel.setToolTipText("Beats per Minute");
        addToGrid(rateLabel);
        addToGrid(rateSpinner);

        // Volume runs from 0 to 100 and starts at 20; run divides it by the maximum to get a
        // velocity fraction.
        volumeSlider = new JSlider(0, 100, 20);
        volumeSlider.setMinorTickSpacing(10);
        volumeSlider.setMajorTickSpacing(50);
        volumeSlider.setPaintTicks(true);
        volumeSlider.addChangeListener(this);
        volumeSlider.addMouseListener(new FocusReleaseListener(this));
        final JLabel volumeLabel = new JLabel("Metronome Volume:");
        volumeLabel.setToolTipText("Loudness of the metronome");
        addToGrid(volumeLabel);
        addToGrid(this.volumeSlider);

        // The thread starts as soon as the panel is built and loops without end; listeners added
        // later simply join from the next beat.
        new Thread(this).start();

    }

    /**
     * Even counts are labels placed in column 0 and anchored EAST, and odd counts are controls
     * placed in column 1 and anchored WEST, so each pair meets at the column boundary.
     */
    private void addToGrid(final Component component) {
        GridBagConstraints c = new GridBagConstraints();
        c.ipady = 5;       //make this component tall
        c.ipadx = 5;
        c.gridx = gridX[count];
        c.gridy = gridY[count];
        if (count % 2 == 0) {
            c.anchor = GridBagConstraints.EAST;
        } else {
            c.anchor = GridBagConstraints.WEST;
        }

        this.add(component, c);
        count++;
    }

    @Override
    public void run() {

        // each beat: note 11 on channel 9 sounds for 100 ms
        while (true) {
            // One beat period in ms. At 100 bpm, 60000 / 100 = 600, so the thread sleeps 500 ms,
            // sends the click, then sleeps 100 ms, and each cycle lasts about 600 ms.
            long delay = (long) (60000 / rateModel.getNumber().doubleValue());
            try {
                Thread.sleep(delay - 100L);
            } catch (InterruptedException ex) {
                // An interrupt is only logged, and the loop goes on to its next step.
                Logger.getLogger(MetronomePanel.class.getName()).log(Level.SEVERE, null, ex);
            }
            // The toggle is checked on every beat, so switching it takes effect from the next
            // beat.
            if (metronomeToggle.isSelected()) {
                // Velocity as a fraction of full scale: the default slider value of 20 gives 20 /
                // 100 = 0.2.
                final double velocity = 1.0 * volumeSlider.getValue() / volumeSlider.getMaximum();
                final MidiEvent event = new MidiEvent(this, MidiCommand.NoteOn, 11,
                        9, velocity);
                System.out.println("Click " + 11);
                fireMidiEvent(event);
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException ex) {
                Logger.getLogger(MetronomePanel.class.getName()).log(Level.SEVERE, null, ex);
            }
            // The note-off is sent on every beat, even with the metronome off, so a click that
            // started just before the toggle was cleared is still ended.
            final MidiEvent event = new MidiEvent(this, MidiCommand.NoteOff, 11, 9, 0.0);
            fireMidiEvent(event);
        }
    }

    public final void addListener(final ChannelListener2 listener) {
        this.listeners.add(ChannelListener2.class, listener);
    }

    /**
     * Adds 21 to the event's own note before dispatch, so note 11 from run reaches every listener
     * as 32. The listeners are then called in reverse order of registration.
     */
    private void fireMidiEvent(final MidiEvent evt) {
        final Object[] listenerList = listeners.getListenerList();
        evt.setNote(evt.getNote() + 21);
        //notify each listener

        for (int i = listenerList.length - 2; i >= 0; i -= 2) {
            //lookup listener class
            final ChannelListener2 channelListener = (ChannelListener2) listenerList[i + 1];
            channelListener.onNote(evt);
        }
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        // Every control change only returns focus, because run reads the current values itself.
        FocusManager.requestFocusOwner();
    }
}
