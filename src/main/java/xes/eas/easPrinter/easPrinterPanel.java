/*
 * Shows the stored printers in a table and runs every printer action as a database request whose
 * results arrive later. Requests open the database, and returnDBRecords renders the returned
 * records on the Swing thread and closes it; the inherited database handling then calls db and ui
 * with each state. Work that needs a reload stores an ActionEvent in viewEvent, and db consumes it
 * at STASIS by calling viewPrinters, so reloads start only once the database is idle. ui sets
 * toolbar, menus, tabs and open dialogs from the open flag and the table selection. supportMsg and
 * configMsg keep result messages from being overwritten by a reload's status updates.
 */
package xes.eas.easPrinter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import xes.eas.EASSystem.EASSystemDBListener;
import xes.eas.EASSystem.EASSystemMenuBar;
import xes.eas.EASSystem.EASSystemPanel;
import xes.eas.EASSystem.ImportLegacyDialog;
import xes.eas.EASSystem.ImportLegacyFile;
import xes.eas.dbe.DBEvent;
import xes.eas.dbe.DBEventListener;
import xes.ejb.eas.dbe.PrinterPK;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.thread.ThreadPoolListener;
import xes.javalib.util.genericTableModel;
import xes.javalib.window.StatusBar2;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarListener;

/**
 * EAS Printers Panel
 * <p>
 * The printers, their toolbar and menu items: add, delete, edit, find, validate, and send the
 * configuration, the associations and the purge to the printers.
 * <p>
 * @see      xes.eas.easPrinter.easAddPrinterPanel
 * @see      xes.eas.easPrinter.easPrinterActionListener
 * @see      xes.eas.easPrinter.easPrinterToolbar
 */
