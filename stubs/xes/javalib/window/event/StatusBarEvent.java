// Stand-in for the xes.javalib utility library, written from its callers in this project.
package xes.javalib.window.event;

import java.util.EventObject;

/** A status text, or the enabled state of the status bar's Cancel control. */
public class StatusBarEvent extends EventObject {
  private boolean enable;
  private String message;

  public StatusBarEvent(Object source, boolean enable) {
    super(source);
    this.enable = enable;
  }

  public StatusBarEvent(Object source, String message) {
    super(source);
    this.message = message;
  }

  public boolean isEnable() {
    return enable;
  }

  public String getMessage() {
    return message;
  }
}
