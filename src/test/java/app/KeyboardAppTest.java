/*
 * Drives a whole KeyboardApp window, built once and shared by every test, through its Swing
 * components: the tab titles, the computer keyboard and piano, the instrument rows, the
 * transport's play button and the side-panel toggle. Private fields such as the synth context, the
 * keyboard's channel and the transport's icons are read reflectively through TestSupport.field.
 * Sound is checked by polling whether the synthesizer has the note sounding. The window and the
 * player state persist between tests, so a test that starts playback stops it at its end. Some
 * helpers are static so that PianoKeysTest can run the same checks on its own window.
 */
package app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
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
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.gui.InstrumentPanel2;
import app.gui.keyboard.PianoKeyboard;
import audio.output.AudioOutput;
import exceptions.AudioException;
import notation.display.NoteHistoryPanel;
import midi.MidiPlayer;
import midi.MidiPlayerTest;
import midi.PlaybackState;
import midi.SynthContext;
import player.ui.TransportPanel;
import score.commands.EventBus;
import score.commands.PlayerCommand;
import score.commands.PlayerEvent;

class KeyboardAppTest {

    private static KeyboardApp app;

    @BeforeAll
    static void start() {
        // Returns only once the keyboard holds the focus.
        app = new KeyboardApp();
    }

    /**
     * Returns the first three tab titles of the window's tabbed pane; a window with fewer tabs
     * makes getTitleAt throw.
     */
    static List<String> titles(JFrame app) {
        JTabbedPane tabs = find(app.getContentPane(), JTabbedPane.class);
        return List.of(tabs.getTitleAt(0), tabs.getTitleAt(1), tabs.getTitleAt(2));
    }

    /**
     * Reaches the synthesizer through the window's private synthContext field, so it serves any
     * window that holds a field of that name.
     */
    static Synthesizer synthOf(JFrame app) throws ReflectiveOperationException {
        return ((SynthContext) field(app, "synthContext")).getSynthesizer();
    }

    /** The keyboard holds the focus, and the computer key sounds its note on the keyboard's channel. */
    static void assertKeySounds(JFrame app, int keyCode, int note) throws Exception {
        PianoKeyboard keyboard = find(app.getContentPane(), PianoKeyboard.class);
        assertTrue(keyboard.hasFocus());
        // The press goes through dispatchEvent rather than a direct keyPressed call, so the
        // keyboard's registered key listeners handle it as they would real input.
        onEdt(() -> keyboard.dispatchEvent(new KeyEvent(keyboard, KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED)));
        int channel = (Integer) field(keyboard, "channel");   // the Instruments rows may have moved it
        Synthesizer synth = synthOf(app);
        // waitFor keeps polling until the synthesizer reports the note on the channel read just
        // above, or gives up.
        waitFor("note " + note + " sounds", () -> sounding(synth, channel, note));
    }

    @Test
    void startsWithItsTabsAndAComputerKeySounds() throws Exception {
        assertEquals(List.of("Settings", "Instruments", "MIDI Files"), titles(app));
        assertFalse(find(app.getContentPane(), TransportPanel.class).isVisible());
        // Z is key index 24 of the piano, and the key index plus 21 gives MIDI note 45.
        assertKeySounds(app, KeyEvent.VK_Z, 45);   // A2
    }

    @Test
    void withNoAudioOutputLineItSaysSoAndExits() throws Exception {
        // Starts the application in a fresh JVM with the same class path, because a failed start
        // is expected to end that process with exit code 1, and that would end this test's own
        // JVM.
        ProcessBuilder run = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "app.KeyboardApp");
        run.environment().put("ALSA_CONFIG_PATH", "/dev/null");   // ALSA with no device at all
        run.redirectErrorStream(true);
        Process app = run.start();
        // Reading all of the merged output before waitFor drains the pipe, so the child cannot
        // stall on a full buffer.
        String printed = new String(app.getInputStream().readAllBytes());
        assertEquals(1, app.waitFor());
        assertTrue(printed.contains("Output line unavailable"), printed);
        // The same failure is checked in-process: asking for a mixer by a name that no mixer has
        // throws AudioException.
        assertThrows(AudioException.class, () -> new AudioOutput("no such mixer"));
    }

    @Test
    void theInstrumentRowsReachTheDisplayAndTheKeyboard() throws Exception {
        InstrumentPanel2 instruments = find(app.getContentPane(), InstrumentPanel2.class);
        // Each channel's row holds its Display button, then its Keyboard button.
        List<JRadioButton> rows = findAll(instruments, JRadioButton.class);
        // Each row has two buttons, so index 2 * 4 is row 4's Display button and index 2 * 3 + 1
        // is row 3's Keyboard button.
        onEdt(() -> rows.get(2 * 4).setSelected(true));
        onEdt(() -> rows.get(2 * 3 + 1).setSelected(true));

        // Display channel 0 is the keyboard's own row, so MIDI channel row 4 appears as display
        // channel 5.
        assertTrue(find(app.getContentPane(), NoteHistoryPanel.class).isChannelEnabled(4 + 1));
        Synthesizer synth = synthOf(app);
        find(app.getContentPane(), PianoKeyboard.class).pressNote(39);
        // Key index 39 is MIDI note 60, and it sounds on synthesizer channel 3, the zero-based row
        // chosen as the keyboard's.
        waitFor("middle C on channel 4", () -> sounding(synth, 3, 60));
    }

    @Test
    void theSpaceBarLeavesThePlayButtonMatchingThePlayer() throws Exception {
        PianoKeyboard keyboard = find(app.getContentPane(), PianoKeyboard.class);
        TransportPanel transport = find(app.getContentPane(), TransportPanel.class);
        JButton playPause = (JButton) field(transport, "playPauseButton");
        // A sequence must be set and playing before the space bar has something to pause.
        EventBus.fireEvent(new PlayerEvent(this, PlayerCommand.SetSequence, MidiPlayerTest.sequence()));
        EventBus.fireEvent(new PlayerEvent(this, PlayerCommand.Play, null));

        KeyEvent space = new KeyEvent(keyboard, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' ');
        onEdt(() -> keyboard.keyPressed(space));
        // Each space press toggles the player, and the button must switch to the icon for the
        // other action; the test checks this by identity against the transport's own icon fields.
        assertEquals(PlaybackState.Paused, MidiPlayer.getState());
        assertSame(field(transport, "playIcon"), playPause.getIcon());
        onEdt(() -> keyboard.keyPressed(space));
        assertEquals(PlaybackState.Playing, MidiPlayer.getState());
        assertSame(field(transport, "pauseIcon"), playPause.getIcon());
        // Stopping leaves the shared player idle for the other tests.
        EventBus.fireEvent(new PlayerEvent(this, PlayerCommand.Stop, null));
    }

    @Test
    void theSquareButtonHidesAndRestoresTheSidePanel() throws Exception {
        assertTheSquareButtonHidesAndRestoresTheSidePanel(app);
    }

    static void assertTheSquareButtonHidesAndRestoresTheSidePanel(JFrame app) throws Exception {
        JTabbedPane tabs = find(app.getContentPane(), JTabbedPane.class);
        JButton toggle = findAll(app.getContentPane(), JButton.class).stream()
                .filter(b -> "Hide/Show the Settings Panel".equals(b.getToolTipText())).findFirst().get();

        onEdt(toggle::doClick);
        // Hiding detaches the container that holds the tabs from the content pane, so the tabs'
        // grandparent becomes null; showing the panel puts the container back.
        assertNull(tabs.getParent().getParent());
        onEdt(toggle::doClick);
        assertSame(app.getContentPane(), tabs.getParent().getParent());
    }
}
