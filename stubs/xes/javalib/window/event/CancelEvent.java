// Stand-in for the xes.javalib utility library, written from its callers in this project.
package xes.javalib.window.event;

import java.util.EventObject;

/** Asks the listener to cancel what it is doing. */
public class CancelEvent extends EventObject {
  public CancelEvent(Object source) {
    super(source);
  }
}
