// Stand-in for the com.apple.eawt platform classes, written from their callers in this project.
package com.apple.eawt;

/** An ApplicationListener that does nothing; subclasses override what they handle. */
public class ApplicationAdapter implements ApplicationListener {
  public void handleAbout(ApplicationEvent event) {}

  public void handleQuit(ApplicationEvent event) {}
}
