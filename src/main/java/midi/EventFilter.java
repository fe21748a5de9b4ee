/*
 * Enumerates three event-filter choices: AllEvents, ControlOnly and NotesOnly.
 */
package midi;

public enum EventFilter
{
    AllEvents,
    ControlOnly,
    NotesOnly
}
