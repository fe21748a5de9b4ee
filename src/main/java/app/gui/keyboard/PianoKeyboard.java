package app.gui.keyboard;

import score.model.Colouring;
import score.model.DefaultSettings;
import score.model.KeySignature;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

import score.events.AppEvent;
import score.events.EventBus;
import score.events.EventType;
import score.events.KeyboardListener;
import score.commands.PlayerCommand;
import score.commands.PlayerEvent;
import event.listeners.ChannelListener;
import event.listeners.ChannelListener2;
import midi.MidiPlayer;
import midi.PlaybackState;
import note.events.ChannelEvent;
import note.events.MidiCommand;
import note.events.MidiEvent;

/**
 * A keyboard panel;
 * displays piano keys and plays notes from mouse clicks and computer keys.
 *
 */
public final class PianoKeyboard
    extends JPanel
    implements KeyboardListener, ChannelListener, ChannelListener2, KeyListener {

  /** Number of piano keys to represent. */
  private static final int NUMKEYS = 88;

  /** Half-step amount that the keyboard is shifted. */
  private int octaveOffset = 0;

  private PianoKey keys[];
  /**
   * Indexed by key index. This stops auto-repeated key presses from sending NoteOn again until the
   * key is released.
   */
  private boolean keysDown[];
  /** Key index that each held computer key plays, kept so an octave shift while held ends it. */
  private HashMap<Integer, Integer> heldKeys = new HashMap<Integer, Integer>();
  private Color keyColours[];
  private Colouring colouring;


  private KeySignature key;

  /**
   * Current MIDI channel to monitor and affect.
   */
  private int channel = 0;

  /**
   * Pause flag for scroll pause/resume via keyboard.
   */
  private boolean scrollPaused = false;

  /**
   * Note event listeners.
   */
  private EventListenerList listeners = new EventListenerList();

  /**
   * Creates the keyboard with the default key, colouring and labels.
   */
  public PianoKeyboard() {
    super();

    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

    // Key events only arrive while this panel holds focus.
    addKeyListener(this);

    keys = new PianoKey[NUMKEYS];
    keysDown = new boolean[NUMKEYS];

    // Populate keys and add to panel, PianoKeyboard.
    for(int i = 0; i < keys.length; ++i) {
      keys[i] = new PianoKey(i, this);
      add(keys[i]);
      keysDown[i] = false;
    }

    keyColours = DefaultSettings.getColours(DefaultSettings.colouring);

    key = DefaultSettings.DEFAULT_KEY;
    colouring = DefaultSettings.colouring;

    applyKey(key);

    // Register to receive application events.
    EventBus.register(this);
  }

  /**
   * Applies the keyboard highlight colors to each panel.
   *
   * @param key the new key.
   */
  private void applyKey(KeySignature key) {

    this.key = key;

    boolean on = (colouring != Colouring.Off);

    for(PianoKey eachKey : keys) {
      // The colour is chosen by the key's position relative to the tonic. With ordinal 0, index 0
      // uses colour 1 and index 11 uses colour 0. The added 12 keeps the sum positive.
      eachKey.setHighlightColor(keyColours[(eachKey.getIndex() + 12 + 1 - key.ordinal()) % 12]);
      eachKey.setTopHighlight(on);
    }
  }

  /**
   * Return keyboard key position for keyboard key code.
   *
   * @param keyCode Key code
   * @return keyboard key position, or -1 if the key plays no note
   */
  private int indexForKeyCode(int keyCode) {
    Integer in = KeyboardLayout.noteForKeyCode(keyCode);

    // The shift is added here. Z (24) with offset 12 plays key index 36.
    if(in == null)
      return -1;
    else
      return in + octaveOffset;
  }

  /**
   * Shows note on and note off events on the keys.
   *
   * @param m the event that happened.
   */
  @Override
  public final void onNote(MidiEvent m) {
    // Note 21 becomes index 0; notes below and above the piano are ignored.
    int keyIndex = m.getNote() - 21; // MIDI note 21 is the lowest piano key.

    if(keyIndex < 0 || keyIndex >= keys.length)
      return;

    switch(m.getCommand()) {
      case NoteOn:
        keys[keyIndex].setBottomHighlight(true);
      break;

      case NoteOff:
        keys[keyIndex].setBottomHighlight(false);
      break;

      default:
      break;
    }
  }

  /**
   * Called when a Java key is pressed and released.
   *
   * Ignores the event.
   *
   * @param event the key event that occurred.
   */
  @Override
  public final void keyTyped(KeyEvent event) { }

  /**
   * Called when a Java key is pressed.
   *
   * The space bar toggles scroll pause and pauses or resumes the player;
   * note keys notify listeners that a note is pressed.
   *
   * @param event the key event that occurred.
   */
  @Override
  public final void keyPressed(KeyEvent event) {
    // Handle the space bar to pause and resume
    if(event.getKeyCode() == KeyEvent.VK_SPACE) {
      PlaybackState state = MidiPlayer.getState();

      // Playing sets pause, Paused clears it, and Stopped toggles only the scroll flag. Stopped
      // sends no player command.
      switch(state) {
        case Playing:
          scrollPaused = true;
          break;

        case Stopped:
          // There is no "set" so toggle the old value.
          scrollPaused = !scrollPaused;
        break;

        case Paused:
          scrollPaused = false;
        break;

        default:
        break;
      }

      // Notify listeners.
      if(scrollPaused) {
        // A scroll event is fired on every space press, in every player state.
        EventBus.post(new AppEvent(this, EventType.ScrollPause, null));
      }
      else {
        EventBus.post(new AppEvent(this, EventType.ScrollResume, null));
      }

      System.err.println("Player state is " + state);
      if(state != PlaybackState.Stopped) {
        if(state == PlaybackState.Paused) {
          score.commands.EventBus.fireEvent(new PlayerEvent(this, PlayerCommand.Play, null));
        }
        else {
          score.commands.EventBus.fireEvent(new PlayerEvent(this, PlayerCommand.Pause, null));
        }
      }
    }

    // Space is not in the table, so it gives -1 and plays no note. A held key keeps its index.
    int index = heldKeys.getOrDefault(event.getKeyCode(), indexForKeyCode(event.getKeyCode()));

    // Repeated presses of a held key are dropped until keyReleased clears the flag.
    if(index >= 0 && keysDown[index])
      return; // already processed

    if(index >= 0 && index < 128) // Only handle keyboard keys.
    {
      MidiEvent me = new MidiEvent(this, MidiCommand.NoteOn, index, channel, 1.0);
      fireNoteEvent(me);

      keysDown[index] = true;
      heldKeys.put(event.getKeyCode(), index);
    }
  }

  /**
   * Sends a notify for a note being pressed with full velocity.
   * 
   * @param note the key index.
   */
  public final void pressNote(int note) {
    // Mouse presses skip keysDown, so they are never suppressed as repeats.
    if(note < 0)
      return;

    MidiEvent m = new MidiEvent(this, MidiCommand.NoteOn, note, channel, 1.0);
    fireNoteEvent(m);
  }

  @Override
  public final void keyReleased(KeyEvent event) {
    // The note ends at the index its press played, even if the octave shift changed since.
    Integer held = heldKeys.remove(event.getKeyCode());
    int index = held != null ? held : indexForKeyCode(event.getKeyCode());
    if(index >= 0 && index < 128) // Only handle keyboard keys.
    {
      MidiEvent m = new MidiEvent(this, MidiCommand.NoteOff, index,
        channel, 1.0);

      fireNoteEvent(m);

      // Cleared so the next press of this key sounds again.
      keysDown[index] = false;
    }
  }

  public final void releaseNote(int note) {
    MidiEvent m = new MidiEvent(this, MidiCommand.NoteOff, note, channel, 1.0);
    fireNoteEvent(m);
  }

  @Override
  public final void onEvent(AppEvent event) {
    switch(event.getType()) {

      case KeyChanged:
        key = event.getKey();
        applyKey(key);
      break;

      case TuningChanged:
        DefaultSettings.setTuning(event.getTuning());
      break;

      case ColouringChanged:
        colouring = event.getColouring();
        keyColours = DefaultSettings.getColours(event.getColouring());
        applyKey(key);
      break;

      case KeyLabelsChanged:
        KeyLabel.setKeyMode(event.getKeyLabels());
        repaint();
      break;

      case OctaveShiftChanged:
        // Ordinal 1 means no shift, ordinal 0 gives +12 and ordinal 2 gives -12.
        octaveOffset = -12 * (event.getOctaveShift().ordinal() - 1);
        // Labels get the same offset, so they show which keys now play.
        KeyLabel.setOctaveShift(octaveOffset);

        repaint();
      break;

      default:
      break;
    }
  }

  public final void addNoteListener(ChannelListener2 l) {
    listeners.add(ChannelListener2.class, l);
  }

  private void fireNoteEvent(MidiEvent event) {
    Object[] listenerList = listeners.getListenerList();

    // Convert the key index to a MIDI note number.
    event.setNote(event.getNote() + 21);

    // Listeners are called last-added first, at the odd slots of the pair list.
    for(int i = listenerList.length - 2; i >= 0; i -= 2) {
      ((ChannelListener2) listenerList[i + 1]).onNote(event);
    }
  }

  /**
   * Set the channel that midi events use
   * @param event the event carrying the new channel
   */
  @Override
  public final void onChannelEvent(ChannelEvent event) {
    // Only notes sent after this use the new channel. Rollover and press fire too, so only the
    // selected button's event moves the keyboard.
    if(event.isEnabled()) {
      channel = event.getChannel();
    }
  }
}
