/*
 * Fans each incoming note event out to every ChannelListener2 added to it, so one note source can
 * feed several consumers.
 */
package score.model;

import event.listeners.ChannelListener2;
import note.events.MidiEvent;

import javax.swing.event.EventListenerList;

public final class EventRelay implements ChannelListener2 {
    
    private EventListenerList listeners = new EventListenerList();
    
    @Override
    public final void onNote(MidiEvent event) {
        Object[] listenerList = listeners.getListenerList();
        // Listeners are walked from last added to first, and each receives the same event object,
        // so one that calls setNote or setChannel changes what later listeners see.
        for (int i = listenerList.length - 2; i >= 0; i -= 2) {
            ChannelListener2 target = (ChannelListener2) listenerList[i+1];
            target.onNote(event);
        }
    }
    
    public final void addNoteListener(ChannelListener2 listener) {
        listeners.add(ChannelListener2.class, listener);
    }
}
