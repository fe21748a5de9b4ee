/*
 * Passes the musical key chosen in KeyboardSettingsPanel's key combo to the rest of the program by
 * posting a KeyChanged AppEvent that carries the selected KeySignature.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import score.events.AppEvent;
import score.events.EventBus;
import score.events.EventType;
import score.model.KeySignature;

final class KeyChangeListener implements ActionListener {

    private KeyboardSettingsPanel parent;

    KeyChangeListener(final KeyboardSettingsPanel parent) {
        this.parent = parent;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        // The cast holds because keyCombo is filled from KeySignature.values(), so every
        // selectable item is a KeySignature.
        final AppEvent evt = new AppEvent(this, EventType.KeyChanged, (KeySignature) this.parent.keyCombo.getSelectedItem());
        EventBus.post(evt);
    }
}
