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
import javax.swing.JTabbedPane;
import javax.swing.text.Document;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.gui.HelpPanel;
import app.gui.InstrumentPanel;
import app.gui.keyboard.PianoKeyboard;
import midi.SynthContext;

class PianoKeysTest {

    private static PianoKeys app;

    @BeforeAll
    static void start() {
        app = new PianoKeys();
    }

    @Test
    void startsWithItsTabsAndAComputerKeySounds() throws Exception {
        JTabbedPane tabs = find(app.getContentPane(), JTabbedPane.class);
        assertEquals(List.of("Settings", "Instruments", "Help"), KeyboardAppTest.titles(tabs));

        PianoKeyboard keyboard = find(app.getContentPane(), PianoKeyboard.class);
        assertTrue(keyboard.hasFocus());
        Synthesizer synth = ((SynthContext) field(app, "midiInput")).getSynthesizer();
        onEdt(() -> keyboard.dispatchEvent(new KeyEvent(keyboard, KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), 0, KeyEvent.VK_Q, 'q')));
        int channel = (Integer) field(keyboard, "channel");   // the Instruments rows may have moved it
        waitFor("Q sounds middle C", () -> sounding(synth, channel, 60));
    }

    @Test
    void anInstrumentRowSetsTheKeyboardChannel() throws Exception {
        InstrumentPanel instruments = find(app.getContentPane(), InstrumentPanel.class);
        JRadioButton row = findAll(instruments, JRadioButton.class).get(5);
        onEdt(() -> row.setSelected(true));

        Synthesizer synth = ((SynthContext) field(app, "midiInput")).getSynthesizer();
        find(app.getContentPane(), PianoKeyboard.class).pressNote(40);
        waitFor("C#4 on channel 6", () -> sounding(synth, 5, 61));
    }

    @Test
    void theHelpTabHoldsTheHelpText() throws Exception {
        HelpPanel help = find(app.getContentPane(), HelpPanel.class);
        Document shown = find(help, JEditorPane.class).getDocument();
        String text = shown.getText(0, shown.getLength());
        assertTrue(text.contains("PianoKeys Help"), text);
        assertTrue(text.contains("select Down from Keyboard Octave Shift"), text);
    }
}
