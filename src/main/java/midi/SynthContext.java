/*
 * Wraps the default Java Sound synthesizer. The constructor opens it, caches its channels and
 * default soundbank, and closes any transmitters it already has. As a ChannelListener2, it turns
 * each incoming note event into a noteOn or noteOff call on the matching synthesizer channel. It
 * also looks up instruments by bank and program, and hands out receivers that feed raw MIDI
 * straight to the synthesizer.
 */
package midi;

import java.util.List;

import javax.sound.midi.Instrument;
import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Patch;
import javax.sound.midi.Receiver;
import javax.sound.midi.Soundbank;
import javax.sound.midi.Synthesizer;
import javax.sound.midi.Transmitter;

import event.listeners.ChannelListener2;
import note.events.MidiCommand;
import note.events.MidiEvent;

public final class SynthContext implements ChannelListener2 {
    
    /**
     * The synthesizer device associated with this context.
     */
    private Synthesizer synthesizer = null;

    /**
     * Array of MIDI channels supported by the synthesizer.
     */
    private MidiChannel[] channels;

    /**
     * Repository of MIDI instrument program definitions.
     */
    private Soundbank soundbank;

    public SynthContext() {
        try {
            synthesizer = MidiSystem.getSynthesizer();
            synthesizer.open();
            channels = synthesizer.getChannels();
        } catch (MidiUnavailableException e) {
            e.printStackTrace();
            // If no synthesizer can be opened, the whole JVM exits with status 1, so the code
            // after this point can rely on synthesizer and channels being set.
            System.exit(1);
        }

        synthesizer.getAvailableInstruments();
        soundbank = synthesizer.getDefaultSoundbank();

        List<Receiver> receivers = synthesizer.getReceivers();
        System.err.println(receivers.size() + " active Receivers SYNTH");
        for (Receiver r : receivers) {
            System.err.println(r);
        }
        List<Transmitter> transmitters = synthesizer.getTransmitters();
        System.err.println(transmitters.size() + " active Transmitters SYNTH");
        // Each transmitter the synthesizer already has is printed to standard error and then
        // closed.
        for (Transmitter t : transmitters) {
            System.err.println(t);
            t.close();
        }
    }

    public final Instrument getInstrument(int bank, int program) {
        // A bank the soundbank lacks gives bank 0's program, which is what the synthesizer plays.
        Instrument instrument = soundbank.getInstrument(new Patch(bank, program));
        return instrument != null ? instrument : soundbank.getInstrument(new Patch(0, program));
    }

    @Override
    public final void onNote(MidiEvent event) {
        // The event's channel indexes the cached channel array directly, so it must lie within the
        // synthesizer's channel count or an ArrayIndexOutOfBoundsException is thrown.
        MidiChannel channel = channels[event.getChannel()];
        int pitch = event.getNote();
        MidiCommand command = event.getCommand();

        switch (command) {
            case NoteOn:
                // Velocity arrives as a fraction and is scaled back to 0-127; PatchMap sends
                // raw/127.0, so a raw 100 becomes 0.787..., and 127.0 times that rounds back to
                // 100.
                channel.noteOn(pitch, (int) Math.round(127.0 * event.getVelocity()));
                break;
            case NoteOff:
                // Note off carries no velocity, so only the pitch is passed.
                channel.noteOff(pitch);
        }
    }

    /**
     * Return the Synthesizer implementation associated with this context.
     *
     * @return The synthesizer for this context
     */
    public final Synthesizer getSynthesizer() {
        return synthesizer;
    }

    /**
     * Each call asks the synthesizer for a receiver; if none is available, the method returns
     * null, so callers must check before sending.
     */
    public final Receiver createReceiver() {
        Receiver receiver = null;

        try {
            receiver = synthesizer.getReceiver();
        } catch (MidiUnavailableException mue) {
            System.out.println("Unable to get Receiver for synthesizer");
        }

        return receiver;
    }
}
