/*
 * Checks that each combo box of a settings panel reaches a keyboard and a note display that the
 * panel is never handed. Items are selected on the event dispatch thread, then the keyboard's key
 * colours and the staves' private fields are read. The keyboard is made the focus owner first, and
 * a Notes listener records what it plays, so the octave shift can be checked through a key press.
 */
package app.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.TestSupport.field;
import static support.TestSupport.find;
import static support.TestSupport.onEdt;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

import app.gui.keyboard.KeyLabel;
import app.gui.keyboard.PianoKey;
import app.gui.keyboard.PianoKeyboard;
import note.events.MidiCommand;
import notation.display.NoteHistoryPanel;
import score.model.ClefType;
import score.model.Colouring;
import score.model.KeyLabelMode;
import score.model.KeySignature;
import score.model.OctaveShift;
import support.TestSupport.Notes;

class KeyboardSettingsPanelTest {

    static Color highlight(PianoKeyboard keyboard, int keyIndex) {
        // Child 0 of a piano key is read here as the part whose background shows the key's
        // highlight colour.
        return ((PianoKey) keyboard.getComponent(keyIndex)).getComponent(0).getBackground();
    }

    @Test
    void theCombosChangeWhatTheKeyboardAndTheStavesUse() throws Exception {
        PianoKeyboard keyboard = new PianoKeyboard();
        FocusManager.setFocusOwner(keyboard);
        NoteHistoryPanel display = new NoteHistoryPanel();
        // The two staves are found by class name inside the display.
        Component staff = find(display, "StaffPanel");
        Component scrollingStaff = find(display, "ScrollingStaffPanel");
        KeyboardSettingsPanel settings = new KeyboardSettingsPanel(false);
        Notes played = new Notes();
        keyboard.addNoteListener(played);

        // C#1 is outside C major, so its top stays black; D major takes it in.
        assertEquals(Color.BLACK, highlight(keyboard, 4));
        onEdt(() -> settings.keyCombo.setSelectedItem(KeySignature.D));
        assertNotEquals(Color.BLACK, highlight(keyboard, 4));
        // The key signature: sharps on C and F (steps G A B C D E F).
        assertArrayEquals(new int[] { 0, 0, 0, 1, 0, 0, 1 }, (int[]) field(staff, "notes"));
        assertEquals(KeySignature.D, field(scrollingStaff, "key"));

        onEdt(() -> settings.clefCombo.setSelectedItem(ClefType.Tenor));
        assertEquals(ClefType.Tenor, field(staff, "clef"));
        assertEquals(ClefType.Tenor, field(scrollingStaff, "clef"));

        onEdt(() -> settings.colouringCombo.setSelectedItem(Colouring.Off));
        // With colouring Off the test expects no highlight at all: key 4 keeps black and key 5,
        // the white key D1, shows white.
        assertEquals(Color.BLACK, highlight(keyboard, 4));
        assertEquals(Color.WHITE, highlight(keyboard, 5));

        onEdt(() -> settings.labelCombo.setSelectedItem(KeyLabelMode.MusicalNotes));
        // keyMode is a static field of KeyLabel, so it is read from the class rather than from an
        // instance.
        assertEquals(KeyLabelMode.MusicalNotes, field(KeyLabel.class, "keyMode"));

        onEdt(() -> settings.octaveCombo.setSelectedItem(OctaveShift.Up));
        onEdt(() -> keyboard.keyPressed(new KeyEvent(keyboard, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_Z, 'z')));
        // Unshifted, Z is note 45; Up adds an octave, giving 57 on channel 0.
        assertTrue(played.has(MidiCommand.NoteOn, 57, 0));
    }
}
