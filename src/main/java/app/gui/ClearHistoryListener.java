/*
 * Turns a press of the Erase button that NoteScrollPanel attaches it to into an application-wide
 * ClearHistory event on EventBus, with a null payload.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import score.events.AppEvent;
import score.events.EventBus;
import score.events.EventType;

final class ClearHistoryListener implements ActionListener {

    ClearHistoryListener(final NoteScrollPanel outerPanel) {
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        EventBus.post(new AppEvent(this, EventType.ClearHistory, null));
    }
}
