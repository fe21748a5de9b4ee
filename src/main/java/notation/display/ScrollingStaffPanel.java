/*
 * Draws the staff lines for the current clef and the notes held in NoteHistoryPanel's shared
 * tables. With scrolling on, each note is a bar whose left end marks when it started and drifts
 * left as time passes, and finished notes follow when history is shown. With scrolling off, only
 * sounding notes appear, as circles in their channel's pitchX column. ScrollThread reads the
 * package-visible scrollPeriod, scrollEnabled and scrollPaused to decide when to repaint, and
 * onEvent updates these along with clef, key and colours.
 */
package notation.display;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.JPanel;

import score.events.AppEvent;
import score.events.EventBus;
import score.events.EventType;
import score.events.KeyboardListener;
import score.model.ClefType;
import score.model.DefaultSettings;
import score.model.KeySignature;
import score.model.NoteEvent;
import score.images.ImageLoader;

/*
 * Staff that draws the active notes and, when scrolling is enabled, lets the note history
 * scroll by over time. A ScrollThread repaints it periodically.
 */

@SuppressWarnings("serial")
public final class ScrollingStaffPanel extends JPanel implements KeyboardListener
{

	// generic staff
	private int staffBottom;
	private int lineSpacing;
	private int noteSpacing;
	// specifics
	private int topMargin;
	/**
	 * Set on each paint so that drawNote has a target; valid only during a paint call.
	 */
	private Graphics2D g = null;
	private int[] noteOffsets; // the y-vertical spacing in LineSpacing units
	private Color[] colours;

	private ClefType clef;
	private KeySignature key;
	private int[] keyPositions; // the native position of the note signature

	private int[] pitchX;

	int scrollPeriod; // repaint interval of the scroll thread, in ms
	private int panelWidth; // panel width and height -> used by staff to draw
	private int panelHeight;
	private double timePerPixel; // pixels per millisecond, derived from scrollPeriod

	private boolean showHistory;
	/**
	 * Starts false, so the scroll thread sleeps 200 ms per round until ScrollEnable arrives.
	 */
	boolean scrollEnabled = false;
	boolean scrollPaused = false;

	private ScrollThread scrollThread;
	private NoteHistoryPanel noteHistory;
	private Vector activeNotes;
	private LinkedList finishedNotes;

	public ScrollingStaffPanel(boolean showHistory, NoteHistoryPanel noteHistory, int staffTop, int lineSpacing, int visibleText,
			int[] pitchX)
	{

		this.showHistory = showHistory;

		this.noteHistory = noteHistory;
		activeNotes = noteHistory.getActiveNotes();
		finishedNotes = noteHistory.getFinishedNotes();

		// start with fixed vars.

		this.lineSpacing = 10;
		this.staffBottom = 140;
		this.noteSpacing = 20;
		this.topMargin = 10;
		this.pitchX = pitchX;

		this.key = DefaultSettings.DEFAULT_KEY;
		this.clef = DefaultSettings.DEFAULT_CLEF;
		this.colours = DefaultSettings.getColours(DefaultSettings.colouring);
		this.noteOffsets = DefaultSettings.noteOffsetsOf(key);
		this.keyPositions = DefaultSettings.keyPositionsOf(key);

		EventBus.register(this);

		// The thread starts before scrollPeriod is set, but it reads scrollPeriod only once
		// scrolling is enabled.
		scrollThread = new ScrollThread(this);
		scrollThread.start();

		// initial scroll speed of 0.2
		scrollPeriod = (int) (1 / Math.log10(10 + 0.2 * staffBottom) * 30);
		// With staffBottom 140: log10(38) ≈ 1.58, and 30 / 1.58 ≈ 18.99 truncates to 18 ms, so
		// timePerPixel is 1/18. A higher speed gives a shorter period and faster motion.
		timePerPixel = 1 / (double) scrollPeriod;

	}

