package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import events.bus.AppEvent;
import events.bus.EventBus;
import events.bus.EventType;
import settings.OctaveShift;

final class OctaveShiftListener implements ActionListener {

    private KeyboardSettingsPanel parent;

    OctaveShiftListener(final KeyboardSettingsPanel parent) {
        this.parent = parent;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        // The payload is the selection at event time. The cast requires every combo item to be an
        // OctaveShift value.
        final AppEvent evt = new AppEvent(this, EventType.OctaveShiftChanged, (OctaveShift) this.parent.octaveCombo.getSelectedItem());
        EventBus.post(evt);

    }
}
