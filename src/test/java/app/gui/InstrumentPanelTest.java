/*
 * Checks that the labels of both instrument panels show the program each channel holds. Both tests
 * use one shared synth context and patch map. Messages are pushed into the patch map as a played
 * file would send them, and the labels are compared with the synthesizer's bank-0 instrument
 * names.
 */
package app.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static support.TestSupport.message;
import static support.TestSupport.onEdt;

import javax.sound.midi.ShortMessage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import midi.PatchMap;
import midi.SynthContext;
import score.commands.EventBus;
import score.commands.PlayerCommand;
import score.commands.PlayerEvent;

class InstrumentPanelTest {

    private static SynthContext synthContext;
    private static PatchMap patchMap;

    @BeforeAll
    static void join() {
        synthContext = new SynthContext();
        patchMap = new PatchMap(synthContext.getSynthesizer());
    }

    static String defaultName(int program) {
        // Looks the program up in bank 0, so each expected name is the soundbank's default
        // instrument for that program.
        return synthContext.getInstrument(0, program).getName();
    }

    @Test
    void eachChannelFollowsItsInstrument() throws Exception {
        InstrumentPanel2 instruments = new InstrumentPanel2(synthContext, patchMap);
        // The panel is registered by hand so that the program changes the patch map handles reach
        // it.
        patchMap.addControlListener(instruments);

        assertEquals(defaultName(19), instruments.instrumentLabels[2].getText());   // channel3=20
        assertEquals("Percussion", instruments.instrumentLabels[9].getText());

        // A played file changes programs; channel 10 stays percussion.
        patchMap.send(message(ShortMessage.PROGRAM_CHANGE, 2, 40, 0), -1);
        // Channel index 9 gets a program change too, yet its label must stay Percussion; -1 is the
        // Receiver convention for a message with no timestamp.
        patchMap.send(message(ShortMessage.PROGRAM_CHANGE, 9, 40, 0), -1);
        // Controller 0 is MIDI bank select; the next program change is still expected to show bank
        // 0's name for program 41.
        patchMap.send(message(ShortMessage.CONTROL_CHANGE, 3, 0, 1), -1);   // a bank the soundbank lacks
        patchMap.send(message(ShortMessage.PROGRAM_CHANGE, 3, 41, 0), -1);
        // An empty task on the event dispatch thread returns only after the label updates queued
        // there before it have run.
        onEdt(() -> { });
        assertEquals(defaultName(40), instruments.instrumentLabels[2].getText());
        assertEquals(defaultName(41), instruments.instrumentLabels[3].getText());
        assertEquals("Percussion", instruments.instrumentLabels[9].getText());

        // Closing the file restores the defaults.
        EventBus.fireEvent(new PlayerEvent(this, PlayerCommand.CloseSequence, null));
        // The test expects the default program 19 back as soon as the close event has been fired,
        // with no wait on the event dispatch thread.
        assertEquals(defaultName(19), instruments.instrumentLabels[2].getText());
    }

    @Test
    void thePianoKeysPanelLoadsTheSameDefaults() {
        InstrumentPanel instruments = new InstrumentPanel(synthContext, patchMap);
        assertEquals(defaultName(0), instruments.instrumentLabels[0].getText());   // channel1=1
        assertEquals("Percussion", instruments.instrumentLabels[9].getText());
    }
}
