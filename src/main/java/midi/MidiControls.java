package midi;

import java.util.Vector;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;

import exceptions.PlayerException;
import score.commands.EventBus;
import score.commands.EventListener;
import score.commands.PlayerEvent;

/**
 * Transposes note messages and sends MIDI messages to one or more Receiver
 * targets. Outside senders are only aware of this class, while knowledge of
 * the active receivers is wholly contained in this class.
 */
public final class MidiControls implements EventListener, Receiver {

    /**
     * Semitone offset added to note pitch; set by KeyTranspose events.
     */
    private int transpose = 0;
    /**
     * Holds ReceiverEntry objects in the order they were added.
     */
    private Vector targets = new Vector();

    public MidiControls() {
        // Registers on the player bus at construction so transpose follows KeyTranspose events.
        EventBus.addListener(this);
    }
    
    /**
     * Transmit a MIDI message.
     *
     * @param message The MIDI data in a device-specific format
     * @param timeStamp The time-stamp for this message
     */
    @Override
    public final void send(MidiMessage message, long timeStamp) {
        int status = message.getStatus();
        // The high nibble is the command. The low nibble, the channel, is tested separately below.
        int command = status & 0xF0;

        MidiMessage outgoing = message;
        byte[] bytes = outgoing.getMessage();

        for (Object o : targets) {
            final ReceiverEntry target = (ReceiverEntry) o;

            // Only note on and note off can be rewritten; all other messages are sent as received.
            // A ControlOnly target gets no notes.
            switch (command) {
                case ShortMessage.NOTE_ON:
                case ShortMessage.NOTE_OFF:
                    if (target.filter == EventFilter.ControlOnly) {
                        continue;
                    }
                    // Channel 9 (percussion) is never transposed
                    if ((status & 0xF) != 9) {
                        // bytes is a copy that is never written, so every target is shifted once.
                        int pitch = bytes[1] & 0xFF;
                        
                        // Apply transposition
                        pitch += transpose;
                        
                        // Clip to note numbers 0-127 (a legality check)
                        if (pitch < 0) {
                            pitch = 0;
                        } else if (pitch > 127) {
                            pitch = 127;
                        }
                        int velocity = bytes[2] & 0xFF;
                        
                        // A new message carries the new pitch with the original status and
                        // velocity.
                        ShortMessage sm = new ShortMessage();
                        try {
                            sm.setMessage(status, pitch, velocity);
                        } catch (InvalidMidiDataException ime) {
                            System.err.println("Invalid MIDI data");
                            ime.printStackTrace();
                        }
                        outgoing = sm;
                    }
            }
            target.receiver.send(outgoing, timeStamp);
        }
    }

    /**
     * Release the resources associated with this instance.
     */
    @Override
    public final void close() {
        EventBus.removeListener(this);
    }

    /**
     * Add a Receiver target.
     * 
     * @param receiver The Receiver target
     * @param filter The event filter indicating which event types to pass
     */
    public final void addTarget(Receiver receiver, EventFilter filter) {
        targets.add(new ReceiverEntry(this, receiver, filter));
    }
    
    /**
     * Intercept playback control events and update the transpose value.
     * 
     * @param event The incoming event
     */
    @Override
    public final void sequencerChanged(PlayerEvent event) {
        // Only KeyTranspose is handled; other player events leave transpose unchanged.
        switch (event.getType()) {
            case KeyTranspose:
                try {
                    transpose = event.getTranspose();
                } catch (PlayerException px) {
                    System.err.println("Not a KeyTranspose message");
                    px.printStackTrace();
                }
        }
    }

}
