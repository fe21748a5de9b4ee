/*
 * Note colouring modes, passed as the value of ColouringChanged events.
 */
package score.model;

public enum Colouring {
   Off,
   Rainbow
}
