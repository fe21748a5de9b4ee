package note.events;

import java.util.EventObject;

/**
 * Amount and enabled are set only in the constructor and never change.
 */
public final class ChannelEvent extends EventObject {
    
    private int amount;
    private boolean enabled;
    
    public ChannelEvent(Object source, int amount, boolean enabled) {
        super(source);
        this.amount = amount;
        this.enabled = enabled;
    }
    
    public final int getChannel() {
        return amount;
    }
    
    public final boolean isEnabled() {
        return enabled;
    }

}
