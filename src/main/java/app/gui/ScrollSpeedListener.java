/*
 * Posts the position of NoteScrollPanel's speed slider as a ScrollSpeedChanged AppEvent whose
 * payload is a fraction from 0 to 1.
 */
package app.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import score.events.AppEvent;
import score.events.EventBus;
import score.events.EventType;

final class ScrollSpeedListener implements ChangeListener {

    private NoteScrollPanel parent;

    ScrollSpeedListener(final NoteScrollPanel parent) {
        this.parent = parent;

    }

    @Override
    public final void stateChanged(final ChangeEvent event) {
        // Multiplying by 1.0 first makes the division floating-point: 20 / 100 would be 0 with
        // ints, but here it gives 0.2.
        EventBus.post(new AppEvent(this, EventType.ScrollSpeedChanged,
                1.0 * parent.speedSlider.getValue() / parent.speedSlider.getMaximum()));

    }
}
