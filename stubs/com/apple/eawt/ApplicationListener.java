// Stand-in for the com.apple.eawt platform classes, written from their callers in this project.
package com.apple.eawt;

import java.util.EventListener;

public interface ApplicationListener extends EventListener {
  void handleAbout(ApplicationEvent event);

  void handleQuit(ApplicationEvent event);
}
