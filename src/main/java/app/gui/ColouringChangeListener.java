/*
 * Passes the note colouring chosen in KeyboardSettingsPanel's colouring combo to the rest of the
 * program by posting a ColouringChanged AppEvent that carries the selected Colouring.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import score.events.AppEvent;
import score.events.EventBus;
import score.events.EventType;
import score.model.Colouring;

final class ColouringChangeListener implements ActionListener {

    private KeyboardSettingsPanel parent;

    ColouringChangeListener(final KeyboardSettingsPanel parent) {
        this.parent = parent;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        // The cast holds because colouringCombo is filled from Colouring.values(), so every
        // selectable item is a Colouring.
        final AppEvent evt = new AppEvent(this, EventType.ColouringChanged, (Colouring) this.parent.colouringCombo.getSelectedItem());
        EventBus.post(evt);
    }
}
