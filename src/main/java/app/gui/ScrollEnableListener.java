/*
 * Turns the state of NoteScrollPanel's scroll checkbox into a ScrollEnable or ScrollDisable
 * AppEvent on EventBus, each with a null payload.
 */
package app.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import score.events.AppEvent;
import score.events.EventBus;
import score.events.EventType;

final class ScrollEnableListener implements ChangeListener {

    private NoteScrollPanel parent;

    ScrollEnableListener(final NoteScrollPanel parent) {
        this.parent = parent;
    }

    @Override
    public final void stateChanged(final ChangeEvent event) {
        // Checkbox ChangeEvents also fire on rollover and press, so the same event can be posted
        // several times in a row; each post reflects the current checked state.
        if (parent.scrollToggle.isSelected()) {
            EventBus.post(new AppEvent(this, EventType.ScrollEnable, null));
        } else {
            EventBus.post(new AppEvent(this, EventType.ScrollDisable, null));
        }
    }
}
