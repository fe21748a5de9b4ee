/*
 * Checks that a metronome panel stays silent while switched off and, once its checkbox is ticked,
 * sends a click to its listener as a note-on of note 32 on channel index 9 at velocity 0.2.
 */
package app.gui;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.TestSupport.find;
import static support.TestSupport.onEdt;
import static support.TestSupport.waitFor;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import note.events.MidiCommand;
import support.TestSupport.Note;
import support.TestSupport.Notes;

class MetronomePanelTest {

    @Test
    void switchedOnItClicksOnChannelTenAtTheChosenVolume() throws Exception {
        FocusManager.setFocusOwner(new JPanel());
        MetronomePanel metronome = new MetronomePanel(null);
        Notes clicks = new Notes();
        metronome.addListener(clicks);

        // At 100 beats a minute one beat lasts 600 ms, so 700 ms covers at least one beat.
        Thread.sleep(700);   // a beat at 100 per minute, switched off
        assertTrue(clicks.heard.stream().noneMatch(n -> n.command() == MidiCommand.NoteOn));

        onEdt(() -> find(metronome, JCheckBox.class).setSelected(true));
        waitFor("a click", () -> clicks.heard.contains(new Note(MidiCommand.NoteOn, 32, 9, 0.2)));
    }
}
