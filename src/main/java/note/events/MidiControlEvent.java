package note.events;

import java.util.EventObject;

/**
 * A MIDI program change or controller message received from a MIDI source.
 */
public final class MidiControlEvent extends EventObject {

    private int command;
    private int channel;
    /**
     * The program number of a program change, or the controller number of a controller message.
     */
    private int data;
    /**
     * The controller value; a program change carries none and keeps 0.
     */
    private int value;

    public MidiControlEvent(Object source, int command, int channel, int data, int value) {
        super(source);
        this.command = command;
        this.channel = channel;
        this.data = data;
        this.value = value;
    }

    /**
     * Returns the command, the status byte without its channel (0xC0 program change, 0xB0
     * controller).
     */
    public final int getCommand() {
        return command;
    }

    public final int getChannel() {
        return channel;
    }

    public final int getData() {
        return data;
    }

    public final int getValue() {
        return value;
    }
}
