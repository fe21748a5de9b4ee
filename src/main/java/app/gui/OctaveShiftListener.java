/*
 * Passes the keyboard octave shift chosen in KeyboardSettingsPanel's octave combo to the rest of
 * the program by posting an OctaveShiftChanged AppEvent that carries the selected OctaveShift.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import score.events.AppEvent;
import score.events.EventBus;
import score.events.EventType;
import score.model.OctaveShift;

final class OctaveShiftListener implements ActionListener {

    private KeyboardSettingsPanel parent;

    OctaveShiftListener(final KeyboardSettingsPanel parent) {
        this.parent = parent;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        // The cast holds because octaveCombo is filled from OctaveShift.values(), so every
        // selectable item is an OctaveShift.
        final AppEvent evt = new AppEvent(this, EventType.OctaveShiftChanged, (OctaveShift) this.parent.octaveCombo.getSelectedItem());
        EventBus.post(evt);

    }
}
