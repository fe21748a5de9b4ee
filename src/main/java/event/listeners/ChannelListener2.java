/*
 * Callback through which NoteOn and NoteOff MidiEvent objects reach listeners.
 */
package event.listeners;

import note.events.MidiEvent;

import java.util.EventListener;

public interface ChannelListener2 extends EventListener {
    
    void onNote(MidiEvent event);
}
