// Stand-in for the xes.javalib utility library, written from its callers in this project.
package xes.javalib.window.event;

import java.util.EventListener;

public interface StatusBarListener extends EventListener {
  void enable(StatusBarEvent e);

  void reportStatus(StatusBarEvent e);

  void reportSupportStatus(StatusBarEvent e);
}
