/*
 * Shows a job accounting tab that pages through raw jobs or tallied rows stored in the database,
 * and starts the jobs that collect, tally, delete, purge, import and write that data. Most actions
 * open the database, start a request and return; the answer arrives in returnDBRecords, which
 * shows pages, block details, dialogs or messages on the Swing event thread and closes the
 * database. Actions that change data set a pending viewEvent through showViewLater, and db reloads
 * the view from it at the next STASIS. The rawView and offset fields pick the model and page
 * shared by viewing, paging, deleting and the status line; ui enables the controls from the
 * database state and these fields.
 */
package xes.eas.easPJA;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import xes.eas.EASSystem.EASSystemDBListener;
import xes.eas.EASSystem.EASSystemMenuBar;
import xes.eas.EASSystem.EASSystemPanel;
import xes.eas.dbe.DBEvent;
import xes.eas.dbe.DBEventListener;
import xes.ejb.eas.dbe.JobOptPK;
import xes.ejb.eas.dbe.PrinterPK;
import xes.ejb.eas.dbe.RawPJAPK;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.TaggedKeyword;
import xes.javalib.util.Format;
import xes.javalib.util.genericTableModel;
import xes.javalib.window.StatusBar2;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.event.StatusBarEvent;

/**
 * EAS Printer Job Accounting Panel
 * <p>
 * Collects the job accounting data of the validated printers and shows it raw (one row per job)
 * or tallied (one row per printer, account and user), 100 rows a page. Sizes are stored in mm and
 * areas in mm²; they show in inches when the job options' metric box is off.
 * <p>
 * @see      xes.eas.easPJA.easPJAActionListener
 * @see      xes.eas.easPJA.easPJAToolbar
 */
public class easPJAPanel extends EASSystemPanel implements DBEventListener, EASSystemDBListener
{
   private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $"; //$NON-NLS-1$

   private static final String DIALOG_TITLE = UtilI18N.getText("Title.PJA"); //$NON-NLS-1$
   /**
    * Rows requested per page; also the step of Back and Forward and the unit an emptied page is
    * rounded down to in displayPage.
    */
   private static final int PAGE_SIZE = 100;
   /**
    * Used only to size the table's initial preferred viewport height, in rows.
    */
   private static final int INITIAL_ROW_COUNT = 10;
   /** The first columns of the media, scan and scan-to-net blocks in the raw view (easBlockDlg). */
   private static final int MEDIA_COL = 10;
   private static final int SCAN_COL = 14;
   private static final int NET_COL = 18;
   /** The delimiters and quotes of the export and import panels' combo boxes, by index. */
   private static final String[] DELIMITERS = { "\t", " ", "," };
   private static final String[] QUOTES = { "", "'", "\"" };
   /** mm² in a square foot and in a square decimetre, the import panel's units by index. */
   private static final double[] SQMM_PER_UNIT = { 92903.04, 10000 };

   /** The raw view: the job, then the media (10), scan (14) and scan-to-net (18) blocks. */
   private final String[] rawColumnNames = { UtilI18N.getText("RecordID"), UtilI18N.getText("Printer_Name"),
      UtilI18N.getText("AccountIDNoColon"), UtilI18N.getText("UserIDNoColon"), UtilI18N.getText("JobName"),
      UtilI18N.getText("JobID"), UtilI18N.getText("JobType"), UtilI18N.getText("JobState"),
      UtilI18N.getText("JobCopies"), UtilI18N.getText("CompletionTime"), UtilI18N.getText("MediaTypeNoColon"),
      UtilI18N.getText("MediaSize"), UtilI18N.getText("MediaSheets"), UtilI18N.getText("MediaArea"),
      UtilI18N.getText("ScanSize"), UtilI18N.getText("ScanSheets"), UtilI18N.getText("ScanTime"),
      UtilI18N.getText("ScanFileSize"), UtilI18N.getText("ScanToNetDestination"), UtilI18N.getText("ScanToNetCount"),
      UtilI18N.getText("Finishing"), UtilI18N.getText("TimeStamp") };
   /**
    * Ten columns matching the cells of a tallied row. Index 6 is the media area that tallyCells
    * converts, and indexes 0 to 2 are the key that delRecords sends for a tallied row.
    */
   private final String[] tallyColumnNames = { UtilI18N.getText("Printer_Name"), UtilI18N.getText("AccountIDNoColon"),
      UtilI18N.getText("UserIDNoColon"), UtilI18N.getText("Jobs"), UtilI18N.getText("JobCopies"),
      UtilI18N.getText("MediaSheets"), UtilI18N.getText("MediaArea"), UtilI18N.getText("ScanSheets"),
      UtilI18N.getText("ScanFileSize"), UtilI18N.getText("ScanToNetCount") };
   /** The menu items of this tab that follow the database state. */
   private static final int[] MENU_ITEMS = { EASSystemMenuBar.TRNCOLL, EASSystemMenuBar.VWTALLY,
      EASSystemMenuBar.WRTALLY, EASSystemMenuBar.DELTRAW, EASSystemMenuBar.WRRAW, EASSystemMenuBar.TALLYRAW,
      EASSystemMenuBar.SETJOBOPT, EASSystemMenuBar.DELALLRAW };

// instance variables
   private Frame frame;
   private StatusBar2 statusBar;
   private easPJAToolbar pjaToolbar;
   private JTable pjaTable;
   private genericTableModel rawModel;
   private genericTableModel tallyModel;
   /**
    * The export, import and job options dialogs are built once in init and reused on every show.
    */
   private easExportDlg exportDlg;
   private easImportDlg importDlg;
   private easJobOptionsDlg jobOptionsDlg;
   /**
    * Replaced on each qualifying click; returnDBRecords sends media, scan and net answers to
    * whichever dialog this field holds when they arrive.
    */
   private easBlockDlg blockDlg;
   /** True while the raw view shows, false for the tallied view. */
   private boolean rawView = true;
   /** The row of the database the shown page starts at. */
   private int offset = 0;
   /**
    * Written by returnDBRecords, possibly off the event thread, and read when pages are built;
    * volatile makes each write visible to the thread that converts cells.
    */
   private volatile boolean metric = true;
   /**
    * Lets only the first ui call that gets past the busy check queue the initial view.
    */
   private boolean initDisplay = true;
   /**
    * Non-null means a reload is pending; db tests only its presence, never its contents.
    */
   private ActionEvent viewEvent = null;
   /** True while the job options dialog waits for the stored options. */
   boolean displayJobOptDlg = false;

