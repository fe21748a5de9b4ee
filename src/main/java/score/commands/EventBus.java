package score.commands;

import javax.swing.event.EventListenerList;

/**
 * This utility class provides a clean interface for registering listeners
 * for player events and distributing those events to them.
 */
public final class EventBus {

    /**
     * A single static list is shared by every caller in the process. Listeners stay registered until
     * they are removed.
     */
    private static EventListenerList listeners = new EventListenerList();

    private EventBus() {
    }

    /**
     * Adds the listener to the list of listeners for player events.
     *
     * @param l PlayerEvent listener.
     */
    public static void addListener(EventListener l) {
        // EventListenerList does not check for duplicates, so a listener added twice is notified
        // twice per event.
        listeners.add(EventListener.class, l);
    }

    /**
     * Removes the listener from the list of listeners for player events.
     *
     * @param l PlayerEvent listener.
     */
    public static void removeListener(EventListener l) {
        listeners.remove(EventListener.class, l);
    }

    /**
     * Fires the player event to all listeners.
     *
     * @param evt Event to be distributed.
     */
    public static void fireEvent(PlayerEvent evt) {
        // The list stores alternating class and instance entries, so the instance is at odd
        // indexes.
        Object[] target = listeners.getListenerList();

        // All listeners will be an even number, always in pairs...Listener
        // class and Listener instance...process the list back to front so
        // the most recent listener gets the first crack.

        for (int ndx = target.length - 2; ndx >= 0; ndx -= 2) {
            // A null event is passed to no listener; it is dropped without error.
            if (evt != null) {
                ((EventListener) target[ndx + 1]).sequencerChanged(evt);
            }
        }
    }
}
