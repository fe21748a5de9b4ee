/*
 * Staff layouts, passed as the value of ClefChanged events.
 */
package score.model;

public enum ClefType {
    GrandStaff,
    Tenor
}
