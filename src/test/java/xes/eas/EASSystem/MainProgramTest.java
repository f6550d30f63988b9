/*
 * Starts the program through its main method and checks that it shows five enabled tabs and that
 * the logon refuses a password. It then selects a tab pane holding a plain panel and exits through
 * File > Exit. The exit must return status 0, dispose of the frame, write persistence.properties
 * under app.home and leave no database lock file.
 */
package xes.eas.EASSystem;

import static org.junit.jupiter.api.Assertions.*;
import static xes.eas.Gui.*;

import java.awt.Frame;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

import xes.javalib.i18n.UtilI18N;

/**
 * The main program as its main method starts it: five tabs, the logon's refusal, then File > Exit
 * while a tab that is no system panel is selected.
 */
class MainProgramTest
{
  @Test
  @SuppressWarnings("removal")
  void startsWithFiveTabsAndExitsThroughFileExit() throws Exception
  {
    Path dir = Files.createTempDirectory("eas");
    Path home = Files.createDirectories(dir.resolve("home"));
    System.setProperty("app.home", home.toString());
    // -1 means no exit has been seen yet. checkExit stores the real status.
    int[] status = { -1 };
    // The program ends the process; the exit is recorded and refused so that the test goes on.
    System.setSecurityManager(new SecurityManager()
    {
      // Allows every other permission, so only the exit is intercepted.
      public void checkPermission(Permission p)
      {
      }

      public void checkExit(int s)
      {
        status[0] = s;
        throw new SecurityException("exit " + s);
      }
    });
    EASClient.main(new String[0]);
    settle();
    EASClient client = null;
    // Picks the showing client frame from all of the frames in the process.
    for (Frame f : Frame.getFrames())
      if (f instanceof EASClient && f.isShowing())
        client = (EASClient)f;
    JTabbedPane tabs = all(client.getContentPane(), JTabbedPane.class).get(0);
    assertEquals(5, tabs.getTabCount());
    for (int i = 0; i < 5; i++)
      assertTrue(tabs.isEnabledAt(i));

    // Clicking OK must bring up the invalid-password message.
    EASPasswordDlg logon = new EASPasswordDlg(client, client);
    for (JButton b : all(logon, JButton.class))
      if (b.getText().equals(UtilI18N.getText("OK")))
        assertEquals(UtilI18N.getText("Msg.InvalidPassword"), answer("OK", b::doClick));

    // Exit, Help and About belong to the program, not to the selected tab
    EASSystemMenuBar bar = (EASSystemMenuBar)client.getJMenuBar();
    // This tab pane holds no system panel, so the menu update below has no panel to follow.
    JTabbedPane other = new JTabbedPane();
    other.add(new JPanel());
    onEdt(() -> bar.updateTabMenus(other));
    // Every item of menu 4 must stay enabled.
    for (JMenuItem item : all(bar.getMenu(4).getPopupMenu(), JMenuItem.class))
      assertTrue(item.isEnabled(), item.getText());
    JMenuItem exit = null;
    for (JMenuItem item : all(bar.getMenu(0).getPopupMenu(), JMenuItem.class))
      if (item.getText().equals(UtilI18N.getText("Exit")))
        exit = item;
    assertTrue(bar.getMenu(0).isEnabled() && exit.isEnabled());
    // The click runs on the event dispatch thread, like a real menu choice.
    onEdt(exit::doClick);
    // Polls for up to 200 * 25 ms = 5 seconds for checkExit to record a status.
    for (int i = 0; i < 200 && status[0] == -1; i++)
      Thread.sleep(25);
    assertEquals(0, status[0]);
    assertFalse(client.isDisplayable());
    assertTrue(Files.exists(home.resolve("persistence.properties")));
    // A database shut down leaves no lock file.
    assertFalse(Files.exists(dir.resolve("AMTdatabase/AccXESjadb.lck")));
    // Removes the manager so later tests can exit normally.
    System.setSecurityManager(null);
  }
}
