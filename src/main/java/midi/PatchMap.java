package midi;

import java.util.Vector;

import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Synthesizer;

import event.listeners.ChannelListener2;
import event.listeners.InstrumentListener;
import note.events.MidiCommand;
import note.events.MidiControlEvent;
import note.events.MidiEvent;

/**
 * Represents the state of the patch and controller values of a MIDI device.
 * Serves as a filter for MIDI control values and messages.
 */
public final class PatchMap implements Receiver {

    /**
     * An array of MIDI bank select values indexed by channel number.
     */
    private int[] banks;
    private Vector noteListeners = new Vector();
    private Vector controlListeners = new Vector();

    public PatchMap(Synthesizer synth) {
        synth.getAvailableInstruments();
        synth.getLoadedInstruments();

        // One bank value per MIDI channel, indexes 0-15, all starting at 0.
        banks = new int[16];
    }

    private void dispatchNote(MidiCommand kind, int channel, byte[] message) {
        int pitch = message[1] & 0xFF;
        int velocity = message[2] & 0xFF;
        // A NoteOn with zero velocity is treated as a NoteOff
        if (velocity == 0) {
            kind = MidiCommand.NoteOff;
        }
        // Velocity is scaled to 0.0-1.0, so 100 becomes about 0.787.
        MidiEvent event = new MidiEvent(this, kind, pitch, channel, velocity / 127.0);
        if (event != null) {
            for (Object o : noteListeners) {
                final ChannelListener2 target = (ChannelListener2) o;
                target.onNote(event);
            }
        }
    }

    /**
     * Update the PatchMap data structure and distribute MIDI events to the
     * listeners.
     * 
     * @param message The MIDI data in a device-specific format
     * @param timeStamp The time-stamp for this message
     */
    @Override
    public final void send(MidiMessage message, long timeStamp) {
        int status = message.getStatus();
        int command = status & 0xF0;
        // The low nibble gives channel 0-15 and indexes banks.
        int channel = status & 0x0F;
        byte[] data = message.getMessage();
        int controller;

        // Messages other than note, program and controller changes are ignored.
        switch (command) {
            case ShortMessage.NOTE_OFF:
                dispatchNote(MidiCommand.NoteOff, channel, data);
                break;
            case ShortMessage.NOTE_ON:
                dispatchNote(MidiCommand.NoteOn, channel, data);
                break;
            case ShortMessage.PROGRAM_CHANGE:
                // A program change carries only the program number, so the value field is 0.
                dispatchControl(new MidiControlEvent(this, command, channel, data[1] & 0xFF, 0));
                break;
            case ShortMessage.CONTROL_CHANGE:
                // Controllers 0 and 32 are bank select MSB and LSB
                if ((controller = data[1] & 0xFF) == 0) {
                    // The MSB goes above bit 7 and keeps the low seven bits. An LSB of 5 followed
                    // by an MSB of 1 gives 128 + 5 = 133.
                    banks[channel] = ((data[2] & 0xFF) << 7) + (banks[channel] & 0x7F);
                } else if (controller == 32) {
                    banks[channel] = (banks[channel] & ~0x7F) + (data[2] & 0x7F);
                } else {
                    // Bank select messages are absorbed here and never reach listeners. Other
                    // controllers pass on with their number and value.
                    dispatchControl(new MidiControlEvent(this, command, channel, data[1] & 0xFF, data[2] & 0xFF));
                }
        }
    }

    @Override
    public final void close() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Return the controller value for the specified channel.
     * 
     * @param channel The channel number
     * @return the bank selected on that channel
     */
    public final int getBank(int channel) {
        // Index must be 0-15; the value combines both bank select messages.
        return banks[channel];
    }

    public final void addNoteListener(ChannelListener2 l) {
        noteListeners.add(l);
    }

    public final void addControlListener(InstrumentListener l) {
        controlListeners.add(l);
    }

    private void dispatchControl(MidiControlEvent event) {
        if (event == null) {
            return;
        }

        for (Object o : controlListeners) {
            final InstrumentListener target = (InstrumentListener) o;
            target.onControlChange(event);
        }
    }
}
