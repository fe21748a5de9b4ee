/*
 * Drives a Java Sound sequencer from PlayerEvents delivered through EventBus. The constructor
 * opens the sequencer, logs its receivers and transmitters, registers as a listener and starts a
 * LoopRunner thread. sequencerChanged switches on the command: it plays, stops or pauses, loads or
 * closes a sequence, changes speed, sets a loop region, or restarts a running sequencer. The
 * static state field and the package-visible loop fields are shared with LoopRunner. Speed and
 * loop changes recompute loopPlayDelay, which that thread uses as its play time.
 */
package midi;

import java.util.List;

import score.commands.EventBus;
import score.commands.EventListener;
import score.commands.PlayerCommand;
import score.commands.PlayerEvent;
import exceptions.PlayerException;
import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Synthesizer;
import javax.sound.midi.Transmitter;

public final class MidiPlayer implements EventListener
{
    // *********** S T A T I C S **************  //
    // current playback state, shared with the loop runner
    static PlaybackState state = PlaybackState.Stopped;

    // ************* F I E L D S ***************** //
    Sequencer sequencer = null;
    private Receiver receiver;
    // overall, master loop indicator
    boolean looping = false;
    /**
     * loopStart is in sequencer microseconds; loopPlayDelay and loopGapDelay are milliseconds that
     * LoopRunner sleeps for.
     */
    long loopStart, loopPlayDelay, loopGapDelay;
    /**
     * Loop end in microseconds, kept so loopPlayDelay can be recomputed when the speed changes.
     */
    private long loopEnd;
    private double speed = 1.0; // default speed
    private LoopRunner loopRunner;
    private Thread loopThread;

    // ************** M E T H O D S *****************//
    public MidiPlayer(Receiver rx)
    {
        // receiver for the sequencer output when it is not a synthesizer
        receiver = rx;
        try
        {
            // Passing false asks for a sequencer that is not linked to the default device, so its
            // output reaches a receiver only when one is wired up in SetSequence.
            sequencer = MidiSystem.getSequencer(false);
        }
        catch (MidiUnavailableException e)
        {
            System.err.println("Unable to get midi sequencer");
        }
        if (sequencer == null) System.err.println("No midi sequencer found");
        try
        {
            sequencer.open();
        }
        catch (MidiUnavailableException e)
        {
            System.err.println("Unable to open midi sequencer");
        }
        List<Receiver> receivers = sequencer.getReceivers();
        System.err.println(receivers.size() + " active Receivers SEQ");
        for (Receiver r : receivers)
            System.err.println(r);
        List<Transmitter> transmitters = sequencer.getTransmitters();
        System.err.println(transmitters.size() + " active Transmitters SEQ");
        for (Transmitter t : transmitters)
            System.err.println(t);
        EventBus.addListener(this);
        // The loop thread starts idle and only plays once a LoopChange sets looping and a sequence
        // is loaded.
        loopRunner = new LoopRunner(this);
        loopThread = new Thread(loopRunner);
        loopThread.start();
    }

    public final Sequencer getSequencer()
    {
        return sequencer;
    }

    public final static PlaybackState getState()
    {
        return state;
    }

