package xes.eas.easAcct;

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
import xes.ejb.eas.dbe.AccountPK;
import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.util.genericTableModel;
import xes.javalib.window.StatusBar2;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarListener;

/**
 * EAS Accounting Panel
 * <p>
 * The Collection of Accounts, Account Toolbar, and Menu items.
 * <p>
 * @see      xes.eas.easAcct.easAddPanel
 * @see      xes.eas.easAcct.easAcctActionListener
 * @see      xes.eas.easAcct.easAcctToolbar
 */
public class easAcctPanel extends EASSystemPanel implements DBEventListener, StatusBarListener ,EASSystemDBListener
{

// class variables
   private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $"; //$NON-NLS-1$


   /**
    * The row count is used only for sizing the viewport, not as a limit on data.
    */
   private final int INITIAL_ROW_COUNT    = 10;
   private final int COLUMN_COUNT         = 2;
   /**
    * Column numbers are 1-based. Table and model access subtracts 1, so ACCOUNT_COL - 1 = 0 is the
    * account id and DATE_COL - 1 = 1 is the date.
    */
   private final int ACCOUNT_COL          = 1;
   private final int DATE_COL             = 2;

   private final String DIALOG_TITLE       = UtilI18N.getText("Title.Accounts"); //$NON-NLS-1$
  /** acctgColumnNames: [ AccountID,  Creation Date] */
   private final String [] acctgColumnNames = {  UtilI18N.getText("AccountID"), //$NON-NLS-1$
                                                 UtilI18N.getText("CreationDate") //$NON-NLS-1$
                                             };

// instance variables
   private StatusBar2          statusBar;
   private easAcctToolbar         acctsToolbar;
   private JTable              acctsTable;
   private genericTableModel   acctsModel;
   private JScrollPane         acctsScrollPane;
   private addAcctsDlg         addAccountsDlg;
   private findAcctDlg         findDlg;
   private easEditAssocDlg        editAssocDlg;
   private Frame frame;
   private boolean initDisplay = true;
   private EASSystemMenuBar menuBar = null;
   private ActionEvent viewEvent = null;
   /**
    * Set when a status message arrives through reportStatus or reportSupportStatus. While it is
    * true, ui state -3 keeps that message instead of showing the count. State -2 clears it.
    */
   private volatile boolean supportMsg = false;
   private ImportLegacyDialog importDialog = null;

