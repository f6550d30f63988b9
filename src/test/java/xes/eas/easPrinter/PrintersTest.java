/*
 * Runs the printers tab against two StandInPrinter child processes and an address where nothing
 * listens. Setup starts the processes with the shared example spool, waits until each accepts
 * connections, then builds easPrinterPanel on the event thread. Tests seed printers and
 * associations through EASSystemPanel's static methods, act through toolbar buttons, menu commands
 * or dialogs, and check table rows, database records and the lines each process writes to its
 * output file. Output is read from a line count taken just before the action, so earlier tests'
 * lines are ignored.
 */
package xes.eas.easPrinter;

import static org.junit.jupiter.api.Assertions.*;
import static xes.eas.Gui.*;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import xes.eas.EASSystem.EASSystemPanel;
import xes.eas.EASSystem.ImportLegacyDialog;
import xes.eas.dbe.JDBEngine;
import xes.eas.easAcct.easEditAssocDlg;
import xes.eas.easHttp.JbaHttp;
import xes.ejb.eas.dbe.JobOptPK;
import xes.ejb.eas.dbe.PrinterPK;
import xes.javalib.i18n.UtilI18N;

/**
 * The printers jobs through the printers tab as the program builds it, against two stand-in
 * printers (127.0.0.10 and 127.0.0.11, each its own process) and an address with nothing on it.
 */
class PrintersTest
{
  /**
   * NOBODY has no process behind it, so any contact with it fails.
   */
  static final String ONE = "127.0.0.10", TWO = "127.0.0.11", NOBODY = "127.0.0.19";
  static JFrame frame;
  static easPrinterPanel panel;
  static Path dir;
  static List<Process> printers = new ArrayList<>();

