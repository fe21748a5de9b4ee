package score.model;

import java.awt.Color;

/**
 * The settings that the keyboard and the staves start with, and the colour and staff tables that
 * follow a musical key. Letters are counted in staff steps from A: A=0, B=1, C=2 ... G=6.
 */
public final class DefaultSettings {

    /** The musical key at start-up. */
    public static final KeySignature DEFAULT_KEY = KeySignature.C;

    /** The staves at start-up. */
    public static final ClefType DEFAULT_CLEF = ClefType.GrandStaff;

    /** The colouring of notes and piano keys at start-up. */
    public static final Colouring colouring = Colouring.Rainbow;

    /** The piano key labels at start-up: the computer keys that play them. */
    public static final KeyLabelMode keyLabelMode = KeyLabelMode.ComputerKeys;

    /** The octave shift of the computer keys at start-up. */
    public static final OctaveShift defaultOctaveShift = OctaveShift.None;

    /** The colours given to the seven degrees of the major scale, tonic first. */
    private static final Color[] RAINBOW = {
        Color.RED, Color.ORANGE, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA };

    /** The tuning of A4 in Hz, as the last TuningChanged event set it. */
    private static double tuning = 440.0;

    private DefaultSettings() { }

    /**
     * Keeps the tuning carried by a TuningChanged event.
     *
     * @param hertz The new tuning
     */
    public static void setTuning(double hertz) {
        tuning = hertz;
    }

    /**
     * Tells whether a key is white.
     *
     * @param index The key index modulo 12, 0 being A
     * @return True for a white key
     */
    public static boolean isWhiteKey(int index) {
        // Counted from C, white keys fall on even semitones below F and on odd ones from F on.
        int fromC = (index + 9) % 12;
        return (fromC < 5) == (fromC % 2 == 0);
    }

    /**
     * Returns the colour of each interval above the tonic. Notes outside the major scale are
     * LIGHT_GRAY, which the piano keys leave unhighlighted; Off paints every note black.
     *
     * @param scheme The colouring
     * @return Twelve colours, indexed by semitones above the tonic
     */
    public static Color[] getColours(Colouring scheme) {
        Color[] colours = new Color[12];
        int degree = 0;
        for (int interval = 0; interval < 12; interval++) {
            if (scheme == Colouring.Off) {
                colours[interval] = Color.BLACK;
            } else if (isWhiteKey((interval + 3) % 12)) {
                // The white keys from C are the major scale.
                colours[interval] = RAINBOW[degree++];
            } else {
                colours[interval] = Color.LIGHT_GRAY;
            }
        }
        return colours;
    }

    /**
     * Returns each note's staff step within the group that starts at A, indexed by
     * (pitch + 1) % 12 with pitch 0 as A0. A sharp key writes a black key on the letter below it,
     * a flat key on the letter above it, so G# is -1 and Ab is 0.
     *
     * @param key The musical key
     * @return Twelve staff steps
     */
    public static int[] noteOffsetsOf(KeySignature key) {
        int[] offsets = new int[12];
        boolean sharpKey = fifthsOf(key) >= 0;
        int step = -1;
        for (int k = 0; k < 12; k++) {
            boolean white = isWhiteKey((k + 11) % 12);
            if (white) {
                step++;
            }
            offsets[k] = (white || sharpKey) ? step : step + 1;
        }
        return offsets;
    }

    /**
     * Returns the accidental to draw beside each note in the key, indexed as noteOffsetsOf:
     * -1 flat, 0 none, 1 sharp, 2 natural.
     *
     * @param key The musical key
     * @return Twelve accidentals
     */
    public static int[] keyPositionsOf(KeySignature key) {
        int[] offsets = noteOffsetsOf(key);
        int[] accidentals = new int[12];
        int blackKeySign = fifthsOf(key) >= 0 ? 1 : -1;
        for (int k = 0; k < 12; k++) {
            int inKey = signOf(key, (offsets[k] + 7) % 7);
            int written = isWhiteKey((k + 11) % 12) ? 0 : blackKeySign;
            accidentals[k] = (written == inKey) ? 0 : (written == 0 ? 2 : written);
        }
        return accidentals;
    }

    /**
     * Returns the key signature by staff step upward from G: G, A, B, C, D, E, F.
     *
     * @param key The musical key
     * @return Seven signs: 1 sharp, -1 flat, 0 none
     */
    public static int[] notesOf(KeySignature key) {
        int[] signs = new int[7];
        for (int i = 0; i < 7; i++) {
            signs[i] = signOf(key, (i + 6) % 7);
        }
        return signs;
    }

    /**
     * Returns the horizontal slot of each sign of notesOf, in the order the signs are written:
     * F C G D A E B for sharps, B E A D G C F for flats.
     *
     * @param key The musical key
     * @return Seven slots, indexed as notesOf
     */
    public static int[] staffPositionsOf(KeySignature key) {
        int[] slots = new int[7];
        for (int slot = 0; slot < 7; slot++) {
            slots[(letterOf(key, slot) + 1) % 7] = slot;
        }
        return slots;
    }

    /**
     * Tells whether the seventh step, F, is drawn an octave lower, as flat signatures place it.
     *
     * @param key The musical key
     * @return True for a flat key
     */
    public static boolean isShifted(KeySignature key) {
        return fifthsOf(key) < 0;
    }

    /**
     * Returns the number of sharps of the key, or minus its number of flats.
     */
    private static int fifthsOf(KeySignature key) {
        // Ab is 8 semitones above C, and each fifth up adds a sharp: G 1, D 2 ... Gb is 6 flats.
        int sharps = (key.ordinal() + 8) * 7 % 12;
        return sharps < 6 ? sharps : sharps - 12;
    }

    /**
     * Returns the letter of the signature's sign in the given slot: sharps climb by fifths from F,
     * flats fall by fifths from B.
     */
    private static int letterOf(KeySignature key, int slot) {
        return fifthsOf(key) >= 0 ? (5 + 4 * slot) % 7 : (1 + 3 * slot) % 7;
    }

    /**
     * Returns the sign that the key puts on a letter: 1 sharp, -1 flat, 0 none.
     */
    private static int signOf(KeySignature key, int letter) {
        int fifths = fifthsOf(key);
        for (int slot = 0; slot < Math.abs(fifths); slot++) {
            if (letterOf(key, slot) == letter) {
                return Integer.signum(fifths);
            }
        }
        return 0;
    }
}
