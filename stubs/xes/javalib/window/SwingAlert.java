// Stand-in for the xes.javalib utility library, written from its callers in this project.
package xes.javalib.window;

import java.awt.EventQueue;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * Message boxes. buttons is a mask of OK 1, CANCEL 2, NO 4, YES 8 (32: no button); the result is
 * the code of the button pressed, and 2 when the window is closed. severity 1 is information,
 * 2 a question or warning, 4 an error. With auto-drop on, the box closes by itself and showAlert
 * returns 0 at once.
 */
public class SwingAlert {
  private static final int[] CODES = {8, 4, 1, 2};
  private static final String[] LABELS = {"OptionPane.yesButtonText", "OptionPane.noButtonText",
      "OptionPane.okButtonText", "OptionPane.cancelButtonText"};
  private static Frame owner;
  private static boolean autoDrop;

  private SwingAlert() {}

  public static void init(Frame frame) {
    owner = frame;
  }

  public static void setAutoDrop(boolean drop) {
    autoDrop = drop;
  }

  public static int showAlert(String msg, String title) {
    return showAlert(msg, title, 1, 1);
  }

  public static int showAlert(String msg, String title, int buttons, int severity) {
    return show(msg, title, buttons, severity);
  }

  /** Each element of msg is one line. */
  public static int showAlert(Vector<?> msg, String title, int buttons, int severity) {
    return show(msg.toArray(), title, buttons, severity);
  }

  private static int show(Object msg, String title, int buttons, int severity) {
    int[] result = {0};
    Runnable ask = () -> result[0] = ask(msg, title, buttons, severity);
    if (EventQueue.isDispatchThread())
      ask.run();
    else if (autoDrop)
      EventQueue.invokeLater(ask);
    else {
      try {
        EventQueue.invokeAndWait(ask);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return result[0];
  }

  private static int ask(Object msg, String title, int buttons, int severity) {
    int type = severity == 4 ? JOptionPane.ERROR_MESSAGE
        : severity == 2 ? ((buttons & 12) != 0 ? JOptionPane.QUESTION_MESSAGE : JOptionPane.WARNING_MESSAGE)
        : severity == 1 ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.PLAIN_MESSAGE;
    List<Object> labels = new ArrayList<>();
    List<Integer> codes = new ArrayList<>();
    for (int i = 0; i < CODES.length; i++) {
      if ((buttons & CODES[i]) != 0) {
        labels.add(UIManager.getString(LABELS[i]));
        codes.add(CODES[i]);
      }
    }
    JOptionPane pane = new JOptionPane(msg, type, JOptionPane.DEFAULT_OPTION, null,
        labels.toArray(), labels.isEmpty() ? null : labels.get(0));
    JDialog dialog = pane.createDialog(owner,
        title != null ? title : UIManager.getString("OptionPane.messageDialogTitle"));
    if (autoDrop) {
      dialog.setModal(false);
      dialog.setVisible(true);
      Timer timer = new Timer(3000, e -> dialog.dispose());
      timer.setRepeats(false);
      timer.start();
      return 0;
    }
    dialog.setVisible(true);
    dialog.dispose();
    int i = labels.indexOf(pane.getValue());
    return i < 0 ? 2 : codes.get(i);
  }
}
