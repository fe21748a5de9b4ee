/*
 * Checks the key-signature tables in DefaultSettings for a sharp key, a flat key and C major, then
 * the scale colours and the white-key test. In the seven-entry tables the letters run G A B C D E
 * F, with 1 for a sharp and -1 for a flat. The twelve-entry tables follow the pitch order given in
 * the comment below.
 */
package score.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class DefaultSettingsTest {

    // Tables indexed by (pitch + 1) % 12: G#/Ab, A, A#/Bb, B, C, C#/Db, D, D#/Eb, E, F, F#/Gb, G.

    @Test
    void aSharpKeySpellsUpwardsAndSignsItsSharps() {
        KeySignature d = KeySignature.D;
        // D marks indexes 3 and 6, C and F, as sharp.
        assertArrayEquals(new int[] { 0, 0, 0, 1, 0, 0, 1 }, DefaultSettings.notesOf(d));   // C# F#
        // staffPositionsOf gives each letter its place in the order the signs are drawn.
        assertEquals(0, DefaultSettings.staffPositionsOf(d)[6]);   // F first
        assertEquals(1, DefaultSettings.staffPositionsOf(d)[3]);   // then C
        assertFalse(DefaultSettings.isShifted(d));
        // noteOffsetsOf gives the letter each pitch is written on, counting A as 0; sharps spell
        // upward, so A# sits on A (0) and C# on C (2).
        assertArrayEquals(new int[] { -1, 0, 0, 1, 2, 2, 3, 3, 4, 5, 5, 6 }, DefaultSettings.noteOffsetsOf(d));
        // keyPositionsOf gives the sign to draw, 1 for a sharp, -1 for a flat, 2 for a natural and
        // 0 for none; C and F take naturals because the key sharpens them.
        assertArrayEquals(new int[] { 1, 0, 1, 0, 2, 0, 0, 1, 0, 2, 0, 0 }, DefaultSettings.keyPositionsOf(d));
    }

    @Test
    void aFlatKeySpellsDownwardsAndShiftsItsSeventhSign() {
        KeySignature eb = KeySignature.Eb;
        assertArrayEquals(new int[] { 0, -1, -1, 0, 0, -1, 0 }, DefaultSettings.notesOf(eb));   // Bb Eb Ab
        // Flats are drawn B E A D G C F: B (index 2) gets 0, E (5) gets 1, and F (6) gets 6.
        assertArrayEquals(new int[] { 4, 2, 0, 5, 3, 1, 6 }, DefaultSettings.staffPositionsOf(eb));
        assertTrue(DefaultSettings.isShifted(eb));
        // Flats spell downward: Bb (index 2) sits on B (1) and Db (index 5) on D (3).
        assertArrayEquals(new int[] { 0, 0, 1, 1, 2, 3, 3, 4, 4, 5, 6, 6 }, DefaultSettings.noteOffsetsOf(eb));
        assertArrayEquals(new int[] { 0, 2, 0, 2, 0, -1, 0, 0, 2, 0, -1, 0 }, DefaultSettings.keyPositionsOf(eb));
    }

    @Test
    void cMajorHasNoSignatureAndSharpensBlackKeys() {
        KeySignature c = KeySignature.C;
        assertArrayEquals(new int[7], DefaultSettings.notesOf(c));
        // In C every black key (G#, A#, C#, D# and F#) is written as a sharp.
        assertArrayEquals(new int[] { 1, 0, 1, 0, 0, 1, 0, 1, 0, 0, 1, 0 }, DefaultSettings.keyPositionsOf(c));
        assertEquals(-1, DefaultSettings.noteOffsetsOf(c)[0]);
    }

    @Test
    void coloursFollowTheScaleAndOffStaysVisible() {
        Color[] rainbow = DefaultSettings.getColours(Colouring.Rainbow);
        assertEquals(Color.LIGHT_GRAY, rainbow[1]);   // a minor second is outside the scale
        // Seven distinct colours remain once grey is left out.
        assertEquals(7, java.util.Arrays.stream(rainbow).filter(c -> c != Color.LIGHT_GRAY).distinct().count());
        for (Color c : DefaultSettings.getColours(Colouring.Off)) {
            assertEquals(Color.BLACK, c);
        }
        // isWhiteKey takes key indexes that count A as 0, so 3 is C.
        assertTrue(DefaultSettings.isWhiteKey(3));    // C
        assertFalse(DefaultSettings.isWhiteKey(4));   // C#
        assertTrue(DefaultSettings.isWhiteKey(8));    // F
    }
}
