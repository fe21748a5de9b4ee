/*
 * Checks the MIDI routing rules: PatchMap separating notes from controls and tracking banks,
 * MidiControls sending messages to filtered targets with transposition applied, PlayerEvent giving
 * only the values its command carries, and MidiPlayer ignoring commands that do not apply.
 * Transposition and player commands reach their objects through the static EventBus. The order of
 * fireEvent and send calls in each test therefore decides what each message sees. The player's
 * state is read through a static getter.
 */
package midi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.TestSupport.message;

import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;

import org.junit.jupiter.api.Test;

import exceptions.PlayerException;
import note.events.MidiCommand;
import note.events.MidiControlEvent;
import score.commands.EventBus;
import score.commands.PlayerCommand;
import score.commands.PlayerEvent;
import support.TestSupport.Note;
import support.TestSupport.Notes;

class MidiRulesTest {

    @Test
    void thePatchMapSortsNotesFromControlsAndKeepsTheBank() throws Exception {
        PatchMap map = new PatchMap(MidiSystem.getSynthesizer());
        Notes notes = new Notes();
        List<MidiControlEvent> controls = new ArrayList<>();
        map.addNoteListener(notes);
        map.addControlListener(controls::add);

        map.send(message(ShortMessage.NOTE_ON, 3, 60, 0), -1);   // velocity 0 ends the note
        // The note-on with velocity 0 reaches the note listener as a NoteOff on channel 3 with
        // velocity 0.0.
        assertEquals(List.of(new Note(MidiCommand.NoteOff, 60, 3, 0.0)), notes.heard);

        // The bank is the controller 0 value times 128 plus the controller 32 value, in either
        // arrival order. 32=5 then 0=1 gives 1*128+5 = 133, and 0=2 then 32=9 gives 2*128+9 = 265.
        map.send(message(ShortMessage.CONTROL_CHANGE, 3, 32, 5), -1);
        map.send(message(ShortMessage.CONTROL_CHANGE, 3, 0, 1), -1);
        assertTrue(controls.isEmpty());   // bank select is absorbed
        assertEquals(133, map.getBank(3));
        map.send(message(ShortMessage.CONTROL_CHANGE, 3, 0, 2), -1);
        map.send(message(ShortMessage.CONTROL_CHANGE, 3, 32, 9), -1);
        assertEquals(265, map.getBank(3));

        // Program change and sustain (controller 64) do reach control listeners, in arrival order.
        // The program number is the data byte, and a controller keeps its number and value.
        map.send(message(ShortMessage.PROGRAM_CHANGE, 3, 40, 0), -1);
        map.send(message(ShortMessage.CONTROL_CHANGE, 3, 64, 127), -1);
        assertEquals(ShortMessage.PROGRAM_CHANGE, controls.get(0).getCommand());
        assertEquals(40, controls.get(0).getData());
        assertEquals(ShortMessage.CONTROL_CHANGE, controls.get(1).getCommand());
        assertEquals(3, controls.get(1).getChannel());
        assertEquals(64, controls.get(1).getData());
        assertEquals(127, controls.get(1).getValue());
    }

    @Test
    void transpositionIsClippedAndLeavesChannelTenAlone() throws Exception {
        MidiControls controls = new MidiControls();
        List<MidiMessage> sent = new ArrayList<>();
        List<MidiMessage> second = new ArrayList<>();
        controls.addTarget(into(sent), EventFilter.AllEvents);
        controls.addTarget(into(second), EventFilter.NotesOnly);

        // KeyTranspose sets the offset rather than adding to it: after +12 and then -12, note 60
        // goes out as 48, not 60.
        EventBus.fireEvent(new PlayerEvent(this, PlayerCommand.KeyTranspose, 12));
        // 120+12 = 132 is clipped to 127 and velocity 90 is kept; the channel 9 message (channel
        // ten) keeps note 38.
        controls.send(message(ShortMessage.NOTE_ON, 0, 120, 90), -1);
        controls.send(message(ShortMessage.NOTE_ON, 9, 38, 90), -1);
        EventBus.fireEvent(new PlayerEvent(this, PlayerCommand.KeyTranspose, -12));
        // 5-12 = -7 is clipped to 0.
        controls.send(message(ShortMessage.NOTE_OFF, 0, 5, 0), -1);
        controls.send(message(ShortMessage.NOTE_OFF, 0, 60, 0), -1);

        // sent takes every message, so indexes 0 to 3 follow the four sends; second also takes all
        // four, since they are all notes.
        assertEquals(127, ((ShortMessage) sent.get(0)).getData1());
        assertEquals(90, ((ShortMessage) sent.get(0)).getData2());
        assertEquals(38, ((ShortMessage) sent.get(1)).getData1());
        assertEquals(0, ((ShortMessage) sent.get(2)).getData1());
        assertEquals(48, ((ShortMessage) sent.get(3)).getData1());
        assertEquals(48, ((ShortMessage) second.get(3)).getData1());   // each target shifted once
    }