   /**
   * Constructor for the easPJAPanel object
   *
   * @param frame owner of the tab's dialogs
   */
   public easPJAPanel(Frame frame)
   {
      super();
      this.frame = frame;
      init(frame);
   }

   private void init(Frame frame)
   {
      addSystemDBListener(this);
      // Create the job accounting tables and read the display units.
      openTheDatabase();
      createPJADbTables();
      // The answer comes through returnDBRecords, which sets metric; displayJobOptDlg is still
      // false, so no dialog opens.
      retrieveJobOptions(this);
      closeTheDatabase();

      pjaToolbar = new easPJAToolbar(frame, this);
      statusBar = new StatusBar2(true, false);
      JPanel tablePanel = createPJATable();
      // Replaces the inherited actionListener with one whose menu commands call this panel.
      this.actionListener = new easPJAActionListener(this);
      exportDlg = new easExportDlg(frame, this);
      importDlg = new easImportDlg(frame, this);
      jobOptionsDlg = new easJobOptionsDlg(frame, this);

      setLayout(new BorderLayout());
      add(pjaToolbar, BorderLayout.NORTH);
      add(tablePanel, BorderLayout.CENTER);
      add(statusBar, BorderLayout.SOUTH);
      displayBusyMessage(statusBar);
      // Toolbar and menus start disabled; this first call also queues the initial raw view.
      ui(0, true, 0, 0);
      statusBar.addCancelListener(this);
      statusBar.enable(new StatusBarEvent(this, false));
      statusBar.startSpinning();
   }

   private JPanel createPJATable()
   {
      JPanel panel = new JPanel(new BorderLayout());
      // Both models start empty. The views swap which model the table shows rather than rebuilding
      // columns.
      rawModel = new genericTableModel(rawColumnNames, new Object[0][rawColumnNames.length]);
      tallyModel = new genericTableModel(tallyColumnNames, new Object[0][tallyColumnNames.length]);
      // Built with the tally column count only to size the viewport below; setModel then replaces
      // its columns with the raw ones.
      pjaTable = new JTable(INITIAL_ROW_COUNT, tallyColumnNames.length);
      pjaTable.setPreferredScrollableViewportSize(new Dimension(pjaTable.getColumnModel().getTotalColumnWidth(),
                                                  INITIAL_ROW_COUNT * (pjaTable.getRowHeight() +
                                                  pjaTable.getIntercellSpacing().height)));
      // The raw model matches rawView's initial true, so setView swaps models only when the view
      // actually changes.
      pjaTable.setModel(rawModel);
      // The 22 raw columns keep their widths and scroll sideways; setView switches to auto-resize
      // for the ten-column tallied view.
      pjaTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      pjaTable.setRowSelectionAllowed(true);
      pjaTable.getTableHeader().setReorderingAllowed(false);
      pjaTable.addMouseListener(this);
      pjaTable.addKeyListener(this);
      panel.add(new JScrollPane(pjaTable), BorderLayout.CENTER);
      return panel;
   }

// views ------------------------------------------------------------------------------------------

