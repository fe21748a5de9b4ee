/*
 * Checks player panels against a real sequencer not linked to a device and against the shared
 * EventBus. The time spinner's Now action and the progress slider's threading come first, then the
 * SpeedChange values that SpeedPanel's slider positions fire. Swing work runs through onEdt, so
 * the assertions see what the event thread has done.
 */
package player.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static support.TestSupport.find;
import static support.TestSupport.onEdt;

import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import app.gui.FocusManager;
import score.commands.EventBus;
import score.commands.PlayerCommand;
import score.commands.PlayerEvent;

class PlayerPanelsTest {

    @Test
    void theNowButtonReadsThePlayerTimeInTenths() throws Exception {
        FocusManager.setFocusOwner(new JPanel());
        Sequencer sequencer = MidiSystem.getSequencer(false);
        sequencer.open();
        Sequence minutes = new Sequence(Sequence.PPQ, 480);
        // One event at tick 5,000,000 makes the sequence long enough for a position past 41
        // minutes.
        minutes.createTrack().add(new MidiEvent(new ShortMessage(ShortMessage.CONTROL_CHANGE, 0, 7, 100), 5000000));
        sequencer.setSequence(minutes);
        sequencer.setMicrosecondPosition(2475250000L);   // 41 min 15.25 s

        TimeSpinnerGroup start = new TimeSpinnerGroup(new LoopPanel(sequencer), "Start Time", true);
        // Now copies the player's position to tenths of a second: 41 min 15.25 s reads back as
        // 2475200000 µs, 41 min 15.2 s.
        onEdt(() -> start.actionPerformed(null));
        assertEquals(2475200000L, start.getMicroseconds());

        // The progress thread moves the slider on the event thread only.
        JSlider progress = find(new ProgressPanel(sequencer), JSlider.class);
        List<Boolean> onEventThread = new ArrayList<>();
        progress.addChangeListener(e -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
        // The sleep gives the progress thread time to act, and the empty onEdt runs the updates it
        // queued, so exactly one change is expected, fired on the event thread.
        Thread.sleep(400);
        onEdt(() -> { });
        assertEquals(List.of(true), onEventThread);
        sequencer.close();
    }

    @Test
    void theSpeedSliderSlowsByDivisionAndSpeedsUpLinearly() throws Exception {
        List<Double> speeds = new ArrayList<>();
        // This listener stays on the global EventBus after the test ends.
        EventBus.addListener(e -> {
            if (e.getType() == PlayerCommand.SpeedChange) {
                speeds.add(speedOf(e));
            }
        });
        JSlider slider = find(new SpeedPanel(), JSlider.class);
        // Each value fires one SpeedChange: 40 is normal speed and 60 doubles it, while below 40
        // the speed is divided, 20 giving a third and 0 a fifth.
        for (int value : new int[] { 60, 40, 20, 0 }) {
            onEdt(() -> slider.setValue(value));
        }
        assertEquals(List.of(2.0, 1.0, 1.0 / 3.0, 1.0 / 5.0), speeds);
    }

    /**
     * Rethrows the checked PlayerException as an AssertionError so the lambda can call getSpeed; a
     * SpeedChange without a speed fails the test.
     */
    static double speedOf(PlayerEvent e) {
        try {
            return e.getSpeed();
        } catch (exceptions.PlayerException x) {
            throw new AssertionError(x);
        }
    }
}