    /**
     * Wraps a list as a Receiver so the tests can read what MidiControls sent on; close does
     * nothing.
     */
    static Receiver into(List<MidiMessage> sent) {
        return new Receiver() {
            public void send(MidiMessage m, long t) {
                sent.add(m);
            }

            public void close() { }
        };
    }

    @Test
    void aControlOnlyTargetGetsNoNotes() throws Exception {
        MidiControls controls = new MidiControls();
        List<MidiMessage> sent = new ArrayList<>();
        controls.addTarget(into(sent), EventFilter.ControlOnly);

        // Of three messages only the program change passes ControlOnly; masking the status with
        // 0xF0 removes the channel 1 bits before comparing the command.
        controls.send(message(ShortMessage.NOTE_ON, 0, 60, 127), -1);
        controls.send(message(ShortMessage.NOTE_OFF, 0, 60, 0), -1);
        controls.send(message(ShortMessage.PROGRAM_CHANGE, 1, 40, 0), -1);
        assertEquals(1, sent.size());
        assertEquals(ShortMessage.PROGRAM_CHANGE, sent.get(0).getStatus() & 0xF0);
    }

    @Test
    void aPlayerEventGivesOnlyTheValuesOfItsType() throws Exception {
        // The LoopChange array is read by position: start 10, end 480 and gap delay 2 come from
        // its second to fourth elements.
        PlayerEvent loop = new PlayerEvent(this, PlayerCommand.LoopChange, new Long[] { -1L, 10L, 480L, 2L });
        assertTrue(loop.isLooping());
        assertEquals(10L, loop.getLoopStart());
        assertEquals(480L, loop.getLoopEnd());
        assertEquals(2L, loop.getLoopGapDelay());
        // Getters for other commands' data throw PlayerException rather than return defaults, and
        // a Play event with null data throws for the loop getters too.
        assertThrows(PlayerException.class, loop::getSpeed);
        assertThrows(PlayerException.class, loop::getTranspose);
        assertThrows(PlayerException.class, loop::getSequence);
        assertThrows(PlayerException.class, new PlayerEvent(this, PlayerCommand.Play, null)::getLoopStart);
    }

    @Test
    void thePlayerIgnoresPauseWhileStoppedAndAnEmptyLoop() throws Exception {
        MidiPlayer player = new MidiPlayer(new MidiControls());
        // Pause while Stopped leaves the state Stopped.
        EventBus.fireEvent(new PlayerEvent(this, PlayerCommand.Pause, null));
        assertEquals(PlaybackState.Stopped, MidiPlayer.getState());

        EventBus.fireEvent(new PlayerEvent(this, PlayerCommand.SetSequence, MidiPlayerTest.sequence()));
        // A loop whose start and end are both 500000 is empty, so looping stays false.
        EventBus.fireEvent(new PlayerEvent(this, PlayerCommand.LoopChange, new Long[] { 1L, 500000L, 500000L, 0L }));
        assertFalse(player.looping);

        // Stop rewinds the position from tick 2000 to 0.
        player.getSequencer().setTickPosition(2000);
        EventBus.fireEvent(new PlayerEvent(this, PlayerCommand.Stop, null));
        assertEquals(0, player.getSequencer().getTickPosition());
    }
}
