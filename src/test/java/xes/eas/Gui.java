/*
 * Gives the GUI tests their shared helpers. onEdt runs work on the Swing event thread and waits
 * for it. settle polls until the database state has stayed non-busy for five rounds in a row.
 * answer, showing and importLegacy start work later on the event thread, then poll the open
 * windows every 25 ms, up to 200 times, for the dialog they expect. Component lookups go through
 * all, a depth-first walk, so an index such as get(0) follows the order of the component tree.
 * freshHome and inFrame prepare app.home and a packed frame before a test class runs, and
 * associations reads stored rows straight from JDBEngine.
 */
package xes.eas;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import xes.eas.EASSystem.EASSystemPanel;
import xes.eas.EASSystem.ImportLegacyDialog;
import xes.eas.dbe.JDBEngine;
import xes.javalib.i18n.UtilI18N;

/**
 * What the GUI tests share: running on the event thread, waiting for the database to settle,
 * answering alerts and finding components.
 */
public class Gui
{
  /**
   * Read from the option-pane defaults of the current look and feel, so answer can match Yes and
   * No buttons by the text they actually show.
   */
  public static final String YES = UIManager.getString("OptionPane.yesButtonText");
  public static final String NO = UIManager.getString("OptionPane.noButtonText");

  /**
   * Like Runnable, but it may throw checked exceptions, so test bodies can call methods that
   * declare them.
   */
  public interface Action
  {
    void run() throws Exception;
  }

  /**
   * Blocks until the action has run on the event thread. Any Exception, checked or not, is caught
   * there and rethrown on the caller's thread. An Error such as a failed assertion escapes the
   * lambda instead, and invokeAndWait reports it wrapped in InvocationTargetException.
   */
  public static void onEdt(Action a) throws Exception
  {
    // An array lets the lambda store the exception. Only the event thread writes it, and it is
    // read only after invokeAndWait has returned.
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
    // Each round first runs an empty task on the event thread, so every event queued before it has
    // run. The counter drops back to zero whenever the state is busy. Example: busy, quiet, quiet,
    // busy, then five quiet rounds ends after nine rounds, about 20 ms apart. Unlike the other
    // waits here, the loop has no round limit.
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
    // Uses invokeLater, not onEdt, because the action usually opens a modal alert, and
    // invokeAndWait would not return until that alert closed. An exception from the action is
    // rethrown on the event thread, not to the caller, who then fails with "no alert".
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
    // Polls for about five seconds for a showing JDialog that holds a JOptionPane, and uses the
    // first one in Window.getWindows order.
    for (int i = 0; i < 200; i++, Thread.sleep(25))
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing() && !all(w, JOptionPane.class).isEmpty())
        {
          // The message is read before any click, because pressing the button closes the dialog.
          Object message = all(w, JOptionPane.class).get(0).getMessage();
          // Every button whose text equals the label exactly is clicked on the event thread. If
          // none matches, the alert stays open but the message is still returned.
          for (JButton b : all(w, JButton.class))
            if (b.getText().equals(label))
              onEdt(b::doClick);
          // Lets any database work started by the answer finish before the caller checks results.
          settle();
          // An array message, which JOptionPane allows, becomes the list text of its parts, so
          // callers can test any one part with contains. A null message becomes "null".
          return message instanceof Object[] ? List.of((Object[])message).toString() : "" + message;
        }
    fail("no alert");
    return null;
  }

  /**
   * Visits children in getComponents order, each parent before its own children. A Window is a
   * Container, so a whole dialog can be searched.
   */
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

  /**
   * getValueAt uses view rows, so values come in displayed order. A cell that is not a String
   * throws ClassCastException.
   */
  public static List<String> column(JTable table, int col)
  {
    List<String> values = new ArrayList<>();
    for (int r = 0; r < table.getRowCount(); r++)
      values.add((String)table.getValueAt(r, col));
    return values;
  }

  /** Waits for a window of the kind to show. */
  public static <T extends Window> T showing(Class<T> kind) throws Exception
  {
    // The same five-second poll as answer. isInstance also matches subclasses of the given kind.
    for (int i = 0; i < 200; i++, Thread.sleep(25))
      for (Window w : Window.getWindows())
        if (kind.isInstance(w) && w.isShowing())
          return kind.cast(w);
    fail("no " + kind.getSimpleName());
    return null;
  }

  /** The page the help viewer shows, which is then closed; "" when none shows. */
  public static String helpPage() throws Exception
  {
    // Looks once without waiting. The first showing window that holds an editor pane is hidden on
    // the event thread, and its page URL is returned as text, which is "null" when the pane has no
    // page.
    for (Window w : Window.getWindows())
      if (w.isShowing() && !all(w, JEditorPane.class).isEmpty())
      {
        onEdt(() -> w.setVisible(false));
        return "" + all(w, JEditorPane.class).get(0).getPage();
      }
    return "";
  }

  /** Points app.home at a fresh temporary folder, which it answers. */
  public static Path freshHome() throws Exception
  {
    // Each call makes a new temporary folder with a home subfolder. The property is global to the
    // JVM, so anything that reads app.home later sees the last folder set.
    Path home = Files.createDirectories(Files.createTempDirectory("eas").resolve("home"));
    System.setProperty("app.home", home.toString());
    return home;
  }

  /** The stored associations, as lists {printer, account, user}. */
  public static List<List<String>> associations() throws Exception
  {
    List<List<String>> rows = new ArrayList<>();
    // List.of makes each row an immutable list that equals a List.of literal in assertions. It
    // throws if any field is null.
    for (Object r : new JDBEngine().retrieveAssociations(null))
      rows.add(List.of((String[])r));
    return rows;
  }

  /**
   * Runs File > Import (open), picks the file in the import dialog, presses Import and waits until
   * the tab shows what was imported (shown).
   */
  public static void importLegacy(Runnable open, Path file, BooleanSupplier shown) throws Exception
  {
    // open runs later because it shows a modal dialog; showing then waits for that dialog to
    // appear.
    SwingUtilities.invokeLater(open);
    ImportLegacyDialog dlg = showing(ImportLegacyDialog.class);
    onEdt(() -> {
      // In one event-thread task, the path goes into the dialog's first text field and the button
      // labelled with the translated "Import" text is clicked.
      all(dlg, JTextField.class).get(0).setText(file.toString());
      for (JButton b : all(dlg, JButton.class))
        if (b.getText().equals(UtilI18N.getText("Import")))
          b.doClick();
    });
    // Waits about five seconds for shown to hold. If it never does, nothing fails here; the
    // caller's own checks must catch it.
    for (int i = 0; i < 200 && !shown.getAsBoolean(); i++)
      Thread.sleep(25);
    settle();
  }

  /** Builds the tab on the event thread in a frame of its own, as EASClient builds it, and waits. */
  public static <T extends Component> T inFrame(Function<JFrame, T> build) throws Exception
  {
    // A list holds the tab because the lambda cannot assign a local. The frame is handed to build
    // before the tab is added to it, and the frame is packed but never shown.
    List<T> tab = new ArrayList<>();
    onEdt(() -> {
      JFrame frame = new JFrame();
      tab.add(build.apply(frame));
      frame.add(tab.get(0));
      frame.pack();
    });
    // Lets the tab's start-up database work and notices finish before the test reads it.
    settle();
    return tab.get(0);
  }
}
