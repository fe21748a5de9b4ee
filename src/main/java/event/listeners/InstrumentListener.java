package event.listeners;

import note.events.MidiControlEvent;

import java.util.EventListener;

/**
 * Notification that a MIDI 'Program Change' or 'Controller' message has been
 * detected.
 */
public interface InstrumentListener extends EventListener {
    
    /**
     * Receives program and controller changes wrapped in MidiControlEvent.
     */
    void onControlChange(MidiControlEvent event);
}
