/*
 * Key labelling modes, passed as the value of KeyLabelsChanged events.
 */
package score.model;

public enum KeyLabelMode {
    Off,
    MusicalNotes,
    ComputerKeys
}
