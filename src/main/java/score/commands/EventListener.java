package score.commands;

/**
 * This interface is used to define the methods used to listen for events as
 * they happen.
 */
public interface EventListener extends java.util.EventListener {

    /**
     * The event handler for Sequencer changes.
     *
     * @param pEvent The command that we are interested in.
     */
    public abstract void sequencerChanged(PlayerEvent pEvent);
    
}
