package score.commands;

import exceptions.PlayerException;

import java.util.EventObject;

import javax.sound.midi.Sequence;

/**
 * The player event class. This class will tell a Sequencer device what to
 * do. Its type is used to define what kind of event is being sent, and the
 * rest of the class contains any data needed to control the device.
 */
public final class PlayerEvent extends EventObject {

    /**
     * Only the fields that match the type are set. The others keep their defaults of null, 0 or
     * false.
     */
    private PlayerCommand type;
    private Sequence sequence;
    private double speed;
    private boolean looping;
    private long loopStart;
    private long loopEnd;
    private long loopGapDelay;
    private int transpose;

    /**
     * Creates a new instance of PlayerEvent with the specified type.
     * <p>
     * The values must adhere to the following rules...
     * <p>
     * <ol>
     *     <li>Play - None</li>
     *     <li>Stop - None</li>
     *     <li>Pause - None</li>
     *     <li>SetSequence - Sequence</li>
     *     <li>CloseSequence - None</li>
     *     <li>SpeedChange - Double value representing the speed</li>
     *     <li>LoopChange - Long[], four element array holding the looping
     *     flag (non-zero enables looping), the loop start, the loop end
     *     and the repeat delay.</li>
     *     <li>KeyTranspose - Integer transpose value</li>
     * </ol>
     *
     * @param source The originator of the event.
     * @param type The type of event we are creating.
     * @param values The value that defines the event.
     */
    public PlayerEvent(Object source, PlayerCommand type, Object values) {
        super(source);
        this.type = type;
        // A null type throws NullPointerException here. For Play, Stop, Pause and CloseSequence,
        // values is ignored and may be anything.
        switch (type) {
            case SetSequence:
                // A value of the wrong class throws ClassCastException at construction, not when
                // the getter is called.
                this.sequence = (Sequence)values;
                break;
            case SpeedChange:
                // A null Double throws NullPointerException when it is unboxed.
                this.speed = ((Double)values).doubleValue();
                break;
            case LoopChange:
                // The array must have at least four non-null elements, or construction throws. For
                // example, {1L, 0L, 480L, 2L} gives looping true, start 0, end 480 and delay 2.
                Long[] pts = ((Long[])values);
                // Any non-zero value enables looping, including negative values.
                this.looping = pts[0].longValue() != 0;
                this.loopStart = pts[1].longValue();
                this.loopEnd = pts[2].longValue();
                this.loopGapDelay = pts[3].longValue();
                break;
            case KeyTranspose:
                // The Integer is unboxed automatically, so null throws NullPointerException.
                this.transpose = ((Integer)values);
                break;
        }
    }

    /**
     * Returns the type of the event that we are defining.
     * @return Event type.
     */
    public final PlayerCommand getType() {
        return type;
    }

    /**
     * Returns the MIDI sequence associated with this event.
     *
     * @return The MIDI sequence to be loaded by the sequencer.
     * @throws PlayerException When the event is not of the correct type.
     */
    public final Sequence getSequence() throws PlayerException {
        if (type != PlayerCommand.SetSequence) {
            throw new PlayerException("Not a SetSequence event");
        }
        return sequence;
    }

    /**
     * Returns the playback speed associated with this event.
     * @return The new speed.
     * @throws PlayerException When the event is not of the correct type.
     */
    public final double getSpeed() throws PlayerException {
        if (type != PlayerCommand.SpeedChange) {
            throw new PlayerException("Not a SpeedChange event");
        }
        return speed;
    }

    /**
     * Returns the state of looping, only valid for LoopChange events.
     * @return Whether looping should be performed.
     * @throws PlayerException When the event is not of the correct type.
     */
    public final boolean isLooping() throws PlayerException {
        if (type != PlayerCommand.LoopChange) {
            throw new PlayerException("Not a LoopChange event");
        }
        return looping;
    }

    /**
     * Returns the start point associated with looping, only valid for
     * when the type is LoopChange, otherwise an exception is thrown.
     * @return Loop start location.
     * @throws PlayerException When the event is not of the correct type.
     */
    public final long getLoopStart() throws PlayerException {
        if (type != PlayerCommand.LoopChange) {
            throw new PlayerException("Not a LoopChange event");
        }
        return loopStart;
    }

    /**
     * Returns the end point associated with looping, only valid for
     * when the type is LoopChange, otherwise an exception is thrown.
     * @return Looping end location.
     * @throws PlayerException When the event is not of the correct type.
     */
    public final long getLoopEnd() throws PlayerException {
        if (type != PlayerCommand.LoopChange) {
            throw new PlayerException("Not a LoopChange event");
        }
        return loopEnd;
    }

    /**
     * Returns the delay before each repeat of the loop, in microseconds.
     * @return The repeat delay.
     */
    public final long getLoopGapDelay() {
        // Unlike the other getters, this one has no type check. For an event that is not
        // LoopChange it returns 0.
        return loopGapDelay;
    }

    /**
     * Returns the transpose value.
     * @return The transpose value.
     * @throws PlayerException When the event is not of the correct type.
     */
    public final int getTranspose() throws PlayerException {
        if (type != PlayerCommand.KeyTranspose) {
            throw new PlayerException("Not a KeyChange event");
        }
        return transpose;
    }
}
