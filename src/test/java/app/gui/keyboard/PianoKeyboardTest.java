/*
 * Plays a piano keyboard by computer key, by mouse and by relayed events. The keyboard, a note
 * display, a synthesizer and a recording listener are joined through one EventRelay and shared by
 * all tests. Each event the keyboard sends passes through the relay back to every listener, the
 * keyboard included, and that is how the pressed-key colour and the display's active and finished
 * notes follow a press. Tests that compare the recorded list clear it first, since the listeners
 * keep what earlier tests sent. The last test checks the static KeyboardLayout mapping between key
 * codes, key indexes and labels directly.
 */
package app.gui.keyboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.TestSupport.onEdt;
import static support.TestSupport.sounding;
import static support.TestSupport.waitFor;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.List;

import javax.sound.midi.Synthesizer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.gui.FocusManager;
import midi.SynthContext;
import note.events.MidiCommand;
import note.events.MidiEvent;
import notation.display.NoteHistoryPanel;
import score.model.EventRelay;
import score.model.KeyLabelMode;
import score.model.NoteEvent;
import support.TestSupport.Note;
import support.TestSupport.Notes;

class PianoKeyboardTest {

    private static PianoKeyboard keyboard;
    private static NoteHistoryPanel display;
    private static Synthesizer synth;
    private static Notes relayed = new Notes();
    private static EventRelay hub = new EventRelay();

    /** Joined as the programs join them: the keyboard and its listeners meet at the relay. */
    @BeforeAll
    static void join() {
        keyboard = new PianoKeyboard();
        FocusManager.setFocusOwner(keyboard);
        SynthContext synthContext = new SynthContext();
        synth = synthContext.getSynthesizer();
        display = new NoteHistoryPanel();
        keyboard.addNoteListener(hub);
        hub.addNoteListener(display);
        hub.addNoteListener(keyboard);
        hub.addNoteListener(synthContext);
        hub.addNoteListener(relayed);
    }

    /** The keyboard is its own key listener; out of a window it gets no focus, so it is called. */
    static void key(int id, int code) throws Exception {
        KeyEvent e = new KeyEvent(keyboard, id, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED);
        onEdt(() -> {
            if (id == KeyEvent.KEY_PRESSED) {
                keyboard.keyPressed(e);
            } else {
                keyboard.keyReleased(e);
            }
        });
    }

    static Color pressedColour(int keyIndex) {
        // Child 1 of a piano key is read as the part that turns gray while the key is held.
        return ((PianoKey) keyboard.getComponent(keyIndex)).getComponent(1).getBackground();
    }

    @Test
    void aComputerKeyPlaysItsNoteOnceUntilReleased() throws Exception {
        relayed.heard.clear();
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_Z);
        // The repeated press must not send a second note-on: the recorded list is expected to hold
        // exactly one note-on and one note-off.
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_Z);   // auto-repeat of the held key

        waitFor("Z sounds", () -> sounding(synth, 0, 45));
        // Z is key index 24, and the key index plus 21 gives MIDI note 45.
        assertEquals(Color.GRAY, pressedColour(24));
        // The display keeps one table of active notes per channel row, row 0 being the keyboard,
        // keyed by key index.
        assertTrue(((Hashtable) display.getActiveNotes().get(0)).containsKey(24));

        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_Z);
        assertEquals(List.of(new Note(MidiCommand.NoteOn, 45, 0, 1.0), new Note(MidiCommand.NoteOff, 45, 0, 1.0)),
                relayed.heard);
        assertEquals(Color.WHITE, pressedColour(24));
        assertFalse(((Hashtable) display.getActiveNotes().get(0)).containsKey(24));
        // On release the note moves from active to finished, where it is recorded by key index,
        // not by MIDI note.
        assertEquals(24, ((NoteEvent) display.getFinishedNotes().getLast()).getNote());
    }

    @Test
    void theMousePlaysAPianoKey() throws Exception {
        relayed.heard.clear();
        Component middleC = keyboard.getComponent(39);
        // Press and release are dispatched with button 1 at a point inside the key, as a click
        // would send them.
        for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
            onEdt(() -> middleC.dispatchEvent(new MouseEvent(middleC, id, System.currentTimeMillis(), 0, 5, 5, 1,
                    false, MouseEvent.BUTTON1)));
        }
        assertEquals(List.of(new Note(MidiCommand.NoteOn, 60, 0, 1.0), new Note(MidiCommand.NoteOff, 60, 0, 1.0)),
                relayed.heard);
    }

    @Test
    void aNoteAboveThePianoStillReachesTheDisplay() {
        // As a file transposed up sends it, on the display's keyboard row.
        hub.onNote(new MidiEvent(keyboard, MidiCommand.NoteOn, 112, 0, 1.0));
        hub.onNote(new MidiEvent(keyboard, MidiCommand.NoteOff, 112, 0, 1.0));
        // Note 112 lies above the top key, yet the display records it at key index 112 - 21 = 91.
        assertEquals(112 - 21, ((NoteEvent) display.getFinishedNotes().getLast()).getNote());
    }

    @Test
    void theLayoutFindsNotesAndLabelsThroughAnOctaveShift() {
        assertEquals(24, KeyboardLayout.noteForKeyCode(KeyEvent.VK_Z));
        assertNull(KeyboardLayout.noteForKeyCode(KeyEvent.VK_SPACE));
        // Shifted up an octave, key index 36 is played, and labelled, by Z.
        assertEquals(KeyEvent.VK_Z, KeyboardLayout.noteForPosition(36, 12, KeyLabelMode.ComputerKeys));
        // With the same shift, key index 24 has no computer key, so it has no label.
        assertNull(KeyboardLayout.noteForPosition(24, 12, KeyLabelMode.ComputerKeys));
        // In MusicalNotes mode, index 39 is labelled with its letter C, and the black key at index
        // 40 is expected to get a blank.
        assertEquals((int) 'C', KeyboardLayout.noteForPosition(39, 12, KeyLabelMode.MusicalNotes));
        assertEquals((int) ' ', KeyboardLayout.noteForPosition(40, 0, KeyLabelMode.MusicalNotes));
    }
}
