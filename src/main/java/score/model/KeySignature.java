/*
 * Twelve keys from Ab through G, passed as the value of KeyChanged events.
 */
package score.model;

public enum KeySignature {
    Ab,
    A,
    Bb,
    B,
    C,
    Db,
    D,
    Eb,
    E,
    F,
    Gb,
    G
}
