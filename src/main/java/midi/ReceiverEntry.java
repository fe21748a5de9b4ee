package midi;

import javax.sound.midi.Receiver;

/**
 * Keeps track of an outbound Receiver assignment with its filter preference.
 */
final class ReceiverEntry {
    
    Receiver rcvr;
    EventFilter filter;

    /**
     * Fields are package-visible so MidiControls reads them directly.
     */
    public ReceiverEntry(MidiControls controls, Receiver rcvr, EventFilter filter) {
        this.rcvr = rcvr;
        this.filter = filter;
    }
}