   public void viewRaw(ActionEvent e)
   {
      // Choosing a view always starts it at the first page.
      showView(true, 0);
   }

   public void viewTallied(ActionEvent e)
   {
      showView(false, 0);
   }

   public void back(ActionEvent e)
   {
      // Clamped at zero: offset 200 goes to 100, and at offset 0 the first page is simply
      // reloaded.
      showView(rawView, Math.max(0, offset - PAGE_SIZE));
   }

   public void forward(ActionEvent e)
   {
      // Moves only when rows remain past this page: with 250 rows, offset 200 stays because 300 is
      // not below 250.
      if (offset + PAGE_SIZE < total())
         showView(rawView, offset + PAGE_SIZE);
   }

   private void showView(boolean raw, int first)
   {
      // The view and offset are set before the request, so the answer, paging and status line all
      // use the new page.
      setView(raw, first);
      // The database stays open until returnDBRecords has shown the page.
      openTheDatabase();
      if (raw)
         retrieveRawFromDB(this, offset, PAGE_SIZE);
      else
         retrieveTallyFromDB(this, offset, PAGE_SIZE);
   }

   /** Puts the raw or the tallied model in the table, and the page start. */
   private void setView(boolean raw, int first)
   {
      // Swapping only on a change avoids setModel, which would rebuild the columns and lose any
      // widths set on the current view.
      if (raw != rawView)
      {
         rawView = raw;
         pjaTable.setModel(raw ? rawModel : tallyModel);
         pjaTable.setAutoResizeMode(raw ? JTable.AUTO_RESIZE_OFF : JTable.AUTO_RESIZE_ALL_COLUMNS);
      }
      offset = first;
   }

   private int total()
   {
      // The counts are inherited fields. The value follows the view now selected and feeds paging,
      // the fallback page and the status line.
      return rawView ? numRawRecords : numTallyRecords;
   }

   private void displayPage(Vector dbEntries, boolean raw)
   {
      // A page emptied by a delete gives way to the last page there is.
      if (dbEntries.size() == 0 && offset > 0)
      {
         // Example: with 250 rows left, (249 / 100) * 100 gives 200; with none left it gives 0,
         // and the fallback then stops because offset is 0.
         showView(raw, total() > 0 ? (total() - 1) / PAGE_SIZE * PAGE_SIZE : 0);
         return;
      }
      // Cells are converted in the units in force now, so a later change of metric shows only
      // after a reload.
      Object[][] data = new Object[dbEntries.size()][];
      for (int j = 0; j < data.length; j++)
         data[j] = raw ? rawCells((RawPJAPK)dbEntries.elementAt(j), metric)
                       : tallyCells((Object[])dbEntries.elementAt(j), metric);
      (raw ? rawModel : tallyModel).setData(data);
   }

   /** The cells of a raw job in the raw view's column order. */
   private static Object[] rawCells(RawPJAPK r, boolean metric)
   {
      // Numbers become strings so that delRecords and mouseClicked can read the record id back
      // with a String cast and parse it.
      return new Object[] { "" + r.getRecOID(), r.getPrinterName(), r.getAccountId(), r.getUserId(), r.getJobName(),
         r.getJobID(), r.getJobType(), r.getJobState(), "" + r.getJobSets(), r.getCompTime(), r.getMediaType(),
         size(r.getMediaWidth(), r.getMediaLength(), metric), "" + r.getMediaSheets(), area(r.getMediaSqArea(), metric),
         size(r.getScanWidth(), r.getScanLength(), metric), "" + r.getScanSheets(), "" + r.getScanTime(),
         "" + r.getScanFileSize(), r.getNetDest(), "" + r.getScanCount(), r.getFinisher(), "" + r.getTimeStamp() };
   }

   /** The cells of a tallied row; the media area (6) follows the display units. */
   private static Object[] tallyCells(Object[] row, boolean metric)
   {
      // Only column 6 is converted, so it must hold a Number for the cast; every other cell
      // becomes its string form.
      Object[] cells = new Object[row.length];
      for (int i = 0; i < row.length; i++)
         cells[i] = i == 6 ? area(((Number)row[i]).longValue(), metric) : "" + row[i];
      return cells;
   }

   private static String size(long width, long length, boolean metric)
   {
      // Metric shows millimetres as WxL. Otherwise each side is converted to inches, so a 216 mm
      // side is about 8.50 in.
      if (metric)
         return width + "x" + length;
      return Format.toString(convertToInchesDouble(width), 1) + "x" + Format.toString(convertToInchesDouble(length), 1);
   }

