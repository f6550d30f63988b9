// Stand-in for the com.apple.eawt platform classes, written from their callers in this project.
package com.apple.eawt;

import java.util.EventObject;

public class ApplicationEvent extends EventObject {
  public ApplicationEvent(Object source) {
    super(source);
  }

  /** Nothing reads it: a handler set through java.awt.Desktop has no default action to skip. */
  public void setHandled(boolean handled) {}
}
