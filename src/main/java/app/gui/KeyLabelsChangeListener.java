/*
 * Passes the piano key label mode chosen in KeyboardSettingsPanel's label combo to the rest of the
 * program by posting a KeyLabelsChanged AppEvent that carries the selected KeyLabelMode.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import score.events.AppEvent;
import score.events.EventBus;
import score.events.EventType;
import score.model.KeyLabelMode;

final class KeyLabelsChangeListener implements ActionListener {

    private KeyboardSettingsPanel parent;

    KeyLabelsChangeListener(final KeyboardSettingsPanel parent) {
        this.parent = parent;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        // The cast holds because labelCombo is filled from KeyLabelMode.values(), so every
        // selectable item is a KeyLabelMode.
        final AppEvent evt = new AppEvent(this, EventType.KeyLabelsChanged, (KeyLabelMode) this.parent.labelCombo.getSelectedItem());
        EventBus.post(evt);
    }
}