   private static String area(long sqmm, boolean metric)
   {
      // Example in inches: 62370 mm² / 645.16 is about 96.67 square inches.
      return metric ? "" + sqmm : Format.toString(convertSqMMToSqInDouble(sqmm), 1);
   }

   public static double convertToInchesDouble(long mm)
   {
      // There are exactly 25.4 mm to the inch.
      return mm / 25.4;
   }

   public static double convertSqMMToSqInDouble(long sqmm)
   {
      // 645.16 is 25.4 squared, the mm² in one square inch.
      return sqmm / 645.16;
   }

   /** True when sizes show in mm and mm², false for inches. */
   public boolean isMetric()
   {
      return metric;
   }

   /**
    * Reads the metric box of the stored job options again, and redisplays the view in its units.
    */
   public boolean isDisplayUnitsMetric()
   {
      // The options answer goes through returnDBRecords, which updates metric. validateDisplay
      // then reloads the page now, or at the next STASIS while the database is busy.
      retrieveJobOptions(this);
      validateDisplay(true);
      return metric;
   }

  /**
   * A click on a media, scan or net cell of the raw view shows that block of the job.
   */
   public void mouseClicked(MouseEvent e)
   {
      int row = pjaTable.rowAtPoint(e.getPoint());
      int col = pjaTable.columnAtPoint(e.getPoint());
      // Only columns 10 to 19 qualify: media 10 to 13, scan 14 to 17, net 18 and 19. A click below
      // the last row (row -1), off the columns, or in the tallied view does nothing.
      if (!rawView || row < 0 || col < MEDIA_COL || col > NET_COL + 1)
         return;
      // Example: column 16 is at least 14 but below 18, so the scan block opens.
      int block = col >= NET_COL ? NET_COL : col >= SCAN_COL ? SCAN_COL : MEDIA_COL;
      // The block query runs in the dialog's constructor; its answer is shown once the dialog is
      // up (returnDBRecords).
      blockDlg = new easBlockDlg(frame, this, (String)rawModel.getValueAt(row, 1), (String)rawModel.getValueAt(row, 2),
                                 (String)rawModel.getValueAt(row, 3), Long.parseLong((String)rawModel.getValueAt(row, 0)),
                                 block);
      // The dialog was given printer, account and user from cells 1 to 3, and the record id parsed
      // from cell 0, the string rawCells made from getRecOID.
      blockDlg.showDialog();
   }

// jobs -------------------------------------------------------------------------------------------

   /** Collects the raw data of every validated printer; the raw view shows it when done. */
   public void getRawJAData(ActionEvent e)
   {
      openTheDatabase();
      // The database is left open; returnDBRecords closes it on the PJA_RAW answer and then queues
      // the raw view from the first page.
      collectRawData(this);
   }

   /** Tallies the raw data, then shows the tallied view. */
   public void tallyRawJAData(ActionEvent e)
   {
      openTheDatabase();
      // Tallying runs while the database is open here, and the tallied view is queued through
      // showViewLater so db loads it at the next STASIS.
      tallyRawPJAData();
      closeTheDatabase();
      showViewLater(false, 0);
   }

   /** Deletes the selected rows of the view, after the confirmation. */
   public void delRecords(ActionEvent e)
   {
      // Selected rows are positions within the page now shown, read before the confirmation
      // dialog.
      int[] positions = pjaTable.getSelectedRows();
      if (positions.length == 0 || !confirm("?.ConfirmRecordDelete")) //$NON-NLS-1$
         return;
      Vector keys = new Vector();
      for (int i = 0; i < positions.length; i++)
      {
         // A raw row is keyed by its record id, and a tallied row by printer, account and user,
         // the first three tallied columns.
         if (rawView)
            keys.addElement(Long.valueOf((String)rawModel.getValueAt(positions[i], 0)));
         else
            keys.addElement(new String[] { (String)tallyModel.getValueAt(positions[i], 0),
               (String)tallyModel.getValueAt(positions[i], 1), (String)tallyModel.getValueAt(positions[i], 2) });
      }
      openTheDatabase();
      if (rawView)
         deleteRawRecords(keys);
      else
         deleteTallyRecords(keys);
      closeTheDatabase();
      // Reloads the same page; if the delete emptied it, displayPage falls back to the last page
      // there is.
      showViewLater(rawView, offset);
   }

   /** Empties the raw tables, after the confirmation. */
   public void delAllRawRecords(ActionEvent e)
   {
      if (!confirm("?.ConfirmDeleteAllRaw")) //$NON-NLS-1$
         return;
      openTheDatabase();
      deleteAllRawData();
      closeTheDatabase();
      // Keeps the current view and offset; an emptied page then falls back as in displayPage.
      showViewLater(rawView, offset);
   }

