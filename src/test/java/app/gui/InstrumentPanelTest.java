package app.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.TestSupport.findAll;
import static support.TestSupport.message;
import static support.TestSupport.onEdt;

import javax.sound.midi.ShortMessage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.gui.keyboard.PianoKeyboard;
import midi.PatchMap;
import midi.SynthContext;
import note.events.MidiCommand;
import notation.display.NoteHistoryPanel;
import score.commands.EventBus;
import score.commands.PlayerCommand;
import score.commands.PlayerEvent;
import support.TestSupport.Notes;

class InstrumentPanelTest {

    private static SynthContext midiInput;
    private static PatchMap synth;
    private static PianoKeyboard keyboard;
    private static NoteHistoryPanel display;
    private static Notes played = new Notes();

    @BeforeAll
    static void join() {
        keyboard = new PianoKeyboard();
        FocusManager.setFocusOwner(keyboard);
        midiInput = new SynthContext();
        synth = new PatchMap(midiInput.getSynthesizer());
        display = new NoteHistoryPanel();
        keyboard.addNoteListener(played);
    }

    static String defaultName(int program) {
        return midiInput.getInstrument(0, program).getName();
    }

    @Test
    void eachChannelFollowsItsInstrumentAndItsRowsReachTheKeyboardAndTheDisplay() throws Exception {
        InstrumentPanel2 instruments = new InstrumentPanel2(midiInput, synth);
        synth.addControlListener(instruments);
        instruments.addChannelListener(display);
        instruments.addPlaybackListener(keyboard);

        assertEquals(defaultName(19), instruments.instrumentLabels[2].getText());   // channel3=20
        assertEquals("Percussion", instruments.instrumentLabels[9].getText());

        // A played file changes programs; channel 10 stays percussion.
        synth.send(message(ShortMessage.PROGRAM_CHANGE, 2, 40, 0), -1);
        synth.send(message(ShortMessage.PROGRAM_CHANGE, 9, 40, 0), -1);
        onEdt(() -> { });
        assertEquals(defaultName(40), instruments.instrumentLabels[2].getText());
        assertEquals("Percussion", instruments.instrumentLabels[9].getText());

        // Closing the file restores the defaults.
        EventBus.fireEvent(new PlayerEvent(this, PlayerCommand.CloseSequence, null));
        assertEquals(defaultName(19), instruments.instrumentLabels[2].getText());

        for (IndexedRadioButton row : findAll(instruments, IndexedRadioButton.class)) {
            if (row.getIndex() == 4 || row.getIndex() == 16 + 3) {
                onEdt(() -> row.setSelected(true));
            }
        }
        assertTrue(display.isChannelEnabled(5));
        keyboard.pressNote(39);
        assertTrue(played.has(MidiCommand.NoteOn, 60, 3));
    }

    @Test
    void thePianoKeysPanelLoadsTheSameDefaultsAndSetsTheKeyboardChannel() throws Exception {
        InstrumentPanel instruments = new InstrumentPanel(midiInput, synth);
        instruments.addInstrumentListener(keyboard);

        assertEquals(defaultName(0), instruments.instrumentLabels[0].getText());   // channel1=1
        ChannelRadioButton row = findAll(instruments, ChannelRadioButton.class).get(5);
        onEdt(() -> row.setSelected(true));
        keyboard.pressNote(40);
        assertTrue(played.has(MidiCommand.NoteOn, 61, 5));
    }
}
