/*
 * Receiver of every AppEvent that EventBus posts, added through EventBus.register.
 */
package score.events;

import java.util.EventListener;

public interface KeyboardListener extends EventListener {

    void onEvent(AppEvent event);
}