   /** Deletes the accounting data on every validated printer, after the confirmation. */
   public void purgePrinters(ActionEvent e)
   {
      if (!confirm("?.ConfirmPurge")) //$NON-NLS-1$
         return;
      openTheDatabase();
      // The database stays open until the PJA_PURGE answer, which reports the printers and closes
      // it.
      sendPurge(this);
   }

   private boolean confirm(String key)
   {
      // Any answer other than 8 is treated as a refusal, and the caller then does nothing.
      return SwingAlert.showAlert(UtilI18N.getText(key), DIALOG_TITLE, 12, 2) == 8;
   }

   /** Opens the job options dialog with the stored options (returnDBRecords). */
   public void setJobAccountOptions(ActionEvent e)
   {
      // Set before the request so that returnDBRecords opens the dialog instead of only updating
      // metric; the flag is cleared there once used.
      displayJobOptDlg = true;
      openTheDatabase();
      retrieveJobOptions(this);
   }

   public void importAccXESFile(ActionEvent e)
   {
      importDlg.showDialog();
   }

   /**
    * Stores the jobs of a file in the raw layout that Write Raw writes (the record ids and time
    * stamps are new), the media area converted from the unit to mm². Lines that are not such a
    * job are named in a message and skipped. Returns false when the file cannot be read.
    *
    * @param delimiter the index of the delimiter (tab, space, comma)
    * @param quotes the index of the quotes (none, single, double)
    * @param units the index of the area unit (square feet, square decimetres)
    */
   public boolean importRawFile(File file, int delimiter, int quotes, int units)
   {
      List lines;
      try
      {
         // Reads the whole file at once in the platform charset, the same charset String.getBytes
         // uses in writeCells.
         lines = Files.readAllLines(file.toPath(), Charset.defaultCharset());
      }
      catch (Exception ex)
      {
         // Nothing is stored when the file cannot be read.
         SwingAlert.showAlert(UtilI18N.getText("Msg.FileReadFailure", new String[] { file.getPath() }), //$NON-NLS-1$
                              DIALOG_TITLE, 1, 4);
         return false;
      }
      Vector jobs = new Vector();
      StringBuffer bad = new StringBuffer();
      for (int i = 0; i < lines.size(); i++)
      {
         String line = (String)lines.get(i);
         try
         {
            // Blank lines are passed over without being reported, and any RuntimeException from
            // parsing marks the line as bad.
            if (line.trim().length() > 0)
               jobs.addElement(parseRawLine(line, QUOTES[quotes], DELIMITERS[delimiter], SQMM_PER_UNIT[units]));
         }
         catch (RuntimeException ex)
         {
            // Bad lines are listed 1-based and comma-separated, for example 3, 7.
            bad.append(bad.length() > 0 ? ", " : "").append(i + 1); //$NON-NLS-1$ //$NON-NLS-2$
         }
      }
      // The good lines are still stored when some lines were skipped.
      if (bad.length() > 0)
         SwingAlert.showAlert(UtilI18N.getText("Msg.ImportLinesSkipped", new String[] { file.getPath(), bad.toString() }), //$NON-NLS-1$
                              DIALOG_TITLE, 1, 4);
      openTheDatabase();
      importRawRecords(jobs);
      closeTheDatabase();
      // Shows the raw view from the first page once the database is back at STASIS.
      showViewLater(true, 0);
      return true;
   }

