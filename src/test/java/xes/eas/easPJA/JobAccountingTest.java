/*
 * Runs the job accounting tab end to end against two StandInPrinter child processes that serve
 * fixed spool text. Printer rows are written straight into the HSQLDB file, and easPJAPanel is
 * built on the event thread. Each test drives the tab through its menu listener or panel methods,
 * waits with run/settle or waitFor, and then checks the table, the support label or the database.
 * Tables and job options are reset before every test, so tests share only the processes, the frame
 * and the database file. The purge test carries the highest @Order so it runs after collection has
 * read the spools it empties.
 */
package xes.eas.easPJA;

import static org.junit.jupiter.api.Assertions.*;
import static xes.eas.Gui.*;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import xes.eas.EASSystem.EASSystemPanel;
import xes.eas.dbe.JDBEngine;
import xes.eas.easHttp.JbaHttp;
import xes.ejb.eas.dbe.JobOptPK;
import xes.ejb.eas.dbe.RawMediaPJAPK;
import xes.ejb.eas.dbe.RawPJAPK;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.PersistentData;
import xes.javalib.persistence.TaggedKeyword;

/**
 * The job accounting jobs through the tab as EASClient builds it, with two stand-in printers.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class JobAccountingTest
{
  /**
   * Each process binds port 80 on its own loopback address, so the two can run side by side.
   */
  static final String A = "127.0.0.20", B = "127.0.0.21";
  /**
   * Every child process is recorded here so stopPrinters can destroy it after the last test.
   */
  static final List<Process> printers = new ArrayList<>();
  static Path dir;
  static JFrame frame;
  static easPJAPanel panel;
  static easPJAActionListener menu;
  /**
   * A single engine seeds and inspects tables between tab actions in every test.
   */
  static JDBEngine db = new JDBEngine();

  /**
   * Hex-encodes each char of user, a double quote and account, separated by spaces, into one spool
   * line; e.g. user "a", account "b" gives "61 22 62".
   */
  static String acct(String user, String account)
  {
    StringBuilder hex = new StringBuilder();
    // The separator is added only once hex is non-empty, so the value has no leading space.
    for (char c : (user + '"' + account).toCharArray())
      hex.append(hex.length() > 0 ? " " : "").append(Integer.toHexString(c));
    return "accounting-information=" + hex + "\n";
  }

  @BeforeAll
  static void openTab() throws Exception
  {
    dir = Files.createTempDirectory("eas");
    // The home directory is set before the panel or the database is touched, so nothing from an
    // earlier run is read.
    System.setProperty("app.home", Files.createDirectories(dir.resolve("home")).toString());
    // A's spool holds a print job with two media blocks (2 sheets at 1114166, 1 at 499554) and a
    // scan job with an image block and a net destination; the collect test's expected columns come
    // from these values.
    printer(A, "Tue May 14 09:00:00 2024\n\"plotA:201\"\njob-name=site\njob-type=print\n" + acct("alice", "proj7")
        + "job-copies-completed=3\njba-media-block-1=bond,white,914X1219,2,1114166\n"
        + "jba-media-block-2=film,clear,594X841,1,499554\n\n\"plotA:202\"\njob-type=scan\n" + acct("bob", "proj9")
        + "jba-image-block-1=610X914,2,45,81920\njba-net-dest-1=lab,2\n");
    // B holds a single print job, whose account proj7 is the same as alice's.
    printer(B, "Tue May 14 10:00:00 2024\n\"plotB:301\"\njob-type=print\n" + acct("carol", "proj7")
        + "job-copies-completed=2\njba-media-block-1=film,clear,841X1189,1,999949\n");
    EASSystemPanel.createAccountsAuthDbTable();
    // ACCTGSTATE 2 marks p1 and p2 as verified; 'off' gets 3, and the collect and purge messages
    // list only "p1, p2".
    sql("INSERT INTO PRINTERS (PRINTERNAME, IPADDRESS, ACCTGSTATE) VALUES ('p1','" + A + "',2), ('p2','" + B
        + "',2), ('off','127.0.0.29',3)");
    // Swing parts are built on the event thread, and settle lets the tab's startup work finish
    // before any test runs.
    onEdt(() -> {
      frame = new JFrame();
      panel = new easPJAPanel(frame);
      menu = (easPJAActionListener)panel.getSystemActionListener();
      frame.add(panel);
      frame.pack();
    });
    settle();
  }

  /** Starts a stand-in printer in a process of its own (the stand-in's state is static). */
  static void printer(String address, String spool) throws Exception
  {
    // The spool and the process log are both written to the temp dir, one file per address.
    Path file = Files.writeString(dir.resolve(address + ".spool"), spool);
    // Starts a separate JVM from target/classes, passing the address, port 80 and the spool path.
    printers.add(new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", "target/classes",
        "standin.StandInPrinter", address, "80", file.toString()).redirectErrorStream(true)
        .redirectOutput(dir.resolve(address + ".log").toFile()).start());
    // The printer counts as up once a TCP connect to port 80 succeeds; otherwise waitFor fails the
    // setup.
    waitFor(() -> {
      try (Socket s = new Socket(address, 80))
      {
        return true;
      }
      catch (Exception e)
      {
        return false;
      }
    });
  }

  @AfterAll
  static void stopPrinters()
  {
    for (Process p : printers)
      p.destroy();
  }

  static void sql(String statement) throws Exception
  {
    // Opens a fresh connection for every statement; try-with-resources closes it even when the
    // statement throws.
    try (Connection c = DriverManager.getConnection("jdbc:hsqldb:file:" + dir.resolve("AMTdatabase/AccXESjadb"), "SA", ""))
    {
      c.createStatement().execute(statement);
    }
  }

  static void waitFor(BooleanSupplier done) throws Exception
  {
    // Polls up to 300 times, 50 ms apart (about 15 s), and stops early once the condition is true.
    for (int i = 0; i < 300 && !done.getAsBoolean(); i++)
      Thread.sleep(50);
    // The condition is checked once more, so one met during the last sleep still passes.
    assertTrue(done.getAsBoolean(), "timed out");
  }

  /**
   * Raw rows, tallies and job options are all cleared, so no test sees rows or settings left by
   * another.
   */
  @BeforeEach
  void emptyTables() throws Exception
  {
    db.deleteAllRawData();
    sql("DELETE FROM TALLYPJA");
    db.updateJobOptions(new JobOptPK());
  }

  static JTable table()
  {
    return all(panel, JTable.class).get(0);
  }

  /**
   * Runs the action on the event thread, then waits for the work it sets off.
   */
  static void run(Action a) throws Exception
  {
    onEdt(a);
    settle();
  }

  /**
   * Builds one raw job of 1 set of bond 914x1219 with the given sheets and area, time-stamped now.
   */
  static RawPJAPK job(long oid, String printer, String account, String user, int sheets, long area)
  {
    RawPJAPK r = new RawPJAPK();
    r.setRecOID(oid);
    r.setPrinterName(printer);
    r.setAccountID(account);
    r.setUserID(user);
    r.setJobSets(1);
    r.setMediaType("bond");
    r.setMediaWidth(914);
    r.setMediaLength(1219);
    r.setMediaSheets(sheets);
    r.setMediaSqArea(area);
    r.setTimeStamp(new Timestamp(System.currentTimeMillis()));
    return r;
  }

  /**
   * The block copies its job's key fields (record, printer, account, user, time), which tie it to
   * that job.
   */
  static RawMediaPJAPK media(RawPJAPK job, int sheets, long area)
  {
    RawMediaPJAPK m = new RawMediaPJAPK();
    m.setRecOID(job.getRecOID());
    m.setPrinterName(job.getPrinterName());
    m.setAccountId(job.getAccountId());
    m.setUserId(job.getUserId());
    m.setMediaType("film");
    m.setMediaSheets(sheets);
    m.setMediaSqArea(area);
    m.setTimeStamp(job.getTimeStamp());
    return m;
  }

  static void store(Object... rows) throws Exception
  {
    Vector jobs = new Vector(), blocks = new Vector();
    // RawPJAPK rows go to jobs; any other object is taken as a media block.
    for (Object r : rows)
      (r instanceof RawPJAPK ? jobs : blocks).add(r);
    // Jobs are stored before their blocks.
    db.addRawRecordsToDatabase(jobs);
    db.addMediaRawRecordsToDatabase(blocks);
  }

  static <T extends Window> T showing(Class<T> kind) throws Exception
  {
    List<T> found = new ArrayList<>();
    // add returns true, so the first showing window of the kind ends the wait and is the one
    // returned.
    waitFor(() -> {
      for (Window w : Window.getWindows())
        if (kind.isInstance(w) && w.isShowing())
          return found.add(kind.cast(w));
      return false;
    });
    return found.get(0);
  }

  /** Clicks a cell of the table, as the mouse does. */
  static void click(int row, int col)
  {
    java.awt.Rectangle r = table().getCellRect(row, col, true);
    // A single click (count 1) lands 2 px inside the cell's top-left corner.
    table().dispatchEvent(new MouseEvent(table(), MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 1, false));
  }

  static String support()
  {
    // The second label carries the tab's status message.
    return all(panel, JLabel.class).get(1).getText();
  }

  @Test
  void collectShowsTheJobsOfEveryVerifiedPrinter() throws Exception
  {
    // Collection finishes off the event thread, so the test waits for all three jobs: two from A,
    // one from B.
    run(() -> menu.doTransUpdateJBA(null));
    waitFor(() -> table().getRowCount() == 3);
    assertEquals(List.of("plotA", "plotA", "plotB"), column(table(), 1));
    assertEquals(List.of("proj7", "proj9", "proj7"), column(table(), 2));
    assertEquals(List.of("alice", "bob", "carol"), column(table(), 3));
    // The scan job has no media, so its type is empty and its size is 0x0.
    assertEquals(List.of("bond", "", "film"), column(table(), 10));
    assertEquals(List.of("914x1219", "0x0", "841x1189"), column(table(), 11));
    // 2228332 is 2 × 1114166, the first media block's sheets times its area; the film block does
    // not add to it.
    assertEquals(List.of("2228332", "0", "999949"), column(table(), 13));
    assertEquals(List.of("0x0", "610x914", "0x0"), column(table(), 14));
    assertEquals(List.of("", "lab", ""), column(table(), 18));
    // The printer in state 3 is absent from the list of printers collected from.
    assertEquals(UtilI18N.getText("Msg.CollectedFrom", new Object[] { 2, "p1, p2" }), support());
  }

  @Test
  void rawViewPagesShowsBlocksAndFollowsTheUnits() throws Exception
  {
    // Job 1 has two film blocks (2228332 and 557540); jobs 2 to 150 follow, 150 raw rows in all.
    RawPJAPK first = job(1, "lp", "a", "u", 2, 2228332);
    store(first, media(first, 2, 2228332), media(first, 1, 557540));
    for (int i = 2; i <= 150; i++)
      store(job(i, "lp", "a", "u", 1, 100));
    run(() -> menu.doViewRawJBA(null));
    // The raw view shows 100 rows a page.
    assertEquals(100, table().getRowCount());
    run(() -> panel.forward(null));
    assertEquals("101", table().getValueAt(0, 0));
    // The second page holds the remaining 50 rows, from record 101 on.
    assertEquals(50, table().getRowCount());
    run(() -> panel.forward(null));
    // Forward on the last page stays put.
    assertEquals("101", table().getValueAt(0, 0));
    run(() -> panel.back(null));
    assertEquals("1", table().getValueAt(0, 0));

    // The click is queued with invokeLater, so onEdt returns before the dialog opens and this
    // thread can wait for it.
    onEdt(() -> javax.swing.SwingUtilities.invokeLater(() -> click(0, 13)));
    easBlockDlg block = showing(easBlockDlg.class);
    JTable blocks = all(block, JTable.class).get(0);
    // Column 7 of the block dialog lists each block's area, in stored order.
    assertEquals(List.of("2228332", "557540"), column(blocks, 7));
    onEdt(() -> block.onClose(null));
    // Row 1 is job 2, which has no blocks, so the click brings a message instead of a dialog.
    assertEquals(UtilI18N.getText("Msg.NoRecordsToView"), answer("OK", () -> click(1, 15)));
    waitFor(() -> !block.isShowing());

    // With these options stored, the panel switches out of metric, as the asserts below show.
    JobOptPK inches = new JobOptPK();
    inches.setMediaOvhd(false);
    db.updateJobOptions(inches);
    run(() -> panel.isDisplayUnitsMetric());
    assertFalse(panel.isMetric());
    // 914/25.4 ≈ 35.98 and 1219/25.4 ≈ 47.99, both shown to one decimal.
    assertEquals("36.0x48.0", table().getValueAt(0, 11));
    // 2228332 mm² / 645.16 ≈ 3453.9 in².
    assertEquals("3453.9", table().getValueAt(0, 13));
  }

  @Test
  void tallySumsUntalliedJobsOnceAndDropsOldTalliedOnes() throws Exception
  {
    // Job 1's own 9 sheets and area 9 are replaced in the tally by its two blocks.
    RawPJAPK blocks = job(1, "lp", "a", "u", 9, 9);
    store(blocks, media(blocks, 2, 1000), media(blocks, 3, 500), job(2, "lp", "a", "u", 4, 40),
        job(3, "lp", "b", "u", 1, 10), job(4, "lp", "a", "u", 1, 1));
    // Job 4 is marked as already tallied and given an old timestamp, so the tally drops it.
    sql("UPDATE RAWPJA SET TALLIED = TRUE, \"TIMESTAMP\" = TIMESTAMP '2000-01-01 00:00:00' WHERE RECOID = 4");
    run(() -> menu.doTransTallyJBA(null));
    // The second run must add nothing, since every job is tallied after the first.
    run(() -> menu.doTransTallyJBA(null));
    assertEquals(List.of("a", "b"), column(table(), 1));
    assertEquals(List.of("2", "1"), column(table(), 3));
    // Account a: 2+3 sheets from job 1's blocks plus 4 from job 2 gives 9; area 1000+500+40 gives
    // 1540.
    assertEquals(List.of("9", "1"), column(table(), 5));
    assertEquals(List.of("1540", "10"), column(table(), 6));
    // Four jobs were stored and old job 4 was removed, leaving 3.
    assertEquals(3, db.countRows("RAWPJA"));
    store(job(5, "lp", "b", "u", 2, 20));
    run(() -> panel.tallyRawJAData(null));
    // Only new job 5 is added: b has 2 jobs and area 10+20 = 30, while a is unchanged.
    assertEquals(List.of("2", "2"), column(table(), 3));
    assertEquals(List.of("1540", "30"), column(table(), 6));
  }

  @Test
  void deleteRemovesSelectedRowsAfterConfirmationAndAllRaw() throws Exception
  {
    RawPJAPK one = job(1, "lp", "a", "u", 1, 1);
    store(one, media(one, 1, 1), job(2, "lp", "a", "v", 1, 1), job(3, "lp", "b", "w", 1, 1));
    run(() -> menu.doViewRawJBA(null));
    onEdt(() -> table().setRowSelectionInterval(0, 0));
    // Answering NO leaves all three rows.
    answer(NO, () -> menu.doDeleteRecords(null));
    assertEquals(3, table().getRowCount());
    answer(YES, () -> menu.doDeleteRecords(null));
    assertEquals(List.of("2", "3"), column(table(), 0));
    // Deleting job 1 also removes its media block.
    assertEquals(0, db.countRows("RAWMEDIAPJA"));

    run(() -> panel.tallyRawJAData(null));
    // In the tally view row 1 is account b; deleting it leaves only a.
    onEdt(() -> table().setRowSelectionInterval(1, 1));
    answer(YES, () -> panel.delRecords(null));
    assertEquals(List.of("a"), column(table(), 1));

    // Delete-all empties RAWPJA only after the confirmation is answered YES.
    answer(YES, () -> menu.doDeleteAllRaw(null));
    assertEquals(0, db.countRows("RAWPJA"));
  }

  @Test
  @Order(Integer.MAX_VALUE)
  void purgeEmptiesTheVerifiedPrinters() throws Exception
  {
    answer(YES, () -> menu.doTransPurgeJBA(null));
    waitFor(() -> support().equals(UtilI18N.getText("Msg.PurgedPrinters", new Object[] { 2, "p1, p2" })));
    for (String address : List.of(A, B))
    {
      // Each spool is fetched again to show the accounting lines are gone.
      JbaHttp h = new JbaHttp(address, 80);
      assertTrue(h.getAccounts());
      assertFalse(Files.readString(h.getAcctSpoolFile().toPath()).contains("accounting-information"));
    }
  }

  @Test
  void jobOptionsLoadResetRefuseAndSaveToThePrinters() throws Exception
  {
    JobOptPK stored = new JobOptPK();
    stored.setRawKeepInt(45);
    db.updateJobOptions(stored);
    onEdt(() -> javax.swing.SwingUtilities.invokeLater(() -> menu.doConfigJobOptions(null)));
    easJobOptionsDlg dlg = showing(easJobOptionsDlg.class);
    JTextField keep = all(dlg, JTextField.class).get(0), log = all(dlg, JTextField.class).get(1);
    // The stored keep interval of 45 is loaded into the first field.
    assertEquals("45", keep.getText());
    run(() -> dlg.resetHocBarAction(null));
    // Reset restores the default 30 in the field.
    assertEquals("30", keep.getText());
    // 91 is above the limit of 90, so the save is refused with a range message.
    run(() -> keep.setText("91"));
    assertTrue(answer("OK", () -> dlg.okHocBarAction(null)).contains(UtilI18N.getText("Msg.KeepIntervalRange",
        new Object[] { 90 })));
    run(() -> {
      keep.setText("10");
      // A log size of 0 is out of range; the message names 15000.
      log.setText("0");
    });
    assertTrue(answer("OK", () -> dlg.okHocBarAction(null)).contains(UtilI18N.getText("Msg.MaxLogRange",
        new Object[] { 15000 })));
    assertTrue(dlg.isShowing());
    run(() -> {
      log.setText("500");
      // Unchecking the first box leaves the finishing field out of the configuration sent.
      all(dlg, JCheckBox.class).get(0).setSelected(false);
    });
    run(() -> dlg.okHocBarAction(null));
    assertFalse(dlg.isShowing());
    waitFor(() -> support().equals(UtilI18N.getText("Msg.OptionsSentTo", new Object[] { 2, "p1, p2" })));
    // The accepted keep interval of 10 is stored in the database.
    assertEquals(10, db.retrieveJobOptions().getRawKeepInt());
    for (String address : List.of(A, B))
    {
      List<Object> config = java.util.Collections.list(new JbaHttp(address, 80).getConfiguration().elements());
      assertTrue(config.contains("accounting-maximum-log-entry=500"), config.toString());
      assertFalse(config.contains("accounting-job-field=finishing"), config.toString());
    }
  }

  static easExportDlg exportDlg(easPJAPanel p) throws Exception
  {
    // exportDlg is private, so reflection reaches the panel's own export dialog.
    Field f = easPJAPanel.class.getDeclaredField("exportDlg");
    f.setAccessible(true);
    return (easExportDlg)f.get(p);
  }

  static easExportPanel exportPanel(easExportDlg dlg)
  {
    return all(dlg, easExportPanel.class).get(0);
  }

  @Test
  void writeRawAndTalliedInEveryFormatAndKeepTheFields() throws Exception
  {
    store(job(1, "lp", "a", "u", 2, 20), job(2, "lp", "b", "u", 1, 10));
    easExportDlg dlg = exportDlg(panel);
    easExportPanel fields = exportPanel(dlg);
    // Combo indexes map to these strings, e.g. index 0 means no quote and a tab between fields.
    String[] quotes = { "", "'", "\"" }, delims = { "\t", " ", "," };
    for (int q = 0; q < 3; q++)
      for (int d = 0; d < 3; d++)
      {
        File raw = dir.resolve("raw" + q + d).toFile(), tally = dir.resolve("tally" + q + d).toFile();
        // Effectively final copies let the lambda read the loop indexes.
        int qi = q, di = d;
        run(() -> {
          fields.cboQuotes.setSelectedIndex(qi);
          fields.cboDelimiter.setSelectedIndex(di);
          fields.txtOutputFile.setText(raw.getPath());
          dlg.setRawView(true);
          // Raw data is written through saveDBToFile with the raw view on; the tally file goes
          // through onSave with it off.
          panel.saveDBToFile(null);
          fields.txtOutputFile.setText(tally.getPath());
          dlg.setRawView(false);
          dlg.onSave();
        });
        String Q = quotes[q], D = delims[d];
        // Records end in CRLF, one line for each of the two raw jobs.
        String[] lines = Files.readString(raw.toPath()).split("\r\n");
        assertEquals(2, lines.length);
        assertTrue(lines[0].startsWith(Q + "1" + Q + D + Q + "lp" + Q + D + Q + "a" + Q + D + Q + "u" + Q + D), lines[0]);
        assertTrue(lines[1].contains(Q + "914x1219" + Q + D + Q + "1" + Q + D + Q + "10" + Q + D), lines[1]);
        // Nothing is tallied yet, so the tally file is empty.
        assertEquals("", Files.readString(tally.toPath()));
      }
    // The combos still hold index 2 from the last loop pass, so this export uses double quotes and
    // commas.
    run(() -> panel.tallyRawJAData(null));
    onEdt(() -> javax.swing.SwingUtilities.invokeLater(() -> menu.doTransExport(null)));
    showing(easExportDlg.class);
    File tally = dir.resolve("tally22").toFile();
    // The empty file from the loop is deleted, so the content checked comes from this save.
    tally.delete();
    run(() -> {
      fields.txtOutputFile.setText(tally.getPath());
      dlg.onSave();
    });
    assertFalse(dlg.isShowing());
    // One row per account: a with 2 sheets and area 20, b with 1 and 10.
    assertEquals("\"lp\",\"a\",\"u\",\"1\",\"1\",\"2\",\"20\",\"0\",\"0\",\"0\"\r\n\"lp\",\"b\",\"u\",\"1\",\"1\",\"1\",\"10\",\"0\",\"0\",\"0\"\r\n",
        Files.readString(tally.toPath()));

    // the fields come back in a fresh tab through the persistence file
    String file = dir.resolve("persist.txt").toString();
    // Persist adapts the panel to PersistentData so its settings can be stored and loaded from a
    // file.
    Persist saved = new Persist(panel);
    saved.store(file);
    onEdt(() -> {
      // A fresh panel with index 2 in both combos shows the settings came back from the file.
      easPJAPanel fresh = new easPJAPanel(new JFrame());
      new Persist(fresh).load(file);
      easExportPanel restored = exportPanel(exportDlg(fresh));
      assertEquals(2, restored.cboQuotes.getSelectedIndex());
      assertEquals(2, restored.cboDelimiter.getSelectedIndex());
    });
  }

  static class Persist extends PersistentData
  {
    final easPJAPanel tab;

    Persist(easPJAPanel tab)
    {
      this.tab = tab;
    }

    public void load(TaggedKeyword tk, int iteration) throws xes.javalib.error.AppException
    {
      tab.load(tk, iteration);
    }

    public void store(TaggedKeyword tk, int iteration) throws xes.javalib.error.AppException
    {
      tab.store(tk, iteration);
    }
  }

  @Test
  void importAddsGoodLinesInSquareMillimetresAndNamesTheBadOnes() throws Exception
  {
    // Both the dialog and its panel are private, so they are reached by reflection.
    Field f = easImportDlg.class.getDeclaredField("importPanel");
    f.setAccessible(true);
    Field d = easPJAPanel.class.getDeclaredField("importDlg");
    d.setAccessible(true);
    easImportDlg dlg = (easImportDlg)d.get(panel);
    easImportPanel fields = (easImportPanel)f.get(dlg);
    String good = "'0','lp','a','u','x y','7','print','done','2','','bond','914x1219','1','1.5','0x0','0','0','0','','0','','t'";
    // Three lines: a good one, a 5-field bad one, and a good one for printer lq.
    Path file = Files.writeString(dir.resolve("import.txt"), good + "\r\n'0','lp','a','u','bad'\r\n" + good.replace("'lp'", "'lq'"));
    onEdt(() -> {
      // Index 1 quotes with single quotes, index 2 splits on commas, and units index 1 governs how
      // the area is read.
      fields.cboQuotes.setSelectedIndex(1);
      fields.cboDelimiter.setSelectedIndex(2);
      fields.cboUnits.setSelectedIndex(1);
      // A name containing '*' is refused before any file is read.
      fields.txtInputFile.setText("bad*name");
    });
    assertEquals(UtilI18N.getText("Msg.EnterFileName"), answer("OK", dlg::onImport));
    onEdt(() -> fields.txtInputFile.setText(dir.resolve("missing.txt").toString()));
    // A missing file is named in the message and nothing is stored.
    assertTrue(answer("OK", dlg::onImport).contains("missing.txt"));
    assertEquals(0, db.countRows("RAWPJA"));
    onEdt(() -> fields.txtInputFile.setText(file.toString()));
    assertEquals(UtilI18N.getText("Msg.ImportLinesSkipped", new Object[] { file.toString(), "2" }), answer("OK", dlg::onImport));
    settle();
    assertEquals(List.of("lp", "lq"), column(table(), 1));
    assertEquals(List.of("x y", "x y"), column(table(), 4));
    // The area 1.5 in the file is stored as 15000.
    assertEquals(List.of("15000", "15000"), column(table(), 13));
  }

  @Test
  void helpShowsTheJobAccountingPageAndExitReports() throws Exception
  {
    run(() -> menu.doHelp(null));
    JDialog help = null;
    // The help dialog is taken to be the showing JDialog that holds an editor pane.
    for (Window w : Window.getWindows())
      if (w instanceof JDialog && w.isShowing() && !all(w, JEditorPane.class).isEmpty())
        help = (JDialog)w;
    assertTrue(all(help, JEditorPane.class).get(0).getPage().toString().endsWith("help/pja.htm"));

    int[] exit = { -1 };
    // The listener records the status the exit reports.
    panel.addAsyncTaskListener(new xes.javalib.thread.AsyncTaskListener()
    {
      public void asyncTaskExit(int status)
      {
        exit[0] = status;
      }
    });
    assertEquals(0, menu.doFileExit(null));
    assertEquals(0, exit[0]);
  }
}
