// Stand-in for the xes.javalib utility library, written from its callers in this project.
package xes.javalib.help;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import xes.javalib.i18n.UtilI18N;

/**
 * Shows the HTML pages under help/ on the class path ("page.htm" or "page.htm#anchor"), in the
 * desktop web browser when that is enabled and can open the page, else in an internal viewer with
 * Back, Forward and Done buttons.
 */
public class HelpViewer {
  private static Frame owner;
  private static String back = UtilI18N.getText("Back");
  private static String forward = UtilI18N.getText("Forward");
  private static String done = UtilI18N.getText("Done");
  private static String help = UtilI18N.getText("Help");
  private static boolean webBrowser;

  private static JDialog dialog;
  private static JEditorPane pane;
  private static JButton backButton;
  private static JButton forwardButton;
  private static final List<URL> history = new ArrayList<>();
  private static int current = -1;

  private HelpViewer() {}

  public static void init(Frame frame, String backText, String forwardText, String doneText,
                          String helpText) {
    owner = frame;
    back = backText;
    forward = forwardText;
    done = doneText;
    help = helpText;
    dialog = null;
  }

  public static void enableWebBrowser(boolean enable) {
    webBrowser = enable;
  }

  public static boolean isWebBrowser() {
    return webBrowser;
  }

  public static void showHelp(String page) throws IOException {
    int hash = page.indexOf('#');
    String file = hash < 0 ? page : page.substring(0, hash);
    URL url = HelpViewer.class.getResource("/help/" + file);
    if (url == null)
      throw new FileNotFoundException("help/" + file);
    url = new URL(url, page);
    // A page inside a jar cannot be opened by a browser, so only file pages go there.
    if (webBrowser && url.getProtocol().equals("file") && Desktop.isDesktopSupported()
        && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
      try {
        Desktop.getDesktop().browse(url.toURI());
        return;
      } catch (Exception e) {
        // The browser could not be started: the internal viewer shows the page.
      }
    }
    if (dialog == null)
      createViewer();
    visit(url);
    dialog.setVisible(true);
    dialog.toFront();
  }

  private static void createViewer() {
    dialog = new JDialog(owner, help, false);
    pane = new JEditorPane();
    pane.setEditable(false);
    pane.addHyperlinkListener(e -> {
      if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null)
        visit(e.getURL());
    });
    backButton = new JButton(back);
    backButton.addActionListener(e -> go(current - 1));
    forwardButton = new JButton(forward);
    forwardButton.addActionListener(e -> go(current + 1));
    JButton doneButton = new JButton(done);
    doneButton.addActionListener(e -> dialog.setVisible(false));
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
    buttons.add(backButton);
    buttons.add(forwardButton);
    buttons.add(doneButton);
    dialog.add(buttons, BorderLayout.NORTH);
    dialog.add(new JScrollPane(pane), BorderLayout.CENTER);
    dialog.setSize(600, 500);
    dialog.setLocationRelativeTo(owner);
  }

  /** Shows url as the page after the current one, dropping the pages Forward led to. */
  private static void visit(URL url) {
    history.subList(current + 1, history.size()).clear();
    history.add(url);
    go(current + 1);
  }

  private static void go(int index) {
    current = index;
    try {
      pane.setPage(history.get(index));
    } catch (IOException e) {
      pane.setText(e.toString());
    }
    backButton.setEnabled(current > 0);
    forwardButton.setEnabled(current < history.size() - 1);
  }
}
