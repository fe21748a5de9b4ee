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
import midi.PatchMap;
import midi.SynthContext;
import note.events.ChannelEvent;
import note.events.MidiControlEvent;

/**
 * One row per MIDI channel, each with a display toggle, the channel's instrument name and a
 * keyboard toggle. Instrument names follow program changes and are reset to the defaults when a
 * sequence closes.
 */
public final class InstrumentPanel2
    extends JPanel
    implements EventListener, InstrumentListener, ChangeListener {

  /**
   * Display column buttons carry indexes 0 to 15, the same as their channel.
   */
  private IndexedRadioButton leftToggles[];
  /**
   * Keyboard column buttons carry indexes 16 to 31, so stateChanged can tell the columns apart by
   * index alone.
   */
  private IndexedRadioButton rightToggles[];
  JLabel instrumentLabels[];
  private Synthesizer synthesizer;
  private SynthContext context;
  private PatchMap patchMap;

  private Properties defaultPatches;

  /**
   * Listeners for the display column channel buttons.
   */
  private EventListenerList channelListeners = new EventListenerList();

  /**
   * Listeners for the keyboard column channel buttons.
   */
  private EventListenerList playbackListeners = new EventListenerList();

  public InstrumentPanel2(SynthContext context, PatchMap patchMap) {
    super();

    this.patchMap = patchMap;
    this.context = context;
    synthesizer = context.getSynthesizer();
    EventBus.addListener(this);
    int i;

    // Only the keyboard column buttons share a button group,
    // so Swing keeps exactly one of them selected.
    ButtonGroup radioGroup = new ButtonGroup();

    leftToggles = new IndexedRadioButton[16];
    rightToggles = new IndexedRadioButton[16];
    instrumentLabels = new JLabel[16];  // Instrument names for each channel.

    setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();

    // Column headers
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 0.0;
    c.weighty = 1.0;
    c.gridwidth = 2;
    c.anchor = GridBagConstraints.WEST;
    add(new JLabel("Display"), c);
    c.gridx = 2;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.gridwidth = 1;
    c.anchor = GridBagConstraints.CENTER;
    add(new JLabel("Instrument Name"), c);
    c.gridx = 3;
    c.gridy = 0;
    c.weightx = 0.0;
    c.weighty = 1.0;
    c.gridwidth = 2;
    c.anchor = GridBagConstraints.EAST;
    add(new JLabel("Keyboard"), c);

    // All other labels in single columns
    c.gridwidth = 1;

    Insets noInsets = new Insets(0, 0, 0, 0);
    Insets leftInsets = new Insets(0, 15, 0, 0);
    Insets rightInsets = new Insets(0, 0, 0, 15);
    // Row 0 holds the headers and rows 1 to 16 hold the channels. The columns are: display toggle,
    // number, name, number, keyboard toggle.
    for (i = 0; i < 16; ++i) {

      leftToggles[i] = new IndexedRadioButton(this, i);
      leftToggles[i].addChangeListener(this);

      // Keyboard column buttons are numbered from 16 upwards.
      rightToggles[i] = new IndexedRadioButton(this, i+16);
      rightToggles[i].addChangeListener(this);

      c.gridx = 0;
      c.gridy = i+1;
      c.weightx = 0.0;
      c.weighty = 1.0;
      c.anchor = GridBagConstraints.WEST;
      c.insets = noInsets;
      add(leftToggles[i], c);

      c.gridx = 1;
      c.insets = rightInsets;
      // Channels are shown numbered from 1, so index 0 appears as "1".
      add(new JLabel(Integer.toString(i+1)), c);

      c.gridx = 2;
      c.weightx = 1.0;
      c.weighty = 1.0;
      c.anchor = GridBagConstraints.WEST;
      instrumentLabels[i] = new JLabel();
      c.insets = noInsets;
      // Channel 10 is reserved for percussion.
      if(i == 9)
        instrumentLabels[i].setText("Percussion");
      add(instrumentLabels[i], c);

      c.gridx = 3;
      c.weightx = 0.0;
      c.weighty = 1.0;
      c.anchor = GridBagConstraints.EAST;
      c.insets = leftInsets;
      add(new JLabel(Integer.toString(i+1)), c);

      c.gridx = 4;
      c.insets = noInsets;
      add(rightToggles[i], c);

      // Only the keyboard column shares a button group.
      radioGroup.add(rightToggles[i]);
    }

    // Try to load default instruments.
    // Ignore errors.
    synthesizer.getAvailableInstruments();
    // This must follow the loop, because loading writes into instrumentLabels.
    loadDefaultInstruments();
  }


  /**
   * Loads default assignments of instruments to channels.
   *
   * Reads a file to find the default instruments for each channel.
   * There is a line in the file for each channel; the name must be of the
   * form
   * <pre>
   * "channelXX"
   * </pre>
   * where "XX" is the channel number from 1 to 16.
   * The value should be a number from 1 to 128.
   * For example:
   * <pre>
   *  channel1=42
   * </pre>
   *
   * Channels without a line, or with an invalid number, are not assigned.
   * That is, they stay with the current instrument.
   *
   */
  private void loadDefaultInstruments() {
    try {
      // A fresh Properties object on every call means a reload after CloseSequence keeps no
      // entries from an earlier load.
      defaultPatches = new Properties();
      InputStream in = this.getClass().getResourceAsStream("defaultMidiInstruments.props");
      System.out.println(in);
      if (in == null) {
        System.err.println("Unable to open file defaultMidiInstruments.props");
      } else {
        defaultPatches.load(in);
        in.close();
      }
    }
    catch(FileNotFoundException e) {
      System.err.println("Unable to open file defaultMidiInstruments.props");
    }
    catch(IOException e) {
      System.err.println("Unable to parse file defaultMidiInstruments.props");
    }
    // Apply those instruments that are valid.
    MidiChannel channels[] = context.getSynthesizer().getChannels();

    for (int i = 0; i < 16; ++i) {
      String channel = "channel"+ (i+1);
      // A missing line gives null, and Integer.parseInt(null) throws NumberFormatException, so
      // absent channels end up in the catch below.
      String instString = defaultPatches.getProperty(channel);
      System.out.println(channel + " " + instString );
      try {
        // File values run from 1 to 128 and programs from 0 to 127, so channel1=42 selects program
        // 41. Values outside that range are skipped without a message.
        int instNum = Integer.parseInt(instString) - 1;
        if(0 <= instNum && instNum <= 127) {
          channels[i].programChange(instNum);
          // The name is always looked up in bank 0, whatever bank the channel uses.
          instrumentLabels[i].setText(context.getInstrument(0,instNum).getName());
          instrumentLabels[i].validate();
        }
      }
      catch(NumberFormatException e) {
        // Patch number not a number, or not present.
        System.err.println("Invalid instrument patch number "+(i+1)+" in properties file:  ignored");
      }
    }
  }



  /**
   * Both arguments are ignored; this always selects the channel 1 toggle.
   */
  public final void resetLeftSelection(int index, boolean value) {
    leftToggles[0].setSelected(true);
  }

  /**
   * Both arguments are ignored; this always selects the channel 1 toggle.
   */
  public final void resetRightSelection(int index, boolean value) {
    rightToggles[0].setSelected(true);
  }

  @Override
  public final void sequencerChanged(PlayerEvent event) {
    switch(event.getType()) {

      // Closing a sequence puts every channel back on its default instrument.
      case CloseSequence:
        loadDefaultInstruments();
      break;

      default:
      break;
    }
  }

  /**
   * Responds to a change in the state of one of the channel radio buttons.
   *
   * Forwards a <code>ChannelEvent</code> to the channel listeners,
   * passing up the channel number and the current state of the
   * radio button.
   *
   * @param e the state-change event that occurred.
   */
  @Override
  public final void stateChanged(ChangeEvent e) {
    // Determine what button changed.
    IndexedRadioButton button = (IndexedRadioButton) e.getSource();
    int bnum = button.getIndex();

    // Indexes 16 and up belong to the keyboard column; 16 is subtracted from them below, so button
    // 19 reports channel 3.
    if ( bnum < 16 )
    {
      // left radio button
      ChannelEvent event = new ChannelEvent(this, button.getIndex(), button.isSelected());

      Object[] listeners = channelListeners.getListenerList();
      // EventListenerList stores pairs of class and listener, so the listener sits at the odd
      // slot. Listeners are called last-added first.
      for(int i = listeners.length - 2; i >= 0; i -= 2) {
        ((ChannelSelectListener) listeners[i+1]).onChannelSelect(event);
      }

      // Focus always goes to focus owner.
      FocusManager.requestFocusOwner();

      return;
    } // left
    else
    {
      // right radio button
      ChannelEvent event = new ChannelEvent(this, bnum - 16, button.isSelected());

      Object[] listeners = playbackListeners.getListenerList();
      for(int i = listeners.length - 2; i >= 0; i -= 2) {
        ((ChannelListener) listeners[i+1]).onChannelEvent(event);
      }

      // Focus always goes to focus owner.
      FocusManager.requestFocusOwner();

      return;
    } // right
  }

  /**
   * Updates the panel to reflect a new instrument on the given channel.
   *
   * @param event the Midi event, indicating a new instrument on its channel.
   */
  @Override
  public final void onControlChange(MidiControlEvent event) {

    int channel = event.getChannel();

    // Channel 10 (index 9) is the General MIDI percussion channel.
    if(channel == 9) {
      System.err.println(getClass().getName() +": Can't change channel 10 with general midi");
      return;
    }
    switch(event.getCommand()) {
      case ShortMessage.PROGRAM_CHANGE:
        // The bank comes from the patch map, not from the event.
        int bank = patchMap.getBank(channel);
        int patch = event.getData();

        // Get channel label and set text to report patch change.
        Instrument inst = context.getInstrument(bank, patch);
        String name = inst.getName();

        // The label is changed on the event dispatch thread, as Swing requires, rather than on the
        // calling thread.
        SwingUtilities.invokeLater(new LabelTextUpdater(this, channel, name));
      break;

      default:
      break;
    }
  }

  /**
   * Installs a listener for selection and deselection of display channels.
   *
   * @param listener to receive selections.
   */
  public final void addChannelListener(ChannelSelectListener listener) {
    // Display and keyboard listeners are kept in separate lists and receive different events.
    channelListeners.add(ChannelSelectListener.class, listener);
  }

  /**
   * Installs a listener for selection and deselection of keyboard channels.
   *
   * @param listener to receive selections.
   */
  public final void addPlaybackListener(ChannelListener listener) {
    playbackListeners.add(ChannelListener.class, listener);
  }
}
