// Stand-in for the com.apple.eawt platform classes, written from their callers in this project.
package com.apple.eawt;

import java.awt.Desktop;

/**
 * The application menu's About and Quit items, handed to the listener through java.awt.Desktop
 * where the platform supports them. Quit is only reported: the listener ends the program itself.
 */
public class Application {
  public Application() {}

  public void addApplicationListener(ApplicationListener l) {
    if (!Desktop.isDesktopSupported())
      return;
    Desktop desktop = Desktop.getDesktop();
    if (desktop.isSupported(Desktop.Action.APP_ABOUT))
      desktop.setAboutHandler(e -> l.handleAbout(new ApplicationEvent(this)));
    if (desktop.isSupported(Desktop.Action.APP_QUIT_HANDLER))
      desktop.setQuitHandler((e, response) -> {
        response.cancelQuit();
        l.handleQuit(new ApplicationEvent(this));
      });
  }
}