  @BeforeAll
  static void openTab() throws Exception
  {
    dir = Files.createTempDirectory("eas");
    System.setProperty("app.home", Files.createDirectories(dir.resolve("home")).toString());
    for (String address : List.of(ONE, TWO))
    {
      // Each process's output goes to a file named by its address, which lines and printed read.
      printers.add(new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
          System.getProperty("java.class.path"), "standin.StandInPrinter", address, "80", "stubs/standin/example.spool")
          .redirectErrorStream(true).redirectOutput(dir.resolve(address).toFile()).start());
      // Polls up to 100 times, 100 ms apart, before failing the setup.
      for (int i = 0; !connects(address); i++, Thread.sleep(100))
        assertTrue(i < 100, "stand-in on " + address);
    }
    onEdt(() -> {
      frame = new JFrame();
      panel = new easPrinterPanel(frame, null);
      frame.add(panel);
      frame.pack();
    });
    settle();
  }

  @AfterAll
  static void stopPrinters()
  {
    printers.forEach(Process::destroy);
  }

  static boolean connects(String address)
  {
    try (Socket s = new Socket(address, 80))
    {
      return true;
    }
    catch (Exception e)
    {
      return false;
    }
  }

  /** The menu commands of the tab. */
  static easPrinterActionListener menu()
  {
    return (easPrinterActionListener)panel.getSystemActionListener();
  }

  /** The toolbar button: 2 Delete, 5 Validate, 8 Purge. */
  static JButton tool(int index)
  {
    return (JButton)all(panel, JToolBar.class).get(0).getComponent(index);
  }

  static JTable table()
  {
    return all(panel, JTable.class).get(0);
  }

  /** The table's row of the printer, as text. */
  static List<String> row(String name)
  {
    JTable t = table();
    // An absent name gives -1, and the loop guard then returns an empty list, which tests use to
    // check absence.
    int r = column(t, 0).indexOf(name);
    List<String> cells = new ArrayList<>();
    for (int c = 0; r >= 0 && c < t.getColumnCount(); c++)
      cells.add(String.valueOf(t.getValueAt(r, c)));
    return cells;
  }

  static PrinterPK stored(String name) throws Exception
  {
    Vector found = new JDBEngine().findPrinters("PRINTERNAME", name);
    // Returns the first matching record, or null when there is none.
    return found.isEmpty() ? null : (PrinterPK)found.get(0);
  }

  /**
   * Name-only keys, enough for the state methods that take printers.
   */
  static Vector<PrinterPK> pks(String... names)
  {
    Vector<PrinterPK> v = new Vector<>();
    for (String n : names)
    {
      PrinterPK p = new PrinterPK();
      p.setPrinterName(n);
      v.add(p);
    }
    return v;
  }

  /** Stores printers {name, address, state}, then the tab reloads. */
  static void store(String[]... rows) throws Exception
  {
    onEdt(() -> {
      // The database is opened around the static writes and closed before validateDisplay(true)
      // reloads the table.
      EASSystemPanel.openTheDatabase();
      for (String[] r : rows)
      {
        PrinterPK p = pks(r[0]).get(0);
        p.setPrinterIPAddress(r[1]);
        EASSystemPanel.addPrinterRecordsToDatabase(new Vector<>(List.of(p)));
        EASSystemPanel.setPrinterAcctgState(r[0], Integer.parseInt(r[2]));
      }
      EASSystemPanel.closeTheDatabase();
      panel.validateDisplay(true);
    });
    settle();
  }

  static void select(String... names) throws Exception
  {
    onEdt(() -> {
      table().clearSelection();
      for (String n : names)
      {
        int r = column(table(), 0).indexOf(n);
        // addRowSelectionInterval adds to the selection, hence the clear before the loop.
        table().addRowSelectionInterval(r, r);
      }
      panel.mouseReleased(null);
    });
  }

  @SuppressWarnings("unchecked")
  static <T extends Window> T showing(Class<T> kind) throws Exception
  {
    // Polls 200 times, 25 ms apart; fail throws, and its generic return keeps the method
    // compiling.
    for (int i = 0; i < 200; i++, Thread.sleep(25))
      for (Window w : Window.getWindows())
        if (kind.isInstance(w) && w.isShowing())
          return (T)w;
    return fail("no " + kind.getSimpleName());
  }

  static List<String> lines(String address) throws Exception
  {
    return Files.readAllLines(dir.resolve(address));
  }

  /** The last line that the stand-in at the address printed after line from and that starts with the prefix. */
  static String printed(String address, String prefix, int from) throws Exception
  {
    String last = null;
    // Only lines from the mark on are scanned, and the last match wins; the result is null when
    // nothing matches.
    for (String line : lines(address).subList(from, lines(address).size()))
      if (line.startsWith(prefix))
        last = line;
    return last;
  }

  /** The stand-in's users line for the associations of the printer in the database. */
  static String usersOf(String printer) throws Exception
  {
    TreeMap<String, TreeSet<String>> users = new TreeMap<>();
    // Rows for this printer or "*" are grouped by the third field; sorted maps and sets make the
    // text independent of row order.
    for (Object o : new JDBEngine().retrieveAssociations(null))
    {
      String[] a = (String[])o;
      if (a[0].equals("*") || a[0].equals(printer))
        users.computeIfAbsent(a[2], k -> new TreeSet<>()).add(a[1]);
    }
    return "users: " + users;
  }

  @Test
  void addRefusesBadEntriesAndStoresTheList() throws Exception
  {
    Field f = easPrinterPanel.class.getDeclaredField("addPrinterDlg");
    f.setAccessible(true);
    // addPrinterDlg is private, so reflection reaches its add panel.
    easAddPrinterPanel add = ((addPrintersDlg)f.get(panel)).getAddPanel();
    List<JTextField> fields = all(add, JTextField.class);
    class Entry
    {
      String type(String name, String address) throws Exception
      {
        // Types a name and an address, adds them to the list, and returns the message the dialog
        // shows.
        return answer("OK", () -> {
          fields.get(0).setText(name);
          fields.get(1).setText(address);
          add.addItemToList(null);
        });
      }
    }
    Entry entry = new Entry();
    assertEquals(UtilI18N.getText("Msg.PrntNameBlank"), entry.type(" ", ONE));
    assertEquals(UtilI18N.getText("Msg.InvalidIPAdd"), entry.type("A1", "127.0.0.300"));
    onEdt(() -> {
      fields.get(0).setText("A1");
      fields.get(1).setText("127.0.0.18");
      fields.get(2).setText("first");
      add.addItemToList(null);
    });
    // The name check ignores case, so "a1" clashes with the queued "A1".
    assertEquals(UtilI18N.getText("Msg.PrntNameDup"), entry.type("a1", "127.0.0.17"));
    assertEquals(UtilI18N.getText("Msg.IPAddDup"), entry.type("A2", "127.0.0.18"));
    int max = EASSystemPanel.MAX_PRINTERS;
    // The cap leaves room for one printer, which queued A1 fills, so adding A2 fails; finally
    // restores it for other tests.
    EASSystemPanel.MAX_PRINTERS = EASSystemPanel.numPrinters + 1;
    try
    {
      assertTrue(entry.type("A2", "127.0.0.17").contains(UtilI18N.getText("Msg.ErrorAddingPrinters")));
    }
    finally
    {
      EASSystemPanel.MAX_PRINTERS = max;
    }
    onEdt(() -> {
      fields.get(0).setText("");
      // With the name field emptied, the queued list is written to the database.
      add.addItemsToDatabase(null);
    });
    settle();
    // A new printer starts as Unknown, with both flags true and an empty date.
    assertEquals(List.of("A1", "first", "127.0.0.18", "Unknown", "true", "true", ""), row("A1"));
    assertEquals(table().getRowCount(), EASSystemPanel.numPrinters);
    // Once saved, A1 still counts as taken.
    assertEquals(UtilI18N.getText("Msg.PrntNameDup"), entry.type("A1", "127.0.0.17"));
  }

  @Test
  void deleteAfterConfirmationAndFindByName() throws Exception
  {
    store(new String[] { "D1", "127.0.0.12", "1" }, new String[] { "D2", "127.0.0.13", "1" });
    onEdt(() -> EASSystemPanel.addAssocRecordsToDatabase(new Vector<>(List.<String[]>of(new String[] { "D1", "x", "y" }))));
    findPrinterDlg find = new findPrinterDlg(frame, panel);
    onEdt(() -> {
      // The search trims and ignores case, so " d2 " finds D2 and selects its row.
      all(find, JTextField.class).get(0).setText(" d2 ");
      find.searchDb(null);
    });
    assertEquals("D2", table().getValueAt(table().getSelectedRow(), 0));
    all(find, JTextField.class).get(0).setText("d3");
    assertEquals(UtilI18N.getText("Msg.EntryNotFound", new String[] { "d3" }), answer("OK", () -> find.searchDb(null)));

    select("D1");
    // Button 2 deletes, but only after a YES.
    answer(NO, () -> tool(2).doClick());
    assertFalse(row("D1").isEmpty());
    answer(YES, () -> tool(2).doClick());
    assertTrue(row("D1").isEmpty());
    assertFalse(row("D2").isEmpty());
    // Deleting D1 also removes its association.
    assertTrue(new JDBEngine().retrieveAssociations(new Vector<>(List.of("x"))).isEmpty());
  }

  @Test
  void editRenamesRefusesATakenAddressAndSendsTheSettings() throws Exception
  {
    store(new String[] { "E1", ONE, "1" }, new String[] { "E2", "127.0.0.14", "1" });
    onEdt(() -> EASSystemPanel.addAssocRecordsToDatabase(new Vector<>(List.<String[]>of(new String[] { "E1", "ea", "eu" }))));
    // Flags are cleared first, so the checks after the save show what the save itself set.
    onEdt(() -> EASSystemPanel.clearPrinterAuthState(new Vector<>(new JDBEngine().retrievePrinters(false))));
    int mark = lines(ONE).size();
    select("E1");
    // The dialog opens from invokeLater, leaving this thread free to find it.
    SwingUtilities.invokeLater(() -> menu().doConfigEditPrinter(null));
    easEditPrinterDlg dlg = showing(easEditPrinterDlg.class);
    List<JTextField> fields = all(dlg, JTextField.class);
    onEdt(() -> fields.get(1).setText("127.0.0.14"));
    assertEquals(UtilI18N.getText("Msg.IPAddDup"), answer("OK", () -> dlg.onSave(null)));
    // closed through its frame, the dialog saves first and stays open when the save is refused
    answer(YES, () -> dlg.dispatchEvent(new WindowEvent(dlg, WindowEvent.WINDOW_CLOSING)));
    assertEquals(UtilI18N.getText("Msg.IPAddDup"), answer("OK", () -> { }));
    assertTrue(dlg.isVisible());
    onEdt(() -> {
      fields.get(0).setText("E1X");
      fields.get(1).setText(ONE);
      dlg.onSave(null);
    });
    // Waits up to about 10 s for the dialog to close after a good save.
    for (int i = 0; dlg.isVisible(); i++, Thread.sleep(50))
      assertTrue(i < 200, "the dialog stays open");
    settle();
    assertTrue(row("E1").isEmpty());
    // The save sends the printer at ONE a configuration that includes the completion-time job
    // field.
    assertTrue(printed(ONE, "configuration now: ", mark).contains("accounting-job-field=completion-time"));
    assertEquals(usersOf("E1X"), printed(ONE, "users: ", mark));
    // The association moves to the new name E1X.
    assertEquals(List.of("E1X", "ea", "eu"), List.of((String[])new JDBEngine().retrieveAssociations(new Vector<>(List.of("ea"))).get(0)));
    PrinterPK e1x = stored("E1X");
    // After the save neither flag is set, and an auth date is recorded.
    assertFalse(e1x.getNeedsAuth());
    assertFalse(e1x.getNeedsJobOpts());
    assertFalse(e1x.getLastAuthDate().isEmpty());
  }

  @Test
  void validateStoresWhatEachSelectedPrinterAnswers() throws Exception
  {
    // V1 and V2 are selected; V3 keeps its state 3 as the control.
    store(new String[] { "V1", TWO, "3" }, new String[] { "V2", NOBODY, "2" }, new String[] { "V3", "127.0.0.15", "3" });
    select("V1", "V2");
    onEdt(() -> tool(5).doClick());
    // Validation is asynchronous; the wait ends when V1 reaches 2 (On) and V2 reaches 1 (Unknown).
    for (int i = 0; stored("V1").getAcctgState() != 2 || stored("V2").getAcctgState() != 1; i++, Thread.sleep(50))
      assertTrue(i < 200, "no result stored");
    settle();
    assertEquals("On", row("V1").get(3));
    assertEquals("Unknown", row("V2").get(3));
    assertEquals("Off", row("V3").get(3), "a printer not selected is left alone");
  }

  @Test
  void updateConfigurationSendsTheJobOptionsToVerifiedPrinters() throws Exception
  {
    store(new String[] { "C1", TWO, "2" });
    JobOptPK options = new JDBEngine().retrieveJobOptions();
    // 1234 is a log size the test can spot in the configuration the printer reports.
    options.setMaxLog(1234);
    onEdt(() -> EASSystemPanel.updateJobOptions(new Vector<>(List.of(options))));
    int mark = lines(TWO).size();
    onEdt(() -> menu().doTransUpdateAccXES(null));
    settle();
    assertTrue(printed(TWO, "configuration now: ", mark).contains("accounting-maximum-log-entry=1234"));
    // Column 5, the options flag, reads false once C1 has been sent the options.
    assertEquals("false", row("C1").get(5));
    // Only the text before the first "{" placeholder is fixed, so the label is matched by that
    // prefix.
    String sent = UtilI18N.getText("Msg.ConfigSent").split("\\{")[0];
    assertTrue(all(panel, JLabel.class).stream().anyMatch(l -> l.getText().startsWith(sent)), "the result stays after the reload");
  }

  @Test
  void sendAssociationsPushesWhatAppliesToEachFlaggedPrinter() throws Exception
  {
    store(new String[] { "S1", ONE, "1" }, new String[] { "S2", TWO, "1" }, new String[] { "S3", NOBODY, "1" });
    onEdt(() -> EASSystemPanel.addAssocRecordsToDatabase(new Vector<>(List.<String[]>of(new String[] { "S1", "sa1", "su1" },
        new String[] { "*", "sa2", "su2" }, new String[] { "S2", "sa1", "su3" }, new String[] { "S2", "sa2", "su2" }))));
    onEdt(() -> EASSystemPanel.clearPrinterAuthState(new Vector<>(new JDBEngine().retrievePrinters(false))));
    onEdt(() -> EASSystemPanel.setPrinterAuthState(pks("S1", "S2", "S3")));
    int one = lines(ONE).size(), two = lines(TWO).size();
    onEdt(() -> menu().doTransGetJBA(null));
    settle();
    assertTrue(usersOf("S1").contains("su1=[sa1]") && usersOf("S2").contains("su3=[sa1]"));
    assertEquals(usersOf("S1"), printed(ONE, "users: ", one));
    assertEquals(usersOf("S2"), printed(TWO, "users: ", two));
    // Column 4 (the auth flag) is cleared and column 6 holds a date where the send reached the
    // printer.
    assertEquals("false", row("S1").get(4));
    assertFalse(row("S2").get(6).isEmpty());
    assertEquals(List.of("true", ""), List.of(row("S3").get(4), row("S3").get(6)), "a printer that is down stays flagged");

    // the accounts tab's association editor sends through the same path
    onEdt(() -> EASSystemPanel.setPrinterAuthState(pks("S1")));
    easEditAssocDlg assoc = new easEditAssocDlg(frame, panel, new Vector<>(List.of("sa1")));
    // The fourth button of the association panel sends the associations.
    JButton auth = all(assoc.getAssocPanel(), JButton.class).get(3);
    assertTrue(auth.isEnabled());
    onEdt(auth::doClick);
    settle();
    assertFalse(stored("S1").getNeedsAuth());
  }

  @Test
  void purgeEmptiesTheVerifiedPrinters() throws Exception
  {
    store(new String[] { "U1", ONE, "2" });
    JbaHttp printer = new JbaHttp(ONE, 80);
    assertTrue(printer.getAccounts());
    // The spool holds a job before the purge.
    assertTrue(Files.readString(printer.getAcctSpoolFile().toPath()).contains("\"lp1:101\""));
    onEdt(() -> tool(8).doClick());
    settle();
    printer = new JbaHttp(ONE, 80);
    assertTrue(printer.getAccounts());
    assertFalse(Files.readString(printer.getAcctSpoolFile().toPath()).contains("\"lp1"));
  }

  @Test
  void importOnThisTabAddsTheFileAndReloads() throws Exception
  {
    store(new String[] { "I1", "127.0.0.16", "1" });
    onEdt(() -> {
      // The flag is cleared first, so its return to true after the import shows the tab reloaded.
      EASSystemPanel.clearPrinterAuthState(pks("I1"));
      panel.validateDisplay(true);
    });
    settle();
    assertEquals("false", row("I1").get(4));
    File legacy = dir.resolve("legacy.txt").toFile();
    // The final assert shows this file yields the association ("*", "ia", "iu").
    Files.writeString(legacy.toPath(), "+aaav1.0+\n+a\"ia\"iu\"\n");
    SwingUtilities.invokeLater(() -> menu().doTransImport(null));
    ImportLegacyDialog dlg = showing(ImportLegacyDialog.class);
    onEdt(() -> {
      all(dlg, JTextField.class).get(0).setText(legacy.getPath());
      all(dlg, JButton.class).stream().filter(b -> b.getText().equals(UtilI18N.getText("Import"))).findFirst().get().doClick();
    });
    // The import runs apart from this thread, so the test polls until the reload shows the flag.
    for (int i = 0; !row("I1").get(4).equals("true"); i++, Thread.sleep(50))
      assertTrue(i < 200, "the tab was not reloaded");
    assertEquals(List.of("*", "ia", "iu"), List.of((String[])new JDBEngine().retrieveAssociations(new Vector<>(List.of("ia"))).get(0)));
  }
}
