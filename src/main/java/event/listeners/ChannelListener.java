package event.listeners;

import note.events.ChannelEvent;

import java.util.EventListener;

public interface ChannelListener extends EventListener {
    
    /**
     * Receives channel toggles; the event holds a channel and a flag.
     */
    void onChannelEvent(ChannelEvent event);
}
