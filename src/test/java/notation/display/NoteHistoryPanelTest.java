/*
 * Drives NoteHistoryPanel through a real PatchMap and EventRelay and checks which keys it lists as
 * active or finished across release, history clearing, scroll pause, the sustain pedal and channel
 * selection. The panel and patch map are static and shared by every test, so a note left held in
 * one test would show in another. Key indexes are the MIDI note minus 21, so note 60 is key 39.
 */
package notation.display;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.TestSupport.message;

import java.util.Hashtable;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.ShortMessage;
import javax.swing.JPanel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.gui.FocusManager;
import midi.PatchMap;
import note.events.ChannelEvent;
import score.events.AppEvent;
import score.events.EventBus;
import score.events.EventType;
import score.model.EventRelay;
import score.model.NoteEvent;

class NoteHistoryPanelTest {

    private static NoteHistoryPanel display;
    private static PatchMap patchMap;

    /** MIDI channel 1 (display index 1) is shown, and the notes come through the patch map. */
    @BeforeAll
    static void join() throws Exception {
        FocusManager.setFocusOwner(new JPanel());
        display = new NoteHistoryPanel();
        patchMap = new PatchMap(MidiSystem.getSynthesizer());
        // Notes travel from the patch map through the relay to the panel, while controls such as
        // the sustain pedal go from the patch map straight to the panel.
        EventRelay hub = new EventRelay();
        patchMap.addNoteListener(hub);
        hub.addNoteListener(display);
        patchMap.addControlListener(display);
        // Enables channel 0, the channel every message here is sent on; its notes are filed under
        // key 1 of getActiveNotes, which active() reads.
        display.onChannelSelect(new ChannelEvent(display, 0, true));
    }

    static void play(int command, int note, int velocity) throws Exception {
        patchMap.send(message(command, 0, note, velocity), -1);
    }

    static boolean active(int keyIndex) {
        return ((Hashtable) display.getActiveNotes().get(1)).containsKey(keyIndex);
    }

    static boolean finished(int keyIndex) {
        return display.getFinishedNotes().stream().anyMatch(n -> ((NoteEvent) n).getNote() == keyIndex);
    }

    @Test
    void releasedNotesAreKeptUntilErasedAndAPausedScrollRecordsNone() throws Exception {
        play(ShortMessage.NOTE_ON, 60, 100);
        assertTrue(active(39));
        // Release moves key 39 from active to finished.
        play(ShortMessage.NOTE_OFF, 60, 0);
        assertFalse(active(39));
        assertTrue(finished(39));

        // ClearHistory empties the finished list.
        EventBus.post(new AppEvent(this, EventType.ClearHistory, null));
        assertFalse(finished(39));

        EventBus.post(new AppEvent(this, EventType.ScrollPause, null));
        // A note-on under ScrollPause is dropped, not queued: the key stays inactive, and only the
        // note-on sent again after ScrollResume is recorded.
        play(ShortMessage.NOTE_ON, 62, 100);
        assertFalse(active(41));
        EventBus.post(new AppEvent(this, EventType.ScrollResume, null));
        play(ShortMessage.NOTE_ON, 62, 100);
        assertTrue(active(41));
        // Releasing 62 leaves no key active for the other tests that share the panel.
        play(ShortMessage.NOTE_OFF, 62, 0);
    }

    @Test
    void theSustainPedalHoldsNotesUntilItIsReleased() throws Exception {
        // With the pedal down (controller 64 at 127), the note-off leaves key 43 active; the pedal
        // up (value 0) then moves it to finished.
        patchMap.send(message(ShortMessage.CONTROL_CHANGE, 0, 64, 127), -1);
        play(ShortMessage.NOTE_ON, 64, 100);
        play(ShortMessage.NOTE_OFF, 64, 0);
        assertTrue(active(43));

        patchMap.send(message(ShortMessage.CONTROL_CHANGE, 0, 64, 0), -1);
        assertFalse(active(43));
        assertTrue(finished(43));
    }

    @Test
    void aDisabledChannelShowsNothing() throws Exception {
        // A note-on received while the channel is disabled is not recorded, and it does not appear
        // once the channel is enabled again.
        display.onChannelSelect(new ChannelEvent(display, 0, false));
        play(ShortMessage.NOTE_ON, 65, 100);
        display.onChannelSelect(new ChannelEvent(display, 0, true));
        assertFalse(active(44));
    }
}
