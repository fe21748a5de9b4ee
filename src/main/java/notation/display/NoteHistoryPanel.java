/*
 * Turns note and sustain-pedal events into a per-channel table of sounding notes and a list of
 * finished ones, and tells its views to refresh after each change. onNote files a note under its
 * channel and pitch on press and moves it to the finished list on release. While the pedal is
 * down, releases are only queued, and onControlChange flushes them when the pedal lifts.
 * Timestamps leave out time spent paused. The active tables and finished list are handed out live
 * and read by the scrolling staff while it paints.
 */
package notation.display;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import javax.sound.midi.ShortMessage;
import javax.swing.JPanel;

import app.gui.keyboard.PianoKeyboard;
import score.events.AppEvent;
import score.events.EventBus;
import score.events.EventType;
import score.events.KeyboardListener;
import event.listeners.ChannelListener2;
import event.listeners.ChannelSelectListener;
import event.listeners.InstrumentListener;
import note.events.ChannelEvent;
import note.events.MidiCommand;
import note.events.MidiControlEvent;
import note.events.MidiEvent;
import score.model.NoteEvent;

/*
 * Keeps the history of played notes per channel and notifies its views of changes.
 */
public final class NoteHistoryPanel extends JPanel implements KeyboardListener, InstrumentListener, ChannelListener2, ChannelSelectListener
{

	private long pauseStart; // Time when pause operation is engaged.
	private long pausedDuration = 0l; // Total time spent paused.

	// current settings, variables
	private boolean[] channelEnabled;
	/**
	 * sustainPedal is true per channel index while controller 0x40 is at 64 or above; sustainLists
	 * below holds, per channel, the notes released meanwhile, which stay active until the pedal
	 * lifts.
	 */
	private boolean[] sustainPedal;

	// Data
	private Vector sustainLists;
	private long[] pitchStartTimes; // Time of pitch start
	/**
	 * One Hashtable per channel index 0 to 16, mapping pitch index (MIDI note minus 21) to its
	 * sounding NoteEvent, so there is at most one note per pitch and channel.
	 */
	private Vector activeNotes;
	/**
	 * Notes in the order they ended, with end times set; emptied only by ClearHistory.
	 */
	private LinkedList finishedNotes;

	private Vector listeners;

	private boolean paused = false;
	private boolean scrollEnabled = true;

	public NoteHistoryPanel()
	{
		EventBus.register(this);

		channelEnabled = new boolean[17];
		sustainPedal = new boolean[17];
		for (int x = 0; x < 17; x++)
		{
			channelEnabled[x] = sustainPedal[x] = false;
		}
		// Only channel 0, the on-screen keyboard, records notes until a channel is selected.
		channelEnabled[0] = true;

		finishedNotes = new LinkedList();
		activeNotes = new Vector();
		for (int x = 0; x < 17; x++)
		{
			activeNotes.add(new Hashtable());
		}

		sustainLists = new Vector(16);
		for (int x = 0; x < 17; x++)
			sustainLists.add(new LinkedList());

		pitchStartTimes = new long[88];
		for (int x = 0; x < pitchStartTimes.length; x++)
		{
			pitchStartTimes[x] = -1;
		}

		listeners = new Vector();
		// The single view created here; its component fills this whole panel.
		ViewContainer container = new ViewContainer(this);
		listeners.add(container);

		this.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weighty = 1;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.BOTH;
		this.add(((ViewHandle) listeners.get(0)).getComponent(), constraints);
	}

	public final boolean isChannelEnabled(int channel)
	{
		return channelEnabled[channel];
	}

	// used by ScrollingStaffPanel for adjusting offsets on display
	public final long getPausedDuration()
	{
		return pausedDuration;
	}

	public final Vector getActiveNotes()
	{
		return this.activeNotes;
	}

	public final LinkedList getFinishedNotes()
	{
		return this.finishedNotes;
	}

