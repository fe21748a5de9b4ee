/*
 * Shows a 16-row table of MIDI channels, each with a radio button, its 1-based number and the name
 * of the instrument loaded on it, and keeps those names in step with the synthesizer. The
 * constructor builds the grid, registers with the command EventBus and loads default patches from
 * a properties resource, and a CloseSequence event reloads them. Program-change control events
 * relabel their channel through the Swing event thread. Changes on the radio buttons are forwarded
 * as ChannelEvents to the listeners added through addNoteListener or addInstrumentListener.
 */
package app.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.sound.midi.Instrument;
import javax.sound.midi.MidiChannel;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Synthesizer;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import score.commands.EventBus;
import score.commands.EventListener;
import score.commands.PlayerEvent;
import event.listeners.ChannelListener;
import event.listeners.ChannelSelectListener;
import event.listeners.InstrumentListener;
import note.events.ChannelEvent;
import note.events.MidiControlEvent;
import midi.PatchMap;
import midi.SynthContext;

public final class InstrumentPanel extends JPanel implements
        EventListener, InstrumentListener, ChangeListener {

    /**
     * All sixteen go into one ButtonGroup, so at most one channel is selected at a time.
     */
    private ChannelRadioButton[] channelToggles;
    /**
     * Indexed by zero-based channel; both loadDefaultInstruments and onControlChange refresh these
     * names.
     */
    JLabel[] instrumentLabels;
    private Synthesizer synth;
    private SynthContext context;
    private PatchMap patchMap;
    private Properties instrumentProps;
    /**
     * Each list holds a single listener type, ChannelSelectListener here and ChannelListener in
     * instrumentListeners, and the casts in stateChanged depend on that.
     */
    private EventListenerList noteListeners = new EventListenerList();
    private EventListenerList instrumentListeners = new EventListenerList();

    public InstrumentPanel(final SynthContext context, final PatchMap patchMap) {
        super();

        this.patchMap = patchMap;
        this.context = context;
        synth = context.getSynthesizer();

        EventBus.addListener(this); //register for open/close MIDI events

        final ButtonGroup selectChannelGroup = new ButtonGroup();

        channelToggles = new ChannelRadioButton[16];
        instrumentLabels = new JLabel[16];

        this.setLayout(new GridBagLayout());
        final GridBagConstraints gbc = new GridBagConstraints();

        //blank label used as placeholder
        gbc.gridx = 0;
        // Row 0 is the header: this blank cell spans columns 0 and 1, above the buttons and the
        // numbers.
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.WEST;
        this.add(new JLabel(" "), gbc);

        //instrument label
        gbc.gridx = 2;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.CENTER;

        this.add(new JLabel("Instrument Name"), gbc);

        gbc.gridwidth = 1;
        final Insets zeroInsets = new Insets(0, 0, 0, 0);
        final Insets numberInsets = new Insets(0, 15, 0, 0);
        final Insets rightInsets = new Insets(0, 0, 0, 15);
        //array of channel selectors lets for selection of instruments to play on each channel
        for (int i = 0; i < 16; i++) {
            // Each button is given channel i + 16, and stateChanged treats values of 16 and above
            // as instrument selections, subtracting 16 before it notifies anyone.
            channelToggles[i] = new ChannelRadioButton(this, i + 16);
            channelToggles[i].addChangeListener(this);
            selectChannelGroup.add(channelToggles[i]);
            gbc.gridx = 0;
            // Row i + 1 because row 0 is the header, and the visible number is i + 1, so channel
            // index 9 is shown as 10.
            gbc.gridy = i + 1;
            gbc.weightx = 0;
            gbc.weighty = 1;
            gbc.anchor = GridBagConstraints.WEST;
            gbc.insets = zeroInsets;

            this.add(channelToggles[i], gbc);

            gbc.gridx = 1;
            gbc.insets = rightInsets;
            this.add(new JLabel(Integer.toString(i + 1)), gbc);

            gbc.gridx = 2;
            gbc.weightx = 1;
            gbc.weighty = 1;
            gbc.anchor = GridBagConstraints.WEST;
            instrumentLabels[i] = new JLabel();
            gbc.insets = zeroInsets;
            // Index 9 is the General MIDI percussion channel, which has no program name to show.
            if (i == 9) {
                instrumentLabels[i].setText("Percussion");
            }
            this.add(instrumentLabels[i], gbc);
        }

        synth.getAvailableInstruments();
        loadDefaultInstruments();

    }

    /**
     * Reads defaultMidiInstruments.props from this class's package and sends one program change
     * per channel. Keys run from channel1 to channel16, and their values are 1-based program
     * numbers; for example channel1=1 becomes patch 0, which is sent to channels[0] and labelled
     * with the name from bank 0, patch 0. Values outside 1..128 are skipped without a message. A
     * missing key yields null, which parseInt rejects with NumberFormatException, so it is
     * reported and ignored.
     */
    private void loadDefaultInstruments() {
        try {
            // A fresh Properties object on every call, so a reload never keeps values from an
            // earlier read.
            instrumentProps = new Properties();
            final InputStream is = this.getClass().getResourceAsStream("defaultMidiInstruments.props");
            System.out.println(is);
            instrumentProps.load(is);
            is.close();
        } catch (FileNotFoundException ex) {
            System.err.println("Unable to open file defaultMidiInstruments.props");
        } catch (IOException ex) {
            System.err.println("Unable to parse file defaultMidiInstruments.props");
        }

        final MidiChannel[] channels = context.getSynthesizer().getChannels();
        for (int i = 0; i < 16; i++) {
            final String key = "channel" + (i + 1);
            final String str = instrumentProps.getProperty(key);
            System.out.println(key + " " + str);
            try {
                int patch = Integer.parseInt(str);
                patch--;
                if (patch >= 0 && patch <= 127) {
                    channels[i].programChange(patch);
                    // The name comes from bank 0 here, whereas onControlChange asks patchMap for
                    // the channel's bank.
                    this.instrumentLabels[i].setText(context.getInstrument(0, patch).getName());
                    instrumentLabels[i].validate();
                }
            } catch (NumberFormatException e) {
                System.err.println("Invalid instrument patch number " + (i + 1)
                        + " in properties file:  ignored");
            }
        }
    }

    public final void resetChannelSelection(final int i, final boolean b) {
        // Always selects the first channel toggle.
        channelToggles[0].setSelected(true);
    }

    @Override
    public final void sequencerChanged(final PlayerEvent ev) {
        // Only CloseSequence is handled: it puts the default patches and labels back after a
        // sequence has been closed.
        switch (ev.getType()) {
            case CloseSequence:
                loadDefaultInstruments();
                break;
            default:
                break;
        }
    }

    /**
     * Change event from the channel selectors.
     * @param evt user has just clicked on a channel selector, so pass a
     * ChannelEvent on to the registered listeners.
     */
    @Override
    public final void stateChanged(final ChangeEvent evt) {

        // The cast depends on this panel being registered only on the ChannelRadioButton instances
        // made in the constructor.
        final ChannelRadioButton button = (ChannelRadioButton) evt.getSource();

        int channel = button.getChannel();

        // A button's ChangeEvents fire for press and rollover as well as for selection, so
        // listeners can receive several events in a row with the same selected flag.
        if (channel < 16) {
            final ChannelEvent event = new ChannelEvent(this, button.getChannel(), button.isSelected());
            // EventListenerList stores class/listener pairs, so stepping by 2 from length - 2
            // finds each listener at i + 1 and visits them in reverse order of registration.
            Object[] listenerList = noteListeners.getListenerList();
            //notify each listener
            for (int i = listenerList.length - 2; i >= 0; i -= 2) {
                //lookup listener class
                final ChannelSelectListener selectListener = (ChannelSelectListener) listenerList[i + 1];
                selectListener.onChannelSelect(event);
            }
            FocusManager.requestFocusOwner();
        } else {
            // Maps button channels 16..31 back to the zero-based channels 0..15.
            final ChannelEvent event = new ChannelEvent(this, button.getChannel() - 16,
                    button.isSelected());
            Object[] listenerList = instrumentListeners.getListenerList();
            //notify each listener
            for (int i = listenerList.length - 2; i >= 0; i -= 2) {
                //lookup listener class
                final ChannelListener channelListener = (ChannelListener) listenerList[i + 1];
                channelListener.onChannelEvent(event);
            }
            FocusManager.requestFocusOwner();
        }

    }

    //program changes update the instrument label of their channel
    @Override
    public final void onControlChange(final MidiControlEvent e) {

        final int channel = e.getChannel();

        // Channel index 9, shown as 10, is the percussion channel, so program changes on it are
        // rejected and its label stays "Percussion".
        if (channel == 9) {
            System.err.println(this.getClass().getName() + ": Can't change channel 10 with general midi");
            return;
        }

        switch (e.getCommand()) {
            case ShortMessage.PROGRAM_CHANGE:
                // The program number is looked up in whichever bank patchMap records for this
                // channel, so the label names the instrument that is actually loaded.
                final int bank = patchMap.getBank(channel);
                final int patch = e.getData();

                final Instrument instrument = context.getInstrument(bank, patch);

                final String name = instrument.getName();

                //update the label with the instrument name
                SwingUtilities.invokeLater(new RadioTextUpdater(this, channel, name));
                break;
            default:
                break;
        }

    }

    /**
     * Add listener for note select control
     * @param listener the listener to add
     */
    public final void addNoteListener(final ChannelSelectListener listener) {
        noteListeners.add(ChannelSelectListener.class, listener);

    }

    /**
     * Add listener for user control of piano instruments
     * @param listener the listener to add
     */
    public final void addInstrumentListener(final ChannelListener listener) {
        instrumentListeners.add(ChannelListener.class, listener);

    }
}
