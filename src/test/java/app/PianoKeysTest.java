/*
 * Runs the same kind of window checks on a PianoKeys window, which is built once and shared by the
 * tests. Its tabs end with Help instead of MIDI Files, Q sounds middle C, and its instrument panel
 * has a single radio button per channel that sets the keyboard's channel. The side-panel toggle is
 * checked through the helper in KeyboardAppTest.
 */
package app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.TestSupport.field;
import static support.TestSupport.find;
import static support.TestSupport.findAll;
import static support.TestSupport.onEdt;
import static support.TestSupport.sounding;
import static support.TestSupport.waitFor;

import java.awt.event.KeyEvent;
import java.util.List;

import javax.sound.midi.Synthesizer;
import javax.swing.JEditorPane;
import javax.swing.JRadioButton;
import javax.swing.text.Document;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.gui.HelpPanel;
import app.gui.InstrumentPanel;
import app.gui.keyboard.PianoKeyboard;

class PianoKeysTest {

    private static PianoKeys app;

    @BeforeAll
    static void start() {
        app = new PianoKeys();
    }

    @Test
    void startsWithItsTabsAndAComputerKeySounds() throws Exception {
        assertEquals(List.of("Settings", "Instruments", "Help"), KeyboardAppTest.titles(app));
        // In this window Q sounds MIDI note 60, where KeyboardApp's check used Z for note 45.
        KeyboardAppTest.assertKeySounds(app, KeyEvent.VK_Q, 60);   // middle C
    }

    @Test
    void anInstrumentRowSetsTheKeyboardChannel() throws Exception {
        InstrumentPanel instruments = find(app.getContentPane(), InstrumentPanel.class);
        // With one button per row, index 5 is the sixth channel, zero-based channel 5.
        JRadioButton row = findAll(instruments, JRadioButton.class).get(5);
        onEdt(() -> row.setSelected(true));

        Synthesizer synth = KeyboardAppTest.synthOf(app);
        find(app.getContentPane(), PianoKeyboard.class).pressNote(40);
        // Key index 40 is one semitone above middle C at index 39, which gives note 61.
        waitFor("C#4 on channel 6", () -> sounding(synth, 5, 61));
    }

    @Test
    void hoveringAnotherRowLeavesTheKeyboardOnItsChannel() throws Exception {
        InstrumentPanel instruments = find(app.getContentPane(), InstrumentPanel.class);
        JRadioButton cello = findAll(instruments, JRadioButton.class).get(6);
        PianoKeyboard keyboard = find(app.getContentPane(), PianoKeyboard.class);
        Object channel = field(keyboard, "channel");

        // Only rollover is set, not selection, so the keyboard's channel must stay at the value
        // read before.
        onEdt(() -> cello.getModel().setRollover(true));
        assertEquals(channel, field(keyboard, "channel"));
    }

    @Test
    void theSquareButtonHidesAndRestoresTheSidePanel() throws Exception {
        KeyboardAppTest.assertTheSquareButtonHidesAndRestoresTheSidePanel(app);
    }

    @Test
    void theHelpTabHoldsTheHelpText() throws Exception {
        HelpPanel help = find(app.getContentPane(), HelpPanel.class);
        Document shown = find(help, JEditorPane.class).getDocument();
        // The whole document text is read, so the assertions can find their phrases anywhere in
        // the help.
        String text = shown.getText(0, shown.getLength());
        assertTrue(text.contains("PianoKeys Help"), text);
        assertTrue(text.contains("select Down from Keyboard Octave Shift"), text);
    }
}
