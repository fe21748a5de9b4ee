/*
 * Callback for channel selection, given a ChannelEvent with channel and flag.
 */
package event.listeners;

import note.events.ChannelEvent;

import java.util.EventListener;

public interface ChannelSelectListener extends EventListener {
    
    void onChannelSelect(ChannelEvent event);
}
