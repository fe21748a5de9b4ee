/*
 * Passes the staff clef chosen in KeyboardSettingsPanel's clef combo to the rest of the program by
 * posting a ClefChanged AppEvent that carries the selected ClefType.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import score.events.AppEvent;
import score.events.EventBus;
import score.events.EventType;
import score.model.ClefType;

final class ClefChangeListener implements ActionListener {

    private KeyboardSettingsPanel parent;

    ClefChangeListener(final KeyboardSettingsPanel parent) {
        this.parent = parent;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        // The cast holds because clefCombo is filled from ClefType.values(), so every selectable
        // item is a ClefType.
        final AppEvent evt = new AppEvent(this, EventType.ClefChanged, (ClefType) this.parent.clefCombo.getSelectedItem());
        EventBus.post(evt);
    }
}
