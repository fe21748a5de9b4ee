package note.events;

/**
 * A subset of MIDI commands distilled down from javax.sound.midi.ShortMessage.
 */
public enum MidiCommand {
    /**
     * PatchMap turns a note on with zero velocity into NoteOff.
     */
    NoteOff,
    NoteOn
}
