package note.events;

import java.util.EventObject;

/**
 * Channel and enabled are set only in the constructor and never change.
 */
public final class ChannelEvent extends EventObject {
    
    private int channel;
    private boolean enabled;
    
    public ChannelEvent(Object source, int channel, boolean enabled) {
        super(source);
        this.channel = channel;
        this.enabled = enabled;
    }
    
    public final int getChannel() {
        return channel;
    }
    
    public final boolean isEnabled() {
        return enabled;
    }

}