	public final void onNote(MidiEvent e)
	{
		// Channel 0 is the on-screen keyboard, MIDI channels are shifted up by one.

		int channel;
		if (e.getSource() instanceof PianoKeyboard)
			channel = 0;
		else
			channel = e.getChannel() + 1;
		e.setChannel(channel);

		MidiCommand type = e.getCommand();
		// MIDI note 21 becomes index 0; lower notes give a negative index and are dropped below.
		int pitch = e.getNote() - 21; // start from 0

		switch (type)
		{
			case NoteOn :
				if (!channelEnabled[channel])
					return;
				if (pitch < 0)
					return;
				if (((Hashtable) activeNotes.get(channel)).containsKey(pitch))
				{ // should never happen, as you get an OFF packet first.
					System.out.println("SP already have note " + pitch);
					return;
				}

				// while scrolling is paused, new notes are not recorded
				if (scrollEnabled && paused)
					return;

				((Hashtable) activeNotes.get(channel)).put(pitch, new NoteEvent(pitch, e.getChannel(), 1.0, System.currentTimeMillis()
						- pausedDuration));
				notifyViews();
				break;

			case NoteOff :

				// Releases skip the channelEnabled check, so a note begun before its channel was
				// disabled still finishes.
				if (pitch < 0)
					return;

				// With the pedal down the note stays in activeNotes and is only queued; a repeated
				// release queues it twice, and the second remove on pedal lift returns null and is
				// skipped.
				if (sustainPedal[channel])
				{
					NoteEvent note = (NoteEvent) ((Hashtable) activeNotes.get(channel)).get(pitch);
					if (note != null)
					{
						System.out.println("Sustaining " + note.getNote());
						LinkedList sustainList = (LinkedList) sustainLists.get(channel);
						sustainList.add(note);
					}
					return;
				}
				NoteEvent note = (NoteEvent) ((Hashtable) activeNotes.get(channel)).remove(pitch);
				if (note != null)
				{
					note.setEndTime(System.currentTimeMillis() - pausedDuration);
					finishedNotes.add(note);
					notifyViews();
				}
				break;

		}
	}

	public final void onControlChange(MidiControlEvent e)
	{

		// Only Control Change is handled; all other statuses are ignored.
		if (e.getCommand() != ShortMessage.CONTROL_CHANGE)
			return;

		int target = e.getData();

		switch (target)
		{

			case 0x40 :

				// controller 0x40 is the sustain pedal

				int channel = e.getChannel() + 1;
				int value = e.getValue();

				// Values 64 to 127 mean pedal down; lifting it ends every queued note of that
				// channel at the current time and empties the queue.
				if (value >= 64)
					sustainPedal[channel] = true;
				else
				{
					sustainPedal[channel] = false;
					LinkedList sustained = (LinkedList) sustainLists.get(channel);
					for (Iterator i = sustained.iterator(); i.hasNext();)
					{
						NoteEvent remove = (NoteEvent) ((Hashtable) activeNotes.get(channel)).remove(((NoteEvent) i.next()).getNote());
						if (remove != null)
						{
							System.out.println("*Sustain " + remove.getNote());
							remove.setEndTime(System.currentTimeMillis() - pausedDuration);
							finishedNotes.add(remove);
						}
					}
					sustained.clear();
					notifyViews();
				}
				break;
		}
	}

	private void notifyViews()
	{
		for (Iterator i = listeners.iterator(); i.hasNext();)
			((ViewHandle) i.next()).refreshAll();
	}

	/**
	 * Resume adds the time since the last pause to pausedDuration, so it relies on a pause having
	 * set pauseStart; two pauses in a row just restart that span.
	 */
	private boolean setPaused(boolean paused)
	{
		this.paused = paused;
		if (paused)
			pauseStart = System.currentTimeMillis();
		else
			pausedDuration += System.currentTimeMillis() - pauseStart;
		return paused;
	}

	public final void onChannelSelect(ChannelEvent e)
	{
		System.out.println("Midi channel " + e.getChannel() + " " + e.isEnabled());
		// The event carries the MIDI channel, shifted up one to its index as in onNote.
		channelEnabled[e.getChannel() + 1] = e.isEnabled();
		for (Iterator i = listeners.iterator(); i.hasNext();)
			((ViewHandle) i.next()).onChannelChanged();
	}

	public final void onEvent(AppEvent e)
	{
		EventType type = e.getType();
		switch (type)
		{
			case ClearHistory :
				// Only finished notes are dropped; sounding notes stay in activeNotes, and no view
				// is told here.
				finishedNotes.clear();
				break;

			case ScrollDisable :
				this.scrollEnabled = false;
				break;

			case ScrollEnable :
				this.scrollEnabled = true;
				break;

			case ScrollPause :
				setPaused(true);
				break;

			case ScrollResume :
				setPaused(false);
				break;

		}
	}
}