    @Override
    public final void sequencerChanged(final PlayerEvent event)
    {

        try
        {
            PlayerCommand command = event.getType();
            System.err.println("MSP " + command);
            switch (command)
            {
            case Play:
                // Play, Stop, Pause, SpeedChange and LoopChange do nothing on a closed sequencer,
                // for example after CloseSequence.
                if (!sequencer.isOpen()) return;
                sequencer.start();
                state = PlaybackState.Playing;
                break;
            case Stop:
                if (!sequencer.isOpen()) return;
                sequencer.stop(); // we support real stop
                // Rewinding to tick 0 is what separates Stop from Pause, which keeps the position
                // so Play resumes from there.
                sequencer.setTickPosition(0);
                state = PlaybackState.Stopped;
                break;
            case Pause:
                // Ignored when stopped, so state never moves from Stopped to Paused. Paused also
                // keeps LoopRunner from replaying.
                if (state == PlaybackState.Stopped) return;
                if (!sequencer.isOpen()) return;
                sequencer.stop();
                state = PlaybackState.Paused;
                break;
            case SetSequence:
                Sequence s = event.getSequence();
                if (sequencer.isOpen()) sequencer.stop();
                // Closing and reopening resets the sequencer before the new sequence is set. The
                // state field is left unchanged.
                sequencer.close();
                try
                {
                    sequencer.open();
                }
                catch (MidiUnavailableException e)
                {
                    System.err.println("Unable to open midi sequencer");
                }
                try
                {
                    sequencer.setSequence(s);
                }
                catch (InvalidMidiDataException e)
                {
                    System.err.println("Invalid midi sequence");
                }
                // A sequencer that is itself a synthesizer sounds on its own; otherwise a new
                // transmitter is connected to the receiver given to the constructor.
                if (!(sequencer instanceof Synthesizer))
                {
                    System.out.println("Synth and Seq are separate");
                    try
                    {
                        Transmitter tx = sequencer.getTransmitter();
                        tx.setReceiver(receiver);
                    }
                    catch (MidiUnavailableException e)
                    {
                        e.printStackTrace();
                    }
                }
                break;
            case CloseSequence:
                if (sequencer.isOpen()) sequencer.stop();
                sequencer.setTickPosition(0);
                sequencer.close();
                state = PlaybackState.Stopped;
                break;
            case SpeedChange:
                if (!sequencer.isOpen()) return;
                double newSpeed = event.getSpeed();
                System.out.println("New Speed " + newSpeed);
                speed = newSpeed;
                // Example: a loop from 1,000,000 to 4,000,000 µs at speed 1.5 gives 3,000,000 /
                // 1500 = 2000 ms of wall-clock play time.
                loopPlayDelay = (long) ((loopEnd - loopStart)
                                / (1000.0d * speed));
                // The tempo factor scales the playback rate to match the shortened or lengthened
                // delay.
                sequencer.setTempoFactor((float) speed);
                // Cuts LoopRunner's current sleep so it restarts the loop with the new delay.
                loopThread.interrupt();
                break;
            case LoopChange:
                if (!sequencer.isOpen()) return;
                loopStart = event.getLoopStart();
                loopEnd = event.getLoopEnd();
                loopPlayDelay = (long) ((loopEnd - loopStart)
                                / (1000.0d * speed));
                // An end at or before the start, or a span shorter than 1000 × speed µs, gives 0
                // or less. The new bounds are still stored, but looping and the gap are left
                // unchanged.
                if (loopPlayDelay <= 0) return; // no or invalid loop
                // The event's gap is divided by 1000, so 5000 becomes 5 and is then raised to the
                // 10 ms floor.
                loopGapDelay = event.getLoopGapDelay() / 1000; // as ms
                // gap of at least 10 ms
                if (loopGapDelay < 10) loopGapDelay = 10L;
                looping = event.isLooping();
                // With looping off, a sequencer that is neither paused nor running is started
                // again from its current position. The loop thread notices looping is off on its
                // next pass.
                if (!looping && state != PlaybackState.Paused
                                && !sequencer.isRunning()) sequencer.start();
                // fall through
            case KeyTranspose:
                // LoopChange also falls through to here. Stopping and starting a running sequencer
                // resumes it from its current position.
                if (sequencer.isOpen())
                {
                    // restart a running sequencer
                    if (sequencer.isRunning())
                    {
                        sequencer.stop();
                        sequencer.start();
                    }
                }
                break;
            default:
                break;
            }
        }
        catch (PlayerException ex)
        {
            // Any PlayerException is logged, and the rest of the command is skipped.
            System.err.println(ex.getMessage());
            ex.printStackTrace();
        }

    }
}
