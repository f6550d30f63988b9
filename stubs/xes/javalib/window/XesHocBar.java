// Stand-in for the xes.javalib utility library, written from its callers in this project.
package xes.javalib.window;

import java.awt.GridLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;

/**
 * A row of OK, Reset, Cancel and Help buttons calling okHocBarAction, resetHocBarAction,
 * cancelHocBarAction and helpHocBarAction(ActionEvent) on the listener. The flags show the Reset
 * and Help buttons; okLabel is the text of the OK button.
 */
public class XesHocBar extends JPanel {
  public XesHocBar(Object listener, boolean reset, boolean help, String okLabel) {
    super(new GridLayout(1, 0, 5, 0));
    add(listener, okLabel, "okHocBarAction");
    if (reset)
      add(listener, UtilI18N.getText("Reset"), "resetHocBarAction");
    add(listener, UtilI18N.getText("Cancel"), "cancelHocBarAction");
    if (help)
      add(listener, UtilI18N.getText("Help"), "helpHocBarAction");
  }

  private void add(Object listener, String label, String method) {
    JButton button = new JButton(label);
    button.addActionListener(new JEventListener(listener, method, "actionPerformed"));
    add(button);
  }
}
