/*
 * Entry-point class whose main method does nothing when run.
 */
package midi;

public class SynthNote {
    
    public static void main (String[ ] args) {
    }
}
