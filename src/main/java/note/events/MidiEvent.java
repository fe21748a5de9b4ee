/*
 * Carries one note event (NoteOn or NoteOff, pitch, channel and velocity) from its source to
 * listeners. Pitch and channel can be rewritten after construction through setters, while kind and
 * velocity stay fixed.
 */
package note.events;

import java.util.EventObject;

/**
 * Representation of note information received from a MIDI source.
 * 
 */
public final class MidiEvent extends EventObject {
    
    private MidiCommand kind;
    private int pitch;
    private int channel;
    /**
     * Fraction of full velocity; PatchMap fills it as the raw velocity divided by 127.0, so 127
     * gives 1.0 and 0 gives 0.0.
     */
    private double velocity;
    
    public MidiEvent(Object source, MidiCommand kind, int pitch, int channel, double velocity) {
        super(source);
        this.kind = kind;
        this.pitch = pitch;
        this.velocity = velocity;
        this.channel = channel;
    }
    
    public final int getNote() {
        return pitch;
    }
    
    public final void setNote(int pitch) {
        this.pitch = pitch;
    }
    
    public final void setChannel(int channel) {
        this.channel = channel;
    }
    
    public final int getChannel() {
        return channel;
    }
    
    public final double getVelocity() {
        return velocity;
    }
    
    public final MidiCommand getCommand() {
        return kind;
    }
}
