package xes.eas;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import xes.eas.EASSystem.EASSystemPanel;

/**
 * What the GUI tests share: running on the event thread, waiting for the database to settle,
 * answering alerts and finding components.
 */
public class Gui
{
  public static final String YES = UIManager.getString("OptionPane.yesButtonText");
  public static final String NO = UIManager.getString("OptionPane.noButtonText");

  public interface Action
  {
    void run() throws Exception;
  }

  public static void onEdt(Action a) throws Exception
  {
    Exception[] thrown = new Exception[1];
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        a.run();
      }
      catch (Exception e)
      {
        thrown[0] = e;
      }
    });
    if (thrown[0] != null)
      throw thrown[0];
  }

  /** Waits until the database is at STASIS and the queued notices have run. */
  public static void settle() throws Exception
  {
    for (int quiet = 0; quiet < 5; Thread.sleep(20))
    {
      onEdt(() -> { });
      quiet = EASSystemPanel.dbBusy(EASSystemPanel.getCurrentDBState()) ? 0 : quiet + 1;
    }
  }

  /**
   * Runs the action on the event thread, presses the alert button labelled label, and returns
   * the alert's message.
   */
  public static String answer(String label, Action action) throws Exception
  {
    SwingUtilities.invokeLater(() -> {
      try
      {
        action.run();
      }
      catch (Exception e)
      {
        throw new RuntimeException(e);
      }
    });
    for (int i = 0; i < 200; i++, Thread.sleep(25))
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing() && !all(w, JOptionPane.class).isEmpty())
        {
          Object message = all(w, JOptionPane.class).get(0).getMessage();
          for (JButton b : all(w, JButton.class))
            if (b.getText().equals(label))
              onEdt(b::doClick);
          settle();
          return message instanceof Object[] ? List.of((Object[])message).toString() : "" + message;
        }
    fail("no alert");
    return null;
  }

  public static <T> List<T> all(Container c, Class<T> kind)
  {
    List<T> found = new ArrayList<>();
    for (Component child : c.getComponents())
    {
      if (kind.isInstance(child))
        found.add(kind.cast(child));
      if (child instanceof Container)
        found.addAll(all((Container)child, kind));
    }
    return found;
  }

  public static List<String> column(JTable table, int col)
  {
    List<String> values = new ArrayList<>();
    for (int r = 0; r < table.getRowCount(); r++)
      values.add((String)table.getValueAt(r, col));
    return values;
  }
}
