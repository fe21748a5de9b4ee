/*
 * Plays a short built sequence through a MidiPlayer wired to a patch map as KeyboardApp wires
 * them. It checks transposition, the transport, speed and looping by posting PlayerEvents on the
 * EventBus and counting the note events the patch map passes to a recording listener. The player
 * and the listener are shared by both tests, and the playback state is read through the static
 * MidiPlayer.getState. The sequence builder is public so that KeyboardAppTest can play it too.
 */
package midi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.TestSupport.waitFor;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import note.events.MidiCommand;
import score.commands.EventBus;
import score.commands.PlayerCommand;
import score.commands.PlayerEvent;
import support.TestSupport.Notes;

public class MidiPlayerTest {

    private static MidiPlayer player;
    private static Notes heard = new Notes();

    /** Joined as KeyboardApp joins them: player, controls, patch map. */
    @BeforeAll
    static void join() {
        SynthContext synthContext = new SynthContext();
        MidiControls midiControls = new MidiControls();
        PatchMap patchMap = new PatchMap(synthContext.getSynthesizer());
        player = new MidiPlayer(midiControls);
        midiControls.addTarget(patchMap, EventFilter.AllEvents);
        patchMap.addNoteListener(heard);
    }

    /** Middle C on channel 1 and a snare on channel 10 at the start, then five quiet seconds. */
    public static Sequence sequence() throws Exception {
        Sequence s = new Sequence(Sequence.PPQ, 480);
        Track t = s.createTrack();
        t.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 60, 100), 10));
        t.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 9, 38, 100), 10));
        t.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, 60, 0), 100));
        t.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 9, 38, 0), 100));
        // Controller 7 carries no note; it only stretches the sequence to tick 4800, ten quarter
        // notes at 480 ticks each, which is five seconds at the 120 beats a minute a sequence
        // plays at when it sets no tempo.
        t.add(new MidiEvent(new ShortMessage(ShortMessage.CONTROL_CHANGE, 0, 7, 100), 4800));
        return s;
    }

    static void post(PlayerCommand command, Object value) {
        EventBus.fireEvent(new PlayerEvent(MidiPlayerTest.class, command, value));
    }

    static long noteOns(int note) {
        return heard.heard.stream().filter(n -> n.command() == MidiCommand.NoteOn && n.note() == note).count();
    }

    @Test
    void aLoadedFilePlaysTransposedAndObeysTheTransport() throws Exception {
        heard.heard.clear();
        // The transpose of 2 is set before the sequence is loaded, and middle C is then expected
        // as 62.
        post(PlayerCommand.KeyTranspose, 2);
        post(PlayerCommand.SetSequence, sequence());
        post(PlayerCommand.Play, null);
        waitFor("the transposed note", () -> heard.has(MidiCommand.NoteOn, 62, 0));
        assertTrue(heard.has(MidiCommand.NoteOn, 38, 9));   // percussion is not transposed
        assertEquals(PlaybackState.Playing, MidiPlayer.getState());

        post(PlayerCommand.Pause, null);
        assertEquals(PlaybackState.Paused, MidiPlayer.getState());
        // Pause is checked on the sequencer itself as well as in the player's state.
        assertFalse(player.getSequencer().isRunning());
        post(PlayerCommand.Play, null);
        assertTrue(player.getSequencer().isRunning());

        post(PlayerCommand.SpeedChange, 2.0);
        // The speed factor reaches the sequencer as its tempo factor.
        assertEquals(2.0f, player.getSequencer().getTempoFactor());

        post(PlayerCommand.Stop, null);
        assertEquals(PlaybackState.Stopped, MidiPlayer.getState());
        // Stop also rewinds the sequencer to tick 0.
        assertEquals(0, player.getSequencer().getTickPosition());
    }

    @Test
    void aLoopReplaysItsSection() throws Exception {
        post(PlayerCommand.SetSequence, sequence());
        post(PlayerCommand.Play, null);
        // Both 60 and 62 are counted because the transpose set by the other test may still hold,
        // depending on the order the tests run in.
        long before = noteOns(60) + noteOns(62);
        // Looping on, the first 200 ms, 10 ms apart.
        post(PlayerCommand.LoopChange, new Long[] { 1L, 0L, 200000L, 10000L });
        // Each pass of the looped section replays the opening note, so three more note-ons show
        // three passes.
        waitFor("three more passes", () -> noteOns(60) + noteOns(62) >= before + 3);
        // A first element of 0 turns looping off before the stop, so later playback does not loop.
        post(PlayerCommand.LoopChange, new Long[] { 0L, 0L, 200000L, 10000L });
        post(PlayerCommand.Stop, null);
    }
}
