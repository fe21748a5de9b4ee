package midi;

import javax.sound.midi.Receiver;

/**
 * Keeps track of an outbound Receiver assignment with its filter preference.
 */
final class ReceiverEntry {
    
    Receiver receiver;
    EventFilter filter;

    /**
     * Fields are package-visible so MidiControls reads them directly.
     */
    public ReceiverEntry(MidiControls controls, Receiver receiver, EventFilter filter) {
        this.receiver = receiver;
        this.filter = filter;
    }
}
