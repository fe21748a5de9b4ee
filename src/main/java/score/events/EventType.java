/*
 * Kinds of AppEvent; only the types ending in Changed carry a value.
 */
package score.events;

public enum EventType {
    KeyChanged,
    ClefChanged,
    TuningChanged,
    ColouringChanged,
    KeyLabelsChanged,
    OctaveShiftChanged,
    ClearHistory,
    ScrollDisable,
    ScrollEnable,
    ScrollResume,
    ScrollPause,
    ScrollSpeedChanged
}