   /** One raw job from a line of the raw layout; a malformed line throws. */
   private static RawPJAPK parseRawLine(String line, String quote, String delim, double sqmmPerUnit)
   {
      // The line must both start and end with the chosen quote, and be long enough to hold two of
      // them.
      if (line.length() < 2 * quote.length() || !line.startsWith(quote) || !line.endsWith(quote))
         throw new IllegalArgumentException(line);
      // Strips the outer quotes, then splits on quote, delimiter, quote taken literally. With
      // double quotes and commas, "1","P1" gives 1 and P1. The -1 keeps trailing empty cells, so
      // the count stays exact.
      String[] c = line.substring(quote.length(), line.length() - quote.length())
                       .split(Pattern.quote(quote + delim + quote), -1);
      // 22 cells, the raw column count that writeRawToFile writes.
      if (c.length != 22)
         throw new IllegalArgumentException(line);
      // The media size (cell 11) and scan size (cell 14) must be WxL whole numbers, as size writes
      // them in mm; an inch form such as 8.5x11.0 fails Integer.parseInt.
      String[] media = c[MEDIA_COL + 1].split("x"); //$NON-NLS-1$
      String[] scan = c[SCAN_COL].split("x"); //$NON-NLS-1$
      RawPJAPK r = new RawPJAPK();
      // Cell 0, the old record id, is not read.
      r.setPrinterName(c[1]);
      r.setAccountID(c[2]);
      r.setUserID(c[3]);
      r.setJobName(c[4]);
      r.setJobID(c[5]);
      r.setJobType(c[6]);
      r.setJobState(c[7]);
      r.setJobSets(Integer.parseInt(c[8].trim()));
      r.setCompTime(c[9]);
      r.setMediaType(c[MEDIA_COL]);
      r.setMediaWidth(Integer.parseInt(media[0].trim()));
      r.setMediaLength(Integer.parseInt(media[1].trim()));
      r.setMediaSheets(Integer.parseInt(c[12].trim()));
      // The area is read in the chosen unit and converted: 1.5 square feet × 92903.04 = 139354.56,
      // rounded to 139355 mm².
      r.setMediaSqArea(Math.round(Double.parseDouble(c[13].trim()) * sqmmPerUnit));
      r.setScanWidth(Integer.parseInt(scan[0].trim()));
      r.setScanLength(Integer.parseInt(scan[1].trim()));
      r.setScanSheets(Integer.parseInt(c[15].trim()));
      r.setScanTime(Integer.parseInt(c[16].trim()));
      r.setScanFileSize(Long.parseLong(c[17].trim()));
      r.setNetDest(c[NET_COL]);
      r.setScanCount(Integer.parseInt(c[19].trim()));
      r.setFinish(c[20]);
      // The import time replaces the time stamp in cell 21.
      r.setTimeStamp(new java.sql.Timestamp(System.currentTimeMillis()));
      return r;
   }

// writing to a file ------------------------------------------------------------------------------

   /** The toolbar writes the data of the view shown. */
   public void exportFile(ActionEvent e)
   {
      // The toolbar follows the view shown, while the menu commands choose raw or tallied
      // explicitly.
      exportData(rawView);
   }

   /** Opens the write-to-file dialog for the raw or the tallied data. */
   public void exportData(boolean raw)
   {
      exportDlg.setRawView(raw);
      exportDlg.showDialog();
   }

   public void saveDBToFile(ActionEvent e)
   {
      exportDlg.onSave();
   }

   /** Writes every raw job to the file, in the raw view's column order, sizes in mm. */
   public static void writeRawToFile(DBEventListener l, File file, String quote, String delimiter)
   {
      try
      {
         Vector rows = new Vector();
         // Reads every job straight from the engine, not through the paged view, so the whole
         // table is written whatever page is shown.
         getBeanSym().getEngine().retrieveAllRawPJAFromDatabase(rows);
         Object[][] cells = new Object[rows.size()][];
         for (int i = 0; i < cells.length; i++)
            cells[i] = rawCells((RawPJAPK)rows.elementAt(i), true);
         writeCells(file, cells, quote, delimiter);
      }
      catch (Exception ex)
      {
         writeFailure(ex);
      }
   }

   /** Writes every tallied row to the file, in the tallied view's column order, areas in mm². */
   public static void writeTallyToFile(DBEventListener l, File file, String quote, String delimiter)
   {
      try
      {
         // 0 and Integer.MAX_VALUE ask for every tallied row in one call.
         Vector rows = getBeanSym().getEngine().retrieveTally(0, Integer.MAX_VALUE);
         Object[][] cells = new Object[rows.size()][];
         for (int i = 0; i < cells.length; i++)
            cells[i] = tallyCells((Object[])rows.elementAt(i), true);
         writeCells(file, cells, quote, delimiter);
      }
      catch (Exception ex)
      {
         writeFailure(ex);
      }
   }

   /**
    * The format of easExportDlg.writeAccountingFile: each cell in the quotes, the delimiter
    * between cells, CRLF after each row, the platform charset.
    */
   private static void writeCells(File file, Object[][] rows, String quote, String delimiter) throws IOException
   {
      // The stream is closed in finally even when a write throws; the IOException then reaches the
      // caller, which reports it through writeFailure.
      FileOutputStream out = new FileOutputStream(file);
      try
      {
         for (int i = 0; i < rows.length; i++)
         {
            StringBuffer buf = new StringBuffer();
            for (int j = 0; j < rows[i].length; j++)
            {
               // Example with double quotes and a tab: cells a and b become "a", a tab, then "b",
               // followed by CRLF.
               buf.append(quote).append(rows[i][j]).append(quote);
               if (j < rows[i].length - 1)
                  buf.append(delimiter);
            }
            // getBytes uses the platform charset, the same one importRawFile reads with.
            out.write(buf.append("\r\n").toString().getBytes()); //$NON-NLS-1$
         }
      }
      finally
      {
         out.close();
      }
   }

