/*
 * Application-wide setting-change event made of one type plus the single value that type carries.
 * The constructor casts the untyped value into the field the type selects, leaving every other
 * field null or 0.0. A reader should therefore check getType before calling the matching getter.
 */
package score.events;

import score.model.ClefType;
import score.model.Colouring;
import score.model.KeyLabelMode;
import score.model.KeySignature;
import score.model.OctaveShift;

import java.util.EventObject;

public final class AppEvent extends EventObject {

    private EventType type;
    private KeySignature key;
    private ClefType clef;
    private double tuning;
    private double scrollSpeed;
    private Colouring colouring;
    private KeyLabelMode keyLabels;
    private OctaveShift octaveShift;
    
    /**
     * Create an event with the specified source, type, and (optionally) value.
     * 
     * @param source The object originating the event
     * @param type The type of event
     * @param value The new value if the event describes a value change
     */
    public AppEvent(Object source, EventType type, Object value) {
        super(source);
        
        this.type = type;
        // Types with no case here (ClearHistory and the scroll enable, disable, resume and pause
        // types) ignore value, so null is fine for them; for a listed type, a value of the wrong
        // class throws ClassCastException.
        switch (type) {
            case KeyChanged: this.key = (KeySignature) value; break;
            case ClefChanged: this.clef = (ClefType) value; break;
            // The Double is unboxed, so a null value throws NullPointerException; a double
            // argument such as 1.5 autoboxes to a Double and is stored as 1.5.
            case TuningChanged: this.tuning = (Double) value; break;
            case ColouringChanged: this.colouring = (Colouring) value; break;
            case KeyLabelsChanged: this.keyLabels = (KeyLabelMode) value; break;
            case OctaveShiftChanged: this.octaveShift = (OctaveShift) value; break;
            case ScrollSpeedChanged: this.scrollSpeed = (Double) value;
        }
    }
    
    public final EventType getType() {
        return type;
    }
    
    public final KeySignature getKey() {
        return key;
    }
    
    public final ClefType getClef() {
        return clef;
    }
    
    public final double getTuning() {
        return tuning;
    }
    
    public final Colouring getColouring() {
        return colouring;
    }
    
    public final KeyLabelMode getKeyLabels() {
        return keyLabels;
    }
    
    public final OctaveShift getOctaveShift() {
        return octaveShift;
    }
    
    public final double getScrollSpeed() {
        return scrollSpeed;
    }
}
