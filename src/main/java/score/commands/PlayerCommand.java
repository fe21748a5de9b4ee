package score.commands;

/**
 * Defines the types of events that a <i>PlayerEvent</i> source can
 * generate.
 */
public enum PlayerCommand {

    /**
     * This type defines the event that starts a MIDI sequence. No value is
     * associated with this event.
     */
    Play,
    /**
     * This type defines the event that stops a MIDI sequence. No value is
     * associated with this event.
     */
    Stop,
    /**
     * This type defines the event that pauses a MIDI sequence. No value is
     * associated with this event.
     */
    Pause,
    /**
     * This type defines the event that sets a MIDI sequence. The object
     * associated with this event is of type <i>Sequence</i>.
     */
    SetSequence,
    /**
     * This type defines the event that closes a MIDI sequence. No value is
     * associated with this event.
     */
    CloseSequence,
    /**
     * This event defines the event that changes the speed of playback.
     * The object associated with this event is of type <i>Double</i>.
     */
    SpeedChange,
    /**
     * This event defines the event to create a new looping setting. The
     * object associated with this value should be an array of four Long
     * values: the looping flag (zero disables looping, non-zero enables
     * it), the loop start, the loop end and the repeat delay.
     */
    LoopChange,
    /**
     * This event is used to transpose the sequence. The object associated
     * with this event is of type <i>Integer</i>.
     */
    KeyTranspose
}