   private static void writeFailure(Exception ex)
   {
      // The exception message goes only to the log; the user sees the generic failure alert.
      UtilLog.log("Export Database: " + ex.getMessage()); //$NON-NLS-1$
      SwingAlert.showAlert(UtilI18N.getText("Msg.FileWriteFailure"), DIALOG_TITLE, 1, 4); //$NON-NLS-1$
   }

  /**
   * Loads the write-to-file dialog's fields from the persistence file.
   */
   public void load(TaggedKeyword tk, int iteration) throws AppException
   {
      // Only the write-to-file dialog's settings are persisted for this tab.
      exportDlg.load(tk, iteration);
   }

   public void store(TaggedKeyword tk, int iteration) throws AppException
   {
      exportDlg.store(tk, iteration);
   }

// interface functions ---------------------------------------------------

  /**
   * The answers of the database and the printers. Pages and blocks are shown on the Swing event
   * thread; so are the dialogs, once the database is closed.
   */
   public void returnDBRecords(final DBEvent e)
   {
      // v and type are final so the Runnable below can use them after this method returns.
      final Vector v = e.getDBRecords();
      final int type = e.getRecordType();
      // Job options update metric at once. Only when displayJobOptDlg is set does the answer go on
      // to open the dialog; otherwise it stops here and the database is not closed by this method.
      if (type == DBEvent.PJA_JOBOPTS)
      {
         final JobOptPK options = (JobOptPK)v.firstElement();
         metric = options.getMediaOvhd();
         if (!displayJobOptDlg)
            return;
         displayJobOptDlg = false;
      }
      // Every other branch touches Swing, so it runs later on the event thread.
      SwingUtilities.invokeLater(new Runnable()
      {
         public void run()
         {
            if (type == DBEvent.RAW_DATA || type == DBEvent.TALLIED_DATA)
            {
               displayPage(v, type == DBEvent.RAW_DATA);
               // Closes the database that showView left open, once the page is in the model.
               closeTheDatabase();
            }
            else if (type == DBEvent.PJA_MEDIA || type == DBEvent.PJA_SCAN || type == DBEvent.PJA_NET)
            {
               // Each block method reports whether it had data to show, and false hides the
               // dialog.
               boolean shown = type == DBEvent.PJA_MEDIA ? blockDlg.displayMediaRawData(v)
                             : type == DBEvent.PJA_SCAN ? blockDlg.displayScanRawData(v) : blockDlg.displayNetRawData(v);
               if (!shown)
                  blockDlg.setVisible(false);
            }
            else if (type == DBEvent.PJA_JOBOPTS)
            {
               // Closes the database opened in setJobAccountOptions before the dialog appears.
               closeTheDatabase();
               jobOptionsDlg.showDialog((JobOptPK)v.firstElement());
            }
            else if (type == DBEvent.PJA_RAW || type == DBEvent.PJA_PURGE || type == DBEvent.PRT_CONFIG)
            {
               String key = type == DBEvent.PJA_RAW ? "Msg.CollectedFrom" //$NON-NLS-1$
                          : type == DBEvent.PJA_PURGE ? "Msg.PurgedPrinters" : "Msg.OptionsSentTo"; //$NON-NLS-1$ //$NON-NLS-2$
               // Here v holds PrinterPK entries; the message gets their count and their
               // comma-separated names.
               displayMessage(UtilI18N.getText(key, new Object[] { Integer.valueOf(v.size()), printerNames(v) }));
               // Collect and purge answers close the database their action opened; a PRT_CONFIG
               // answer leaves it as it is.
               if (type != DBEvent.PRT_CONFIG)
                  closeTheDatabase();
               // A finished collection queues the raw view from the first page.
               if (type == DBEvent.PJA_RAW)
                  showViewLater(true, 0);
            }
         }
      });
   }