   /**
   * Constructor for the easAcctPanel object
   *
   * @param frame handles the dialog destruction properly
   */
   public easAcctPanel(Frame frame)
   {
      super();
      this.frame = frame;
      init(frame);
   }
   /**
   * Constructor for the easAcctPanel object
   *
   * @param frame handles the dialog destruction properly
   */
   public easAcctPanel(JFrame frame,EASSystemMenuBar systemMenuBar)
   {
      super();
      this.frame = frame;
      init(frame);
   }
   private void init(Frame frame)
   {
   // Create Import Dialog for Accouts
      importDialog = getImportDialog();
      if (importDialog == null)
      {
         importDialog = new ImportLegacyDialog(frame);
         setImportDialog(importDialog);
      }
      importDialog.setImportLegacyTab(0, new ImportLegacyFile(this));
      addSystemDBListener(this);
      // Create the account tables
      openTheDatabase();
      createAccountsDbTable();
      createAccountsAuthDbTable();
      closeTheDatabase();

      this.acctsToolbar                = new easAcctToolbar(frame, this);
      JPanel toolbarPanel       = new JPanel(new BorderLayout());
      toolbarPanel.add(acctsToolbar, BorderLayout.NORTH);
      this.statusBar                = new StatusBar2(true, false);
      JPanel tablePanel             = createAcctsTable();
   // set up listener for the main window action event
      this.actionListener           = new easAcctActionListener(this);

      setLayout(new BorderLayout());
      add(toolbarPanel, BorderLayout.NORTH);
      add(tablePanel, BorderLayout.CENTER);
      add(statusBar, BorderLayout.SOUTH);
      // The busy message and spinner stay until the database reports a state through ui().
      displayBusyMessage(statusBar);
      // With opened true, toolbar and menus start disabled. This first call also queues the
      // initial account view through initDisplay.
      ui(0, true, 0, 0);
   // Preload the Add Accounts dialog
      if (addAccountsDlg == null)
      {
         // Created once, and registered for status events before it is ever shown, so it sees
         // status from the start.
         addAccountsDlg = new addAcctsDlg(frame, this);
         statusSupport.addStatusBarListener(addAccountsDlg.getAddPanel());
      }
      statusSupport.addStatusBarListener(this);
      statusBar.addCancelListener(this);
      statusBar.enable(new StatusBarEvent(this, false));
      statusBar.startSpinning();
   }
  /**
   * Creates the Account Panel
   * <p>
   * @return JPanel         The Account JPanel displayed on the EAS Accounting Status Panel.
   */
   private JPanel createAcctsTable()
   {
      JPanel panel = new JPanel();
      acctsModel   = new genericTableModel(acctgColumnNames, new Object[0][COLUMN_COUNT]);
      acctsTable   = new JTable(INITIAL_ROW_COUNT, COLUMN_COUNT);

      acctsTable.setModel(acctsModel);
      acctsScrollPane = new JScrollPane(acctsTable);

      // Viewport height fits INITIAL_ROW_COUNT rows. For example, row height 16 plus spacing 1
      // gives 10 * 17 = 170 pixels.
      acctsTable.setPreferredScrollableViewportSize(new Dimension(acctsTable.getColumnModel().getTotalColumnWidth(),
                                                              INITIAL_ROW_COUNT * (acctsTable.getRowHeight() +
                                                              acctsTable.getIntercellSpacing().height)));

      acctsTable.setRowSelectionAllowed(true);
      acctsTable.getTableHeader().setReorderingAllowed(false);
      acctsTable.addMouseListener(this);
      acctsTable.addKeyListener(this);
      panel.setLayout(new BorderLayout());
      panel.add(acctsScrollPane, BorderLayout.CENTER);
      return panel;
   }
  /**
   * Import the the Legacy system Accounting for EAS
   * <p>
   */
   public void importAccXESFile(ActionEvent e)
   {
      // Index 0 matches the tab bound with setImportLegacyTab(0, ...) in init.
      importDialog.setImportLegacyFile(0);
      importDialog.showDialog();
   }
  /**
   * View the EAS accounts from the db
   * <p>
   */
   public void viewAccounts(ActionEvent e)
   {
      // The table is emptied at once; rows reappear only when returnDBRecords delivers the result.
      acctsModel.clearTableData();
      retrieveAccountsFromDb();
   }
   private void retrieveAccountsFromDb()
   {
   // opent the db
      openTheDatabase();
      // The database stays open here and is closed in returnDBRecords, after the rows are
      // displayed.
      retrieveAccountsDbRecords(this);
   }
  /**
   * Add the accounts of EAS system for accounting
   * <p>
   */
   public void addAccounts(ActionEvent e)
   {
      // numAccounts -1 means the count is unknown. The dialog opens only when the count is known
      // and below MAX_ACCOUNTS.
      if ((numAccounts != -1) && (numAccounts < MAX_ACCOUNTS))
      {
         addAccountsDlg.setSize(575, 250);
         addAccountsDlg.showDialog();
      }
      else if (numAccounts == -1)
      {
         SwingAlert.showAlert(UtilI18N.getText("Msg.UnknownAccounts"), DIALOG_TITLE, 1, 4); //$NON-NLS-1$
      }
      else
      {
         SwingAlert.showAlert(UtilI18N.getText("Msg.MaxAccounts"), DIALOG_TITLE, 1, 4); //$NON-NLS-1$
      }
   }
  /**
   * Find the accounts of EAS system for accounting
   * <p>
   * Calls findAcctDlg.java
   */
   public void findAccounts(ActionEvent e)
   {
      if (findDlg == null)
         findDlg = new findAcctDlg(frame, this);
      findDlg.setSize(600, 300);
      findDlg.showDialog();
   }
  /**
   * Edit the association of the accounts
   * <p>
   */
   public void editAcctAssoc(ActionEvent e)
   {
      // Account ids are read from the displayed table at column ACCOUNT_COL - 1, one per selected
      // row.
      int acctCount = acctsTable.getSelectedRowCount();
      if (acctCount > 0)
      {      
         int[] positions = acctsTable.getSelectedRows();
         Vector accountIDs = new Vector();
         for (int i = 0; i < acctCount; i++)
         {
            String accountId = (String)acctsTable.getValueAt(positions[i], ACCOUNT_COL - 1);
            accountIDs.addElement(accountId);
         }
         // The dialog is built once with the first selection. Later calls pass the new ids through
         // showDialog(accountIDs).
         if (editAssocDlg == null)
         {
            editAssocDlg = new easEditAssocDlg(frame, this, accountIDs);
            statusSupport.addStatusBarListener(editAssocDlg.getAssocPanel());
            editAssocDlg.setSize(600, 250);
            editAssocDlg.showDialog();
         }
         else
         {
            editAssocDlg.showDialog(accountIDs);
         }   
      }   
   }
  /**
   * Delete the accounts associated with EAS
   * <p>
   */
   public void delAccounts(ActionEvent e)
   {
      // Continues only when the alert returns 8. Any other result returns before a row is read.
      if (SwingAlert.showAlert(UtilI18N.getText("?.ConfirmAccountDelete"), //$NON-NLS-1$
                            DIALOG_TITLE, 12,
                            2) !=
                            8)
      {
         return;
      }
      int acctCount = acctsTable.getSelectedRowCount();
      if (acctCount > 0)
      {
         Vector accountIDs = new Vector();
         int[] positions = acctsTable.getSelectedRows();
         for (int i = 0; i < acctCount; i++)
         {
            String accountId = (String)acctsTable.getValueAt(positions[i], ACCOUNT_COL - 1);
            accountIDs.addElement(accountId);
         }
         // The table is not refreshed here. viewEvent makes db() reload the list once the database
         // reaches STASIS.
         openTheDatabase();
         deleteAccountsDbRecords(accountIDs);
         closeTheDatabase();
         viewEvent = e;
      }
   }
// interface functions ---------------------------------------------------
  /**
   * This method is the call back for operations on the db Accounting
   * <p>
   * @param e db event 
   * @see xes.eas.dbe.DBEventListener
   */
   public void returnDBRecords( final DBEvent e)
   {
      // Runs on the Swing event thread. The database is closed only after the table has been
      // refilled.
      SwingUtilities.invokeLater(
      new Runnable()
      {
         public void run()
         {
            displayAccounts(e.getDBRecords());
            closeTheDatabase();
         }
      });
      // One-shot: this panel stops listening right after the first record delivery is posted.
      removeDBEventListener(this);
   }
   public void returnDBIntVal( DBEvent e)
   {
   }
   public void returnDBLongVal( DBEvent e)
   {
   }
  /**
   * EASSystem Page busy functions below --------------------------------------------------------
   * <p>
   * This method is the call back for operations on the db.
   * The arguments are the current state of the operations on the DB.
   * <p>
   * @param state the current DB state
   * @param opened whether the database is open
   * @param openCount the open count
   * @param closeCount the close count
   */
   public void db(int state, boolean opened ,int openCount, int closeCount)
   {
      // Busy states are ignored. A pending viewEvent runs at the next STASIS and is cleared, so it
      // runs only once.
      if (dbBusy(state))
         return;
      if (state == STASIS && viewEvent != null)
      { 
         viewAccounts(viewEvent); 
         viewEvent = null; 
      }
   }
  /**
   * This method is the call back for the menu bar operations for accounting pane
   * <p>
   * @param state the current DB state
   * @param opened whether the database is open
   * @param openCount the open count
   * @param closeCount the close count
   */
   public void ui(int state, boolean opened, int openCount, int closeCount)
   {
      if (dbUIBusy(state))
      {
         sendImportMsg(statusBar);
         return;
      }
    // enable all toolbar components except the last one
      Component[] c  = acctsToolbar.getComponents();
      // size is 0 for an empty toolbar, so the loop is skipped.
      int size = (c.length > 0) ? (c.length -1) : 0;
      for (int i=0;i<size; i++)
         c[i].setEnabled(! opened);
      EASSystemMenuBar.enableEASMenu(EASSystemMenuBar.FILEMENU,  !  opened);
      EASSystemMenuBar.enableEASMenu(EASSystemMenuBar.VIEWMENU,  !  opened);
      EASSystemMenuBar.enableEASMenu(EASSystemMenuBar.CONFMENU,  !  opened); 

      EASSystemMenuBar.enableEASMenuItem(EASSystemMenuBar.DELACCT, !  opened);
      EASSystemMenuBar.enableEASMenuItem(EASSystemMenuBar.EDTASSC,  !  opened);
      EASSystemMenuBar.enableEASMenuItem(EASSystemMenuBar.FNDACCT,  !  opened);

    // enable tabs, assumes only time enableTabs called is in ui
    // so enable based on opened state
      enableTabs(!opened);
      // Runs after the general enable loop, so these selection and row rules override it. The
      // fixed indexes need at least five toolbar components and must follow the toolbar's order.
      if (acctsTable.getSelectedRowCount() == 0)
      {
         c[2].setEnabled(false);
         c[4].setEnabled(false);
         EASSystemMenuBar.enableEASMenuItem(EASSystemMenuBar.DELACCT, false);
         EASSystemMenuBar.enableEASMenuItem(EASSystemMenuBar.EDTASSC, false);
      }
      if (acctsTable.getRowCount() == 0)
      {
         c[3].setEnabled(false);
         EASSystemMenuBar.enableEASMenuItem(EASSystemMenuBar.FNDACCT, false);
      }
      // State -2 clears supportMsg, so the busy text replaces any earlier support message.
      if (state == -2)
      {
         supportMsg =  false;
         displayBusyMessage(statusBar);
         statusBar.startSpinning();
      }
      else if (state == -3 && ! supportMsg)
      {
         displayNumTypes(DBEvent.ACCOUNTS, statusBar);
      }
      else if (state == -5)
      {
         statusBar.enable(new StatusBarEvent(this, false));
         statusSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Cancelled...Ready"))); //$NON-NLS-1$
      }
      else if (state == STASIS)
      {
         statusSupport.fireEnable(new StatusBarEvent(dbe,  false));
         statusBar.stopSpinning();
         displayNumTypes(DBEvent.ACCOUNTS, statusBar);
         System.err.println("Accounts Tab: state = STASIS");
      }
      // The same state is forwarded to visible dialogs so their controls follow the database
      // state.
      if (addAccountsDlg != null && addAccountsDlg.isVisible())
      {
         addAccountsDlg.getAddPanel().ui(state, opened, openCount, closeCount);
      }
      if (editAssocDlg != null && editAssocDlg.isVisible())
      {
         editAssocDlg.getAssocPanel().ui(state, opened, openCount, closeCount);
      }
   // initialize display at startup
      if (initDisplay == true)
      {
         // Only queues the first load; db() performs it at the first STASIS.
         viewEvent = new ActionEvent(this, 0, "Initialize Accounts"); //$NON-NLS-1$
         initDisplay = false;
      }
   }
  /**
   * This method is the call back for operations intended 
   * to update the display
   */
   protected void updateDisplay()
   {
      revalidate();
      repaint();
   }
public void OnHelp(ActionEvent e) 
   { 
      try
      {
         HelpViewer.showHelp("accounts.htm"); //$NON-NLS-1$
         return;
      }
      catch (Exception ex)
      {
         AppException appException = new AppException(4);
         appException.appendMsg(UtilI18N.getText("Msg.HelpURL"));
        appException.logStackTrace(SOURCE_CODE_VERSION);
        SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"), null, 1, 4);
        return;
      }
    }

public void OnChangePassword(ActionEvent e) 
   { 
      SwingAlert.showAlert("This should pop up the change password dialog", "AccXES EAS");
      return; 
    }
   public int dbItemSearch(String name)
   {
      int foundRow = -1;
      // Setting j to the row count ends the loop, so the first matching row wins. The result is -1
      // when no row matches.
      for (int j = 0;  j < acctsModel.getRowCount();  j++)
      {
         String account = (String)acctsTable.getValueAt(j, 0);
         if (account.equals(name))
         {
            foundRow = j;
            j = acctsModel.getRowCount();
         }
      }
      // Scrolls to the row and re-enables controls only when a row was found.
      if (foundRow != -1)
      {
         scrollToRow(foundRow, acctsTable, acctsModel);
         ui(0, false, 0, 0);
      }
      return foundRow;
   }
  /**
   * displayAccounts method is the call back to display the items for account management
   * after various operations on  db.
   * <p>
   * @param dbEntries are the list of accounts to update the display
   * @see xes.eas.dbe.DBEventListener
   */
   private void displayAccounts(Vector dbEntries)
   {
      // An empty Vector clears the table. Each element must be an AccountPK, or the cast fails.
      if (dbEntries.size() > 0)
      {
         Object[][] queueData = new Object[dbEntries.size()][COLUMN_COUNT];
         for (int j = 0; j < dbEntries.size(); j++)
         {
            AccountPK queueEntry = (AccountPK)dbEntries.elementAt(j);
            queueData[j][ACCOUNT_COL - 1] = queueEntry.getAccountId();
            queueData[j][DATE_COL - 1] = queueEntry.getCreationDate();
         }
         acctsModel.setData(queueData);
      }
      else
      {
         acctsModel.clearTableData();
      }
   }
  /**
   * This method is the call back for exiting the Panel.
   * <p>
   * @see EASSystemMenuBar.java
   */
   protected void exit()
   {
      if (asyncTaskListener != null)
      {
         // The exit code tells the async task listener whether database work is still in progress.
         if (dbBusy(getCurrentDBState()))
            asyncTaskListener.asyncTaskExit(2);
         else
            asyncTaskListener.asyncTaskExit(0);
      }
   }
  /**
   * This method is the call back for Changing the tabs
   * <p>
   */
   public void doTabChange()
   {
      validateDisplay(false);
      displayNumTypes(DBEvent.ACCOUNTS, statusBar);
      ui(-4, false, 0, 0);
   }
  /**
   * This method is the call back for validating the display
   * 
   * <p>
   */
   public void validateDisplay(boolean alwaysUpdate)
   {
      // While busy, the reload is deferred: db() runs it at the next STASIS.
      if (dbBusy(getCurrentDBState()))
      {
         viewEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "validateDisplay"); //$NON-NLS-1$
         return;
      }
      // Reloads when forced or when the shown row count differs from numAccounts. Equal counts
      // skip the reload even if the contents differ.
      if (alwaysUpdate || acctsTable.getRowCount() != numAccounts)
      {
         retrieveAccountsFromDb();
      }
   }
  /**
   * This method is the call back for status bar control
   * <p>
   */
   public void enable(StatusBarEvent sbe)
   {
      statusBar.enable(sbe);
   }
   public void reportStatus(StatusBarEvent sbe)
   {
      // Setting supportMsg keeps ui state -3 from overwriting this message with the count.
      supportMsg = true;
      statusBar.reportStatus(sbe);
   }
   public void reportSupportStatus(StatusBarEvent sbe)
   {
      supportMsg = true;
      statusBar.reportSupportStatus(sbe);
   }
  /**
   * This method is the call back for updating the status bar
   * <p>
   */
   public void displayMessage(String msg)
   {
      statusBar.reportStatus(new StatusBarEvent(this, msg));
   }
}
