/*
 * Static broadcaster that delivers each AppEvent to every registered KeyboardListener and logs the
 * delivery to standard output. After delivery it calls FocusManager.requestFocusOwner.
 */
package score.events;

import app.gui.FocusManager;

import javax.swing.event.EventListenerList;

public final class EventBus {

    private static EventListenerList listeners = new EventListenerList();

    private EventBus() { }

    public static void register(KeyboardListener listener) {
        listeners.add(KeyboardListener.class, listener);
    }

    public static void post(AppEvent event) {
        Object[] listenerList = listeners.getListenerList();
        System.out.print("Event: " + event.getType() + " From:  " + event.getSource() + "\nTo: ");
        // The listener list alternates class and instance, so instances sit at odd indexes;
        // walking from the end reaches the most recently registered listener first.
        for (int i = listenerList.length - 2; i >= 0; i -= 2) {
            System.out.print(listenerList[i+1].getClass().getName() + " ");
            if (event != null) {
                ((KeyboardListener) listenerList[i+1]).onEvent(event);
            }
        }
        System.out.println();
        
        FocusManager.requestFocusOwner();
    }
}