	public final void paint(Graphics g)
	{
		super.paint(g);

		panelWidth = this.getWidth();
		panelHeight = this.getHeight();

		this.g = (Graphics2D) g;

		g.setColor(Color.BLACK);

		// Lines are measured up from the bottom edge, so screen y is panelHeight minus yOffset.
		int yOffset = staffBottom;

		switch (clef)
		{
			case GrandStaff :
				// Eleven positions 20 pixels apart, starting 140 above the bottom, with the sixth
				// left blank.
				for (int x = 0; x < 11; x++)
				{
					if (x != 5) // the middle C gap.
						g.drawLine(0, panelHeight - yOffset, panelWidth - 10, panelHeight - yOffset);
					yOffset += noteSpacing;
				}
				break;
			case Tenor :
				// The tenor staff starts 50 pixels higher and has five lines.
				yOffset += 5 * lineSpacing;
				for (int x = 0; x < 5; x++)
				{
					g.drawLine(0, panelHeight - yOffset, panelWidth - 10, panelHeight - yOffset);
					yOffset += noteSpacing;
				}
				break;
		}

		this.noteOffsets = DefaultSettings.noteOffsetsOf(this.key);

		for (int channel = 0; channel < 17; channel++)
			for (Enumeration j = ((Hashtable) activeNotes.get(channel)).elements(); j.hasMoreElements();)
			{
				NoteEvent note = (NoteEvent) j.nextElement();
				// Sounding notes get their end time moved to now on each paint, so their bar
				// stretches to the right edge.
				note.setEndTime(System.currentTimeMillis() - noteHistory.getPausedDuration());
				// scrolling places notes by time, otherwise each note sits in its channel's column
				if (scrollEnabled)
				{
					drawNote(note);
				}
				else
				{
					int noteChannel = note.getChannel();
					if (!noteHistory.isChannelEnabled(noteChannel))
						continue;
					int pitch = note.getNote(), octave;
					// E.g. index 39 (MIDI 60) gives octave 40 / 12 = 3 and slot 40 % 12 = 4, so y
					// = 10 * (22 + noteOffsets[4]) + 10.
					octave = (pitch + 1) / 12;
					int y = lineSpacing * (1 + (octave * 7) + noteOffsets[(pitch + 1) % 12]) + topMargin;
					// Shifting by the key's ordinal rotates which pitch gets which colour.
					g.setColor(colours[(pitch + 12 + 1 - key.ordinal()) % 12]);
					int x = pitchX[noteChannel];
					ImageLoader.drawAccidental25(this.g, keyPositions[(pitch + 1) % 12], x - 22, y - noteSpacing, panelHeight);
					g.fillOval(x, (panelHeight - y), noteSpacing, noteSpacing);

				}
			}

		// finished notes are only shown while scrolling
		if (showHistory && scrollEnabled)
		{
			for (Iterator j = finishedNotes.iterator(); j.hasNext();)
			{
				drawNote((NoteEvent) j.next());

			}
		}
	}

	/**
	 * rightX is how far the note's start has scrolled from the right edge, and span is its length
	 * in pixels. With timePerPixel 1/18, a 600-pixel panel and a sounding note begun 900 ms ago,
	 * rightX = 550 and span = 50, so the oval runs from 540 to 590.
	 */
	private void drawNote(NoteEvent note)
	{
		int channel = note.getChannel();
		if (!noteHistory.isChannelEnabled(channel))
			return;
		int rightX;
		int pitch = note.getNote(), octave;
		octave = (pitch + 1) / 12;
		int y = lineSpacing * (1 + (octave * 7) + noteOffsets[(pitch + 1) % 12]) + topMargin;
		long time = System.currentTimeMillis() - noteHistory.getPausedDuration();
		rightX = panelWidth - (int) ((time - note.getStartTime()) * timePerPixel);
		int skew = 10;
		int span = (int) ((note.getEndTime() - note.getStartTime()) * timePerPixel);

		g.setColor(colours[(pitch + 12 + 1 - key.ordinal()) % 12]);

		ImageLoader.drawNoteSignOnStaff(g, keyPositions[(pitch + 1) % 12], rightX - skew - 12, y - noteSpacing, panelHeight);
		g.fillOval(rightX - skew, panelHeight - y, span, noteSpacing);

	}

	public void onEvent(AppEvent e)
	{
		EventType type = e.getType();
		switch (type)
		{
			case ClefChanged :
				this.clef = e.getClef();
				repaint();
				break;
			case ColouringChanged :
				this.colours = DefaultSettings.getColours(e.getColouring());
				repaint();
				break;
			case KeyChanged :
				this.keyPositions = DefaultSettings.keyPositionsOf(e.getKey());
				this.key = e.getKey();
				repaint();
				break;
			case ScrollEnable :
				this.scrollEnabled = true;
				break;

			case ScrollDisable :
				this.scrollEnabled = false;
				break;
			case ScrollResume :
				this.scrollPaused = false;
				break;
			case ScrollPause :
				this.scrollPaused = true;
				break;
			// NoteHistoryPanel has emptied the finished list; repainting removes the old bars.
			case ClearHistory :
				repaint();
				break;
			case ScrollSpeedChanged :
				// Same formula as the constructor; speed 1 gives log10(150) ≈ 2.18 and a 13 ms
				// period, used from the thread's next sleep.
				this.scrollPeriod = (int) (1 / Math.log10(10 + e.getScrollSpeed() * staffBottom) * 30);
				timePerPixel = 1 / (double) scrollPeriod;
				break;
		}
	}

}
