/*
 * Holds one shared component in static state that setFocusOwner must set before requestFocusOwner
 * or hasFocusOwner use it.
 */
package app.gui;

import java.awt.Component;

/**
 * Keeps track of the component that should hold keyboard focus.
 *
 */
public final class FocusManager {

  private static Component focusOwner = null;

  private FocusManager() { }

  public static void setFocusOwner(Component c) {
    focusOwner = c;
  }

  public static void requestFocusOwner() {
    if(focusOwner == null) {

      try {
        throw new Exception("focusMaster has not been set");
      }
      catch(Exception e) {
         e.printStackTrace();
      }
      // Crash
    }

    focusOwner.requestFocus();
  }

  public static boolean hasFocusOwner() {
    // Throws NullPointerException if no owner has been set.
    return focusOwner.hasFocus();
  }
}
