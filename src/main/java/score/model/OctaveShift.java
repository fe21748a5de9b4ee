/*
 * Octave shift settings, passed as the value of OctaveShiftChanged events.
 */
package score.model;

public enum OctaveShift {
    Up,
    None,
    Down;
}