   /** Shows the raw or tallied view from the given row when the database is next at STASIS. */
   private void showViewLater(boolean raw, int first)
   {
      // The view and offset apply at once, so paging and the status line use them before the
      // reload.
      setView(raw, first);
      // db checks only that viewEvent is non-null.
      viewEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "showView"); //$NON-NLS-1$
   }

   private static String printerNames(Vector printers)
   {
      StringBuffer names = new StringBuffer();
      for (int i = 0; i < printers.size(); i++)
         names.append(i > 0 ? ", " : "").append(((PrinterPK)printers.elementAt(i)).getPrinterName()); //$NON-NLS-1$ //$NON-NLS-2$
      return names.toString();
   }

   public void returnDBIntVal(DBEvent e)
   {
   }

   public void returnDBLongVal(DBEvent e)
   {
   }

  /**
   * A pending viewEvent reloads the view at the next STASIS, once.
   */
   public void db(int state, boolean opened, int openCount, int closeCount)
   {
      // Nothing happens while the database is busy.
      if (dbBusy(state))
         return;
      if (state == STASIS && viewEvent != null)
      {
         // Cleared before showView so the pending reload runs once, at the first STASIS after it
         // was set.
         viewEvent = null;
         showView(rawView, offset);
      }
   }

  /**
   * Enables the toolbar, menus and tabs after the database state, then applies the selection and
   * paging rules.
   */
   public void ui(int state, boolean opened, int openCount, int closeCount)
   {
      // While the database is busy, only the status bar is updated and the controls are left as
      // they are.
      if (dbUIBusy(state))
      {
         sendImportMsg(statusBar);
         return;
      }
      // enable all toolbar components except the last one (Help)
      Component[] c = pjaToolbar.getComponents();
      for (int i = 0; i < c.length - 1; i++)
         c[i].setEnabled(!opened);
      // Menus 0 to 3 follow the same open state as the toolbar.
      for (int i = 0; i <= 3; i++)
         EASSystemMenuBar.enableEASMenu(i, !opened);
      // The items are shared by the tabs, so only the tab on show sets them.
      if (isShowing())
         for (int i = 0; i < MENU_ITEMS.length; i++)
            EASSystemMenuBar.enableEASMenuItem(MENU_ITEMS[i], !opened);
      enableTabs(!opened);
      // Toolbar indexes: 7 Delete, 11 Back, 12 Forward (easPJAToolbar adds Export twice).
      if (pjaTable.getSelectedRowCount() == 0)
      {
         // Delete needs a selection, both in the toolbar and, on the tab shown, in the menu.
         c[7].setEnabled(false);
         if (isShowing())
            EASSystemMenuBar.enableEASMenuItem(EASSystemMenuBar.DELRCRD, false);
      }
      // Back is off on the first page, and Forward is off when this page reaches the total; offset
      // 200 with 250 rows disables Forward.
      if (offset == 0)
         c[11].setEnabled(false);
      if (offset + PAGE_SIZE >= total())
         c[12].setEnabled(false);
      if (state == -2)
      {
         displayBusyMessage(statusBar);
         statusBar.startSpinning();
      }
      else if (state == -5)
      {
         statusBar.enable(new StatusBarEvent(this, false));
         statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Cancelled...Ready"))); //$NON-NLS-1$
      }
      else if (state == STASIS)
      {
         statusBar.stopSpinning();
         // At STASIS the page has been loaded, so the status line can count its rows.
         displayRows();
      }
      // initialize display at startup: db() shows the raw view at the first STASIS.
      if (initDisplay)
      {
         viewEvent = new ActionEvent(this, 0, "Initialize Job Accounting"); //$NON-NLS-1$
         initDisplay = false;
      }
   }

   /** Shows which rows of the view are on the page. */
   private void displayRows()
   {
      // Example: offset 100 showing 37 of 137 rows reports rows 101 to 137 of 137.
      String view = UtilI18N.getText(rawView ? "RawJobAcctgData" : "TalliedJobAcctgData"); //$NON-NLS-1$ //$NON-NLS-2$
      int rows = pjaTable.getRowCount();
      statusBar.reportStatus(new StatusBarEvent(dbe, rows == 0 ? UtilI18N.getText("Msg.PJANoRows", new Object[] { view }) //$NON-NLS-1$
         : UtilI18N.getText("Msg.PJARows", new Object[] { view, Integer.valueOf(offset + 1), //$NON-NLS-1$
                            Integer.valueOf(offset + rows), Integer.valueOf(total()) })));
   }

   protected void updateDisplay()
   {
      revalidate();
      repaint();
   }

   public void OnHelp(ActionEvent e)
   {
      EASSystemPanel.showHelp("pja.htm", SOURCE_CODE_VERSION);
   }

  /**
   * This method is the call back for exiting the Panel.
   */
   protected void exit()
   {
      if (asyncTaskListener != null)
         asyncTaskListener.asyncTaskExit(dbBusy(getCurrentDBState()) ? 2 : 0);
   }

   public void doTabChange()
   {
      // Reloads the page and reapplies the enabling, so the shared menu items follow this tab once
      // it is shown.
      validateDisplay(false);
      ui(-4, false, 0, 0);
   }

  /**
   * Reloads the page shown, at once or, while the database is busy, at the next STASIS.
   */
   public void validateDisplay(boolean alwaysUpdate)
   {
      // While the database is busy the reload is deferred to db; otherwise the database is opened
      // and the page requested now.
      if (dbBusy(getCurrentDBState()))
         viewEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "validateDisplay"); //$NON-NLS-1$
      else
         showView(rawView, offset);
   }

   public void displayMessage(String msg)
   {
      statusBar.reportSupportStatus(new StatusBarEvent(this, msg));
   }
}