public class easPrinterPanel extends EASSystemPanel implements DBEventListener, StatusBarListener,
      EASSystemDBListener, ThreadPoolListener
{
   private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $"; //$NON-NLS-1$

   /**
    * Only sizes the viewport: ten rows of row height plus spacing.
    */
   private final int INITIAL_ROW_COUNT    = 10;
   /** Column indexes: name, description, address, validation state, flags, last auth date. */
   private final int NAME_COL             = 0;
   private final int DESC_COL             = 1;
   private final int IP_COL               = 2;
   /** The legacy import page of this tab in the shared import dialog. */
   private final int IMPORT_INDEX         = 2;
   /** Validation: the printers' port and the delay before each check. */
   private final int PORT                 = 80;
   private final long DELAY               = 0;

   private final String DIALOG_TITLE       = UtilI18N.getText("Printers"); //$NON-NLS-1$
   private final String [] printerColumnNames = { UtilI18N.getText("Printer_Name"), //$NON-NLS-1$
                                                  UtilI18N.getText("PrinterDesc"), //$NON-NLS-1$
                                                  UtilI18N.getText("IPaddress"), //$NON-NLS-1$
                                                  UtilI18N.getText("AcctgState"), //$NON-NLS-1$
                                                  UtilI18N.getText("NeedsAuth"), //$NON-NLS-1$
                                                  UtilI18N.getText("NeedsJobOpts"), //$NON-NLS-1$
                                                  UtilI18N.getText("LastAuthDate") //$NON-NLS-1$
                                                };

   private StatusBar2          statusBar;
   private easPrinterToolbar   printersToolbar;
   private JTable              printersTable;
   private genericTableModel   printersModel;
   private addPrintersDlg      addPrinterDlg;
   private findPrinterDlg      findDlg;
   private easEditPrinterDlg   editDlg;
   private AccountingValidator validator;
   private Frame frame;
   /**
    * True until the first ui call, which queues the initial load in viewEvent.
    */
   private boolean initDisplay = true;
   /** Makes db() reload the list at the next STASIS. */
   private volatile ActionEvent viewEvent = null;
   /** Keeps ui state -3 from replacing a status message with the count; -2 clears it. */
   private volatile boolean supportMsg = false;
   /** The verified printers while their configuration is being sent. */
   private Vector configPrinters = null;
   /** Their result, shown once the list has reloaded, since the reload's -2 clears the status. */
   private String configMsg = null;
   private ImportLegacyDialog importDialog = null;

   public easPrinterPanel(JFrame frame, EASSystemMenuBar systemMenuBar)
   {
      super();
      this.frame = frame;
      init(frame);
   }

   private void init(Frame frame)
   {
      // The printers table is created with the associations; the import also adds accounts.
      importDialog = initTab(frame, IMPORT_INDEX, this);

      this.printersToolbar = new easPrinterToolbar(frame, this);
      this.statusBar = new StatusBar2(true, false);
      JPanel tablePanel = createPrintersTable();
      this.actionListener = new easPrinterActionListener(this);
      this.validator = new AccountingValidator();

      setLayout(new BorderLayout());
      add(printersToolbar, BorderLayout.NORTH);
      add(tablePanel, BorderLayout.CENTER);
      add(statusBar, BorderLayout.SOUTH);
      displayBusyMessage(statusBar);
      // Starts disabled, and queues the initial view through initDisplay.
      ui(0, true, 0, 0);
      // The dialogs are created after that first ui call, which is why ui null-checks them.
      addPrinterDlg = new addPrintersDlg(frame, this);
      // Status events fired through statusSupport reach the add panel as well as this panel.
      statusSupport.addStatusBarListener(addPrinterDlg.getAddPanel());
      findDlg = new findPrinterDlg(frame, this);
      // Starts with empty name, description and address until editPrinters fills them.
      editDlg = new easEditPrinterDlg(frame, this, "", "", "", this);
      statusSupport.addStatusBarListener(this);
      statusBar.addCancelListener(this);
      statusBar.enable(new StatusBarEvent(this, false));
      statusBar.startSpinning();
   }

   private JPanel createPrintersTable()
   {
      JPanel panel = new JPanel(new BorderLayout());
      // Seven columns in printerColumnNames order; displayPrinters fills rows in the same order.
      printersModel = new genericTableModel(printerColumnNames, new Object[0][printerColumnNames.length]);
      printersTable = new JTable(printersModel);
      printersTable.setPreferredScrollableViewportSize(new Dimension(printersTable.getColumnModel().getTotalColumnWidth(),
                                                   INITIAL_ROW_COUNT * (printersTable.getRowHeight() +
                                                   printersTable.getIntercellSpacing().height)));
      printersTable.setRowSelectionAllowed(true);
      printersTable.getTableHeader().setReorderingAllowed(false);
      printersTable.addMouseListener(this);
      printersTable.addKeyListener(this);
      panel.add(new JScrollPane(printersTable), BorderLayout.CENTER);
      return panel;
   }

   /** The printers of the selected rows, all of them when none is selected. */
   private Vector selectedPrinters()
   {
      // An empty selection means every row, e.g. a 4-row table with none selected yields rows 0 to
      // 3.
      int[] rows = printersTable.getSelectedRows();
      if (rows.length == 0)
      {
         rows = new int[printersTable.getRowCount()];
         for (int i = 0; i < rows.length; i++)
            rows[i] = i;
      }
      Vector printers = new Vector();
      for (int i = 0; i < rows.length; i++)
      {
         // Only name and address are copied from the table; the other PrinterPK fields stay unset.
         PrinterPK p = new PrinterPK();
         p.setPrinterName((String)printersTable.getValueAt(rows[i], NAME_COL));
         p.setPrinterIPAddress((String)printersTable.getValueAt(rows[i], IP_COL));
         printers.addElement(p);
      }
      return printers;
   }

   public void importAccXESFile(ActionEvent e)
   {
      importDialog.setImportLegacyFile(IMPORT_INDEX);
      importDialog.showDialog();
   }

   public void viewPrinters(ActionEvent e)
   {
      // The table stays empty until returnDBRecords delivers the new rows.
      printersModel.clearTableData();
      retrievePrintersFromDb();
   }

   private void retrievePrintersFromDb()
   {
      // The database stays open until returnDBRecords has shown the rows.
      openTheDatabase();
      retrievePrintersDbRecords(this);
   }

   public void addPrinters(ActionEvent e)
   {
      // A numPrinters of -1 gets its own alert; otherwise Add opens only below MAX_PRINTERS, so at
      // exactly MAX_PRINTERS the limit alert is shown.
      if ((numPrinters != -1) && (numPrinters < MAX_PRINTERS))
      {
         addPrinterDlg.showDialog();
      }
      else if (numPrinters == -1)
      {
         SwingAlert.showAlert(UtilI18N.getText("Msg.UnknownPrinters"), DIALOG_TITLE, 1, 4); //$NON-NLS-1$
      }
      else
      {
         SwingAlert.showAlert(UtilI18N.getText("Msg.MaxPrinters"), DIALOG_TITLE, 1, 4); //$NON-NLS-1$
      }
   }

   public void findPrinters(ActionEvent e)
   {
      findDlg.showDialog();
   }

   /** Opens the edit dialog for the selected printer. */
   public void editPrinters(ActionEvent e)
   {
      int row = printersTable.getSelectedRow();
      // ui enables Edit only with exactly one row selected; with none this does nothing.
      if (row != -1)
      {
         editDlg.setPrinterName((String)printersTable.getValueAt(row, NAME_COL));
         editDlg.setPrinterDesc((String)printersTable.getValueAt(row, DESC_COL));
         editDlg.setIPAddress((String)printersTable.getValueAt(row, IP_COL));
         editDlg.showDialog();
      }
   }

   public void delPrinters(ActionEvent e)
   {
      // The confirmation comes before the selection check, and only a result of 8 continues.
      if (SwingAlert.showAlert(UtilI18N.getText("?.ConfirmPrinterDelete"), DIALOG_TITLE, 12, 2) != 8) //$NON-NLS-1$
      {
         return;
      }
      int[] positions = printersTable.getSelectedRows();
      if (positions.length > 0)
      {
         Vector names = new Vector();
         for (int i = 0; i < positions.length; i++)
            names.addElement(printersTable.getValueAt(positions[i], NAME_COL));
         // Rows are deleted by name, and the reload waits for STASIS through viewEvent rather than
         // starting at once.
         openTheDatabase();
         deletePrintersDbRecords(names);
         closeTheDatabase();
         viewEvent = e;
      }
   }

   /**
    * Asks each selected printer (all when none is selected) whether it does job accounting; the
    * results come back to exit(String, long).
    */
   public void validatePrinters(ActionEvent e)
   {
      // A request made while a run is active is ignored rather than queued.
      if (validator.isActive())
         return;
      validator.setThreadPoolListener(this);
      Vector printers = selectedPrinters();
      for (int i = 0; i < printers.size(); i++)
      {
         PrinterPK p = (PrinterPK)printers.elementAt(i);
         try
         {
            // Results arrive later through exit(String, long); an exception thrown here is
            // reported for that printer and the loop goes on to the next.
            validator.getJbaAccounting(p.getPrinterName(), p.getPrinterIPAddress(), PORT, DELAY);
         }
         catch (Exception ex)
         {
            exit(p.getPrinterName(), ex);
         }
      }
   }

   /** Sends the job options to the verified printers: first they are read, then sent (both PRT_CONFIG). */
   public void setPrinterConfiguration(ActionEvent e)
   {
      // null marks the first phase, so the next PRT_CONFIG records are taken as the verified list
      // rather than as send results.
      configPrinters = null;
      openTheDatabase();
      retrieveVerifiedPrinters(this);
   }

   /** Sends the printers that need them their associations. */
   public void setPrinterAuthorization(ActionEvent e)
   {
      easEditPrinterPanel.sendAssociationsToPrinters(this);
   }

   /** Empties the accounting data and lists of the verified printers. */
   public void sendPurge(ActionEvent e)
   {
      // The database is closed by returnDBRecords when the PJA_PURGE records arrive, and their
      // count is reported.
      openTheDatabase();
      sendPurge(this);
   }

// interface functions ---------------------------------------------------

   public void returnDBRecords(final DBEvent e)
   {
      // All table and status work is queued onto the Swing event thread.
      SwingUtilities.invokeLater(new Runnable()
      {
         public void run()
         {
            Vector v = e.getDBRecords();
            if (e.getRecordType() == DBEvent.PRINTERS)
            {
               displayPrinters(v);
               // configMsg is shown only here, after the reload's ui -2 has cleared the status
               // bar, then dropped so later reloads do not repeat it.
               if (configMsg != null)
                  reportSupportStatus(new StatusBarEvent(this, configMsg));
               configMsg = null;
            }
            else if (e.getRecordType() == DBEvent.PRT_CONFIG && configPrinters == null)
            {
               // the verified printers: the database stays open while they are sent
               configPrinters = v;
               // The send reports back as another PRT_CONFIG; returning skips closeTheDatabase, so
               // the database stays open for it.
               setPrinterConfiguration(easPrinterPanel.this, configPrinters);
               return;
            }
            else if (e.getRecordType() == DBEvent.PRT_CONFIG)
            {
               // The message holds the returned count and the verified count, e.g. 3 and 4 when 3
               // records come back for 4 verified printers.
               configMsg = UtilI18N.getText("Msg.ConfigSent", //$NON-NLS-1$
                     new Integer[] { Integer.valueOf(v.size()), Integer.valueOf(configPrinters.size()) });
               // Closing below leads to STASIS, where db reloads the list, and that reload then
               // shows configMsg.
               viewEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "setPrinterConfiguration"); //$NON-NLS-1$
            }
            else if (e.getRecordType() == DBEvent.PJA_PURGE)
            {
               reportSupportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.PurgeDone", //$NON-NLS-1$
                     new Integer[] { Integer.valueOf(v.size()) })));
            }
            // Reached for every record type except the first PRT_CONFIG phase.
            closeTheDatabase();
         }
      });
   }

   public void returnDBIntVal(DBEvent e)
   {
   }

   public void returnDBLongVal(DBEvent e)
   {
   }

   /** A validation result: it is stored, and the list reloads once the database is at STASIS. */
   public void exit(final String name, final long status)
   {
      // A cancelled check leaves the stored state and the list unchanged.
      if (status == AccountingValidator.ACTION_CANCELLED)
         return;
      SwingUtilities.invokeLater(new Runnable()
      {
         public void run()
         {
            openTheDatabase();
            // The long status is narrowed to int for storage.
            setPrinterAcctgState(name, (int)status);
            closeTheDatabase();
            // Set after closing, so db reloads at the next STASIS; several results in a row share
            // one pending reload.
            viewEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "validatePrinters"); //$NON-NLS-1$
         }
      });
   }

   public void exit(final String name, final Exception e)
   {
      SwingUtilities.invokeLater(new Runnable()
      {
         public void run()
         {
            // Only the status bar shows the failure; nothing is stored.
            reportSupportStatus(new StatusBarEvent(this, name + ": " + e.getMessage())); //$NON-NLS-1$
         }
      });
   }

   public void db(int state, boolean opened, int openCount, int closeCount)
   {
      if (dbBusy(state))
         return;
      // Only STASIS with a pending viewEvent does anything here.
      if (state == STASIS && viewEvent != null)
      {
         // Cleared before viewPrinters, so a request made during the reload stays pending for the
         // next STASIS instead of being erased.
         ActionEvent e = viewEvent;
         viewEvent = null;
         viewPrinters(e);
      }
   }

   public void ui(int state, boolean opened, int openCount, int closeCount)
   {
      if (dbUIBusy(state))
      {
         // While busy only the import message updates; controls keep their last state.
         sendImportMsg(statusBar);
         return;
      }
      // toolbar: 0 View, 1 Add, 2 Del, 3 Edit, 4 Find, 5 Validate, 6 UpdateConfig, 7 UpdateAuth,
      // 8 Purge, 9 separator, 10 Help; every one but Help follows the database
      Component[] c = printersToolbar.getComponents();
      // length - 1 stops before Help, the last component, so Help is never disabled here.
      for (int i = 0; i < c.length - 1; i++)
         c[i].setEnabled(!opened);
      for (int menu = EASSystemMenuBar.FILEMENU; menu <= EASSystemMenuBar.TRANMENU; menu++)
         EASSystemMenuBar.enableEASMenu(menu, !opened);
      int[] items = { EASSystemMenuBar.DELPRNT, EASSystemMenuBar.FNDPRNT, EASSystemMenuBar.EDTPRNT,
            EASSystemMenuBar.SNDASSC, EASSystemMenuBar.SNDCFG };
      for (int i = 0; i < items.length; i++)
         EASSystemMenuBar.enableEASMenuItem(items[i], !opened);
      // Tabs are locked too, so another tab cannot start work while the database is open.
      enableTabs(!opened);
      // Selection rules applied after the open flag: Delete needs a row, Edit exactly one, Find
      // and Validate any rows; they only ever disable.
      if (printersTable.getSelectedRowCount() == 0)
      {
         c[2].setEnabled(false);
         EASSystemMenuBar.enableEASMenuItem(EASSystemMenuBar.DELPRNT, false);
      }
      if (printersTable.getSelectedRowCount() != 1)
      {
         c[3].setEnabled(false);
         EASSystemMenuBar.enableEASMenuItem(EASSystemMenuBar.EDTPRNT, false);
      }
      if (printersTable.getRowCount() == 0)
      {
         c[4].setEnabled(false);
         c[5].setEnabled(false);
         EASSystemMenuBar.enableEASMenuItem(EASSystemMenuBar.FNDPRNT, false);
      }
      // -2 starts a new run: the support message is cleared and supportMsg reset so the next -3
      // may show the count.
      if (state == -2)
      {
         // the result of the last send goes with it
         supportMsg = false;
         statusBar.reportSupportStatus(new StatusBarEvent(this, ""));
         displayBusyMessage(statusBar);
         statusBar.startSpinning();
      }
      else if (state == -3 && !supportMsg)
      {
         // Skipped while a reported message should stay visible.
         displayNumTypes(DBEvent.PRINTERS, statusBar);
      }
      else if (state == -5)
      {
         statusBar.enable(new StatusBarEvent(this, false));
         statusSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Cancelled...Ready"))); //$NON-NLS-1$
      }
      else if (state == STASIS)
      {
         statusSupport.fireEnable(new StatusBarEvent(dbe, false));
         statusBar.stopSpinning();
         displayNumTypes(DBEvent.PRINTERS, statusBar);
      }
      // Open dialogs get the same state, which is how their fields are re-enabled; both are still
      // null during init's first ui call.
      if (addPrinterDlg != null && addPrinterDlg.isVisible())
      {
         addPrinterDlg.getAddPanel().ui(state, opened, openCount, closeCount);
      }
      if (editDlg != null && editDlg.isVisible())
      {
         editDlg.ui(state, opened, openCount, closeCount);
      }
      // Only the first call queues the initial load, which db runs at the next STASIS.
      if (initDisplay)
      {
         viewEvent = new ActionEvent(this, 0, "Initialize Printers"); //$NON-NLS-1$
         initDisplay = false;
      }
   }

   protected void updateDisplay()
   {
      revalidate();
      repaint();
   }

   public void OnHelp(ActionEvent e)
   {
      EASSystemPanel.showHelp("printers.htm", SOURCE_CODE_VERSION);
   }

   public void OnChangePassword(ActionEvent e)
   {
      SwingAlert.showAlert("This should pop up the change password dialog", "AccXES EAS");
   }

   /**
    * The row of the printer with the name (case ignored) or, when name is null, with the address;
    * it is selected. -1 when there is none.
    */
   public int dbItemSearch(String name, String ipAddress)
   {
      // Name takes precedence: the address is compared only when name is null, names ignore case
      // and addresses must match exactly. The first match is scrolled to and selected and ui(0,
      // false, 0, 0) recomputes the controls, so duplicate checks from the add panel move this
      // table.
      for (int j = 0; j < printersModel.getRowCount(); j++)
      {
         if ((name != null && name.equalsIgnoreCase((String)printersModel.getValueAt(j, NAME_COL)))
               || (name == null && ipAddress != null && ipAddress.equals(printersModel.getValueAt(j, IP_COL))))
         {
            scrollToRow(j, printersTable, printersModel);
            ui(0, false, 0, 0);
            return j;
         }
      }
      return -1;
   }

   private void displayPrinters(Vector dbEntries)
   {
      // The accounting state is shown as localized text under AcctgState. plus the stored value;
      // the two flags become Boolean.
      Object[][] data = new Object[dbEntries.size()][printerColumnNames.length];
      for (int j = 0; j < dbEntries.size(); j++)
      {
         PrinterPK p = (PrinterPK)dbEntries.elementAt(j);
         data[j] = new Object[] { p.getPrinterName(), p.getPrinterDesc(), p.getPrinterIPAddress(),
               UtilI18N.getText("AcctgState." + p.getAcctgState()), Boolean.valueOf(p.getNeedsAuth()), //$NON-NLS-1$
               Boolean.valueOf(p.getNeedsJobOpts()), p.getLastAuthDate() };
      }
      printersModel.setData(data);
   }

   /** Reports whether database work is still running; a running validation is cancelled. */
   protected void exit()
   {
      // Its cancelled results are then ignored by exit(String, long).
      if (validator.isActive())
         validator.cancel(null);
      if (asyncTaskListener != null)
         asyncTaskListener.asyncTaskExit(dbBusy(getCurrentDBState()) ? 2 : 0);
   }

   public void doTabChange()
   {
      // Reloads only if the row count disagrees with numPrinters, then refreshes the count and the
      // controls with ui state -4.
      validateDisplay(false);
      displayNumTypes(DBEvent.PRINTERS, statusBar);
      ui(-4, false, 0, 0);
   }

   public void validateDisplay(boolean alwaysUpdate)
   {
      // While the database is busy, the reload is deferred to the next STASIS through viewEvent.
      if (dbBusy(getCurrentDBState()))
      {
         viewEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "validateDisplay"); //$NON-NLS-1$
         return;
      }
      // e.g. 10 rows shown with numPrinters 11 triggers a reload; matching counts do not unless
      // alwaysUpdate.
      if (alwaysUpdate || printersTable.getRowCount() != numPrinters)
      {
         retrievePrintersFromDb();
      }
   }

   public void enable(StatusBarEvent sbe)
   {
      statusBar.enable(sbe);
   }

   public void reportStatus(StatusBarEvent sbe)
   {
      // Sets supportMsg so the next -3 state keeps this message instead of showing the count.
      supportMsg = true;
      statusBar.reportStatus(sbe);
   }

   public void reportSupportStatus(StatusBarEvent sbe)
   {
      supportMsg = true;
      statusBar.reportSupportStatus(sbe);
   }

   public void displayMessage(String msg)
   {
      // Unlike reportStatus it leaves supportMsg alone, so a later -3 may replace the message.
      statusBar.reportStatus(new StatusBarEvent(this, msg));
   }
}
