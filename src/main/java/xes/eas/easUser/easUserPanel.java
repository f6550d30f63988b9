/*
 * Shows the users as a two-column table with a toolbar and a status bar, and keeps them in step
 * with the database state reported by EASSystemPanel. viewUsers clears the table, opens the
 * database and asks for the rows. returnDBRecords fills the model on the Swing thread and closes
 * the database again. ui turns the controls on or off and updates the status bar for each state.
 * db runs the one reload held in viewEvent when the state reaches STASIS, which is how a delete,
 * the first display and a busy validateDisplay all get the list reloaded.
 */
package xes.eas.easUser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import xes.eas.EASSystem.EASSystemDBListener;
import xes.eas.EASSystem.EASSystemMenuBar;
import xes.eas.EASSystem.EASSystemPanel;
import xes.eas.EASSystem.ImportLegacyDialog;
import xes.eas.dbe.DBEvent;
import xes.eas.dbe.DBEventListener;
import xes.eas.easAcct.easFindPanel;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.util.genericTableModel;
import xes.javalib.window.StatusBar2;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarListener;

/**
 * EAS Users Panel
 * <p>
 * The users, as rows of user id and creation date, with the users toolbar and menu items.
 * <p>
 * @see      xes.eas.easUser.easAddUserPanel
 * @see      xes.eas.easUser.easUserActionListener
 * @see      xes.eas.easUser.EasUserToolbar
 */
public class easUserPanel extends EASSystemPanel implements DBEventListener, StatusBarListener, EASSystemDBListener
{
// class variables
   private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $"; //$NON-NLS-1$

   /** The users' page of the shared import dialog. */
   private static final int IMPORT_INDEX = 1;
   /**
    * Sets the table's preferred viewport height in rows. The width comes from the column model's
    * total width.
    */
   private final int INITIAL_ROW_COUNT    = 10;
   /**
    * Longest user id the find panel accepts.
    */
   private final int MAX_USER_ID_LEN      = 32;

   /**
    * Title used by every alert this panel raises.
    */
   private final String DIALOG_TITLE       = UtilI18N.getText("Users"); //$NON-NLS-1$
  /** userColumnNames: [ UserID,  Creation Date] */
   private final String [] userColumnNames = {  UtilI18N.getText("UserIDNoColon"), //$NON-NLS-1$
                                                UtilI18N.getText("CreationDate") //$NON-NLS-1$
                                             };

// instance variables
   private StatusBar2          statusBar;
   /**
    * The toolbar's components are read by position in ui, so their order matters there.
    */
   private EasUserToolbar      usersToolbar;
   private JTable              usersTable;
   private genericTableModel   usersModel;
   /**
    * Built once in the constructor and reused. While it is visible, its add panel gets every ui
    * state forwarded.
    */
   private AddUsersDlg         addUsersDlg;
   /**
    * findDlg and findPanel are built on the first find, then reused and reset before each showing.
    */
   private JDialog             findDlg;
   private easFindPanel        findPanel;
   /**
    * Owner of the find dialog and the point it is centred on.
    */
   private Frame frame;
   /**
    * Stays true only until the first ui call, which queues the initial load in viewEvent.
    */
   private boolean initDisplay = true;
   /**
    * The pending reload. db sets it back to null before calling viewUsers, so each request runs
    * once.
    */
   private ActionEvent viewEvent = null;
   /** Set by a status message; ui state -3 then keeps it instead of the count. -2 clears it. */
   private volatile boolean supportMsg = false;
   /**
    * The dialog shared with the other tabs, opened on the IMPORT_INDEX page.
    */
   private ImportLegacyDialog importDialog = null;

   /**
   * Constructor for the easUserPanel object
   *
   * @param frame handles the dialog destruction properly
   */
   public easUserPanel(JFrame frame, EASSystemMenuBar systemMenuBar)
   {
      super();
      this.frame = frame;
      // Gets the shared import dialog for the users' page of this frame.
      importDialog = initTab(frame, IMPORT_INDEX, this);

      usersToolbar = new EasUserToolbar(frame, this);
      statusBar = new StatusBar2(true, false);
      // Starts with no rows; the column count follows userColumnNames.
      usersModel = new genericTableModel(userColumnNames, new Object[0][2]);
      usersTable = new JTable(usersModel);
      // Sizes the viewport for INITIAL_ROW_COUNT rows. For example, a row height of 16 plus an
      // intercell height of 1 gives 10 * 17 = 170 pixels.
      usersTable.setPreferredScrollableViewportSize(new Dimension(usersTable.getColumnModel().getTotalColumnWidth(),
                                                              INITIAL_ROW_COUNT * (usersTable.getRowHeight() +
                                                              usersTable.getIntercellSpacing().height)));
      // Column 0 must stay the user id, because delUsers and dbItemSearch read it by index.
      usersTable.getTableHeader().setReorderingAllowed(false);
      usersTable.addMouseListener(this);
      usersTable.addKeyListener(this);
      // Toolbar and menu commands are handled by an easUserActionListener built on this panel.
      this.actionListener = new easUserActionListener(this);

      setLayout(new BorderLayout());
      add(usersToolbar, BorderLayout.NORTH);
      add(new JScrollPane(usersTable), BorderLayout.CENTER);
      add(statusBar, BorderLayout.SOUTH);
      displayBusyMessage(statusBar);
      // Toolbar and menus start disabled; the first STASIS loads the users through initDisplay.
      ui(0, true, 0, 0);
      // ui has already run above while this was still null, which is why ui tests addUsersDlg for
      // null.
      addUsersDlg = new AddUsersDlg(frame, this);
      // Both the add panel and this panel receive status reports. Any report sets supportMsg here.
      statusSupport.addStatusBarListener(addUsersDlg.getAddPanel());
      statusSupport.addStatusBarListener(this);
      statusBar.addCancelListener(this);
      // The status bar starts disabled and spinning. Only the STASIS branch of ui stops the
      // spinner.
      statusBar.enable(new StatusBarEvent(this, false));
      statusBar.startSpinning();
   }
  /**
   * Import the the Legacy system Accounting for EAS
   */
   public void importAccXESFile(ActionEvent e)
   {
      // Selects the users' page before showing the dialog, since the dialog is shared.
      importDialog.setImportLegacyFile(IMPORT_INDEX);
      importDialog.showDialog();
   }
  /**
   * View the EAS users from the db
   */
   public void viewUsers(ActionEvent e)
   {
      // Clears the table first, so old rows are not shown while the query runs.
      usersModel.clearTableData();
      // The database is closed in returnDBRecords, after the rows are displayed.
      openTheDatabase();
      // This panel is the listener, and returnDBRecords takes it off again once the result
      // arrives.
      retrieveUsersDbRecords(this);
   }
  /**
   * Add users: the dialog opens only when the count is known and below MAX_USERS.
   */
   public void addUsers(ActionEvent e)
   {
      // numUsers of -1 means the count is unknown. For example, with 5 users and 5 below MAX_USERS
      // the dialog opens; a count equal to MAX_USERS gets the maximum-users alert.
      if ((numUsers != -1) && (numUsers < MAX_USERS))
         addUsersDlg.showDialog();
      else if (numUsers == -1)
         SwingAlert.showAlert(UtilI18N.getText("Msg.UnknownUsers"), DIALOG_TITLE, 1, 4); //$NON-NLS-1$
      else
         SwingAlert.showAlert(UtilI18N.getText("Msg.MaxUsers"), DIALOG_TITLE, 1, 4); //$NON-NLS-1$
   }
  /**
   * Find a user: asks for its id in the find panel, whose Search and Cancel come back to
   * searchDb and cancelSearch.
   */
   public void findUsers(ActionEvent e)
   {
      if (findDlg == null)
      {
         // The dialog is modal, so setVisible(true) below blocks until searchDb or cancelSearch
         // hides it.
         findDlg = new JDialog(frame, UtilI18N.getText("Title.FindUsers"), true); //$NON-NLS-1$
         findPanel = new easFindPanel(this, UtilI18N.getText("UserIDNoColon"), MAX_USER_ID_LEN); //$NON-NLS-1$
         findDlg.getContentPane().add(findPanel);
         findDlg.pack();
      }
      findPanel.resetDefaults();
      findDlg.setLocationRelativeTo(frame);
      findDlg.setVisible(true);
   }
   /**
    * Reads the id before hiding the dialog. A miss raises an alert that names the id.
    */
   public void searchDb(ActionEvent e)
   {
      String userID = findPanel.findField.getText();
      findDlg.setVisible(false);
      if (dbItemSearch(userID) == -1)
         SwingAlert.showAlert(UtilI18N.getText("Msg.EntryNotFound", new String[] {userID}), DIALOG_TITLE, 1, 1); //$NON-NLS-1$
   }
   /**
    * Hides the dialog and changes nothing else.
    */
   public void cancelSearch(ActionEvent e)
   {
      findDlg.setVisible(false);
   }
  /**
   * Delete the selected users, with their associations, after the confirmation
   */
   public void delUsers(ActionEvent e)
   {
      // Any answer other than 8 leaves the users untouched.
      if (SwingAlert.showAlert(UtilI18N.getText("?.ConfirmUserDelete"), DIALOG_TITLE, 12, 2) != 8) //$NON-NLS-1$
         return;
      // Selected rows are table indices, read back through the same table, so selection and values
      // match.
      int[] positions = usersTable.getSelectedRows();
      // With no selected rows, nothing is sent, even though the user confirmed.
      if (positions.length > 0)
      {
         Vector userIDs = new Vector();
         for (int i = 0; i < positions.length; i++)
            userIDs.addElement(usersTable.getValueAt(positions[i], 0));
         // db() reloads the list once the database reaches STASIS.
         openTheDatabase();
         deleteUsersDbRecords(userIDs);
         closeTheDatabase();
         // Only non-null matters here: db replaces it with null and calls viewUsers(null).
         viewEvent = e;
      }
   }
// interface functions ---------------------------------------------------
  /**
   * The call back of retrieveUsersDbRecords: rows {user, creation date}.
   */
   public void returnDBRecords(final DBEvent e)
   {
      // The model is updated on the event dispatch thread, whatever thread delivers the records.
      SwingUtilities.invokeLater(
      new Runnable()
      {
         public void run()
         {
            Vector rows = e.getDBRecords();
            // Each record must be an Object[] of user id and creation date. Any other element type
            // makes toArray throw ArrayStoreException.
            usersModel.setData((Object[][])rows.toArray(new Object[rows.size()][]));
            // The database is closed only after the rows are in the model.
            closeTheDatabase();
         }
      });
      // Runs on the calling thread, so the listener is gone before the queued update runs.
      removeDBEventListener(this);
   }
   public void returnDBIntVal( DBEvent e)
   {
   }
   public void returnDBLongVal( DBEvent e)
   {
   }
  /**
   * A pending viewEvent runs once, at the next STASIS.
   */
   public void db(int state, boolean opened ,int openCount, int closeCount)
   {
      // A state other than STASIS leaves the request waiting for a later call.
      if (state == STASIS && viewEvent != null)
      {
         viewEvent = null;
         viewUsers(null);
      }
   }
  /**
   * Follows the database state: toolbar, menus and tabs are off while it is open.
   */
   public void ui(int state, boolean opened, int openCount, int closeCount)
   {
      // While busy, only the import message is shown. Controls, menus and viewEvent are left as
      // they are.
      if (dbUIBusy(state))
      {
         sendImportMsg(statusBar);
         return;
      }
    // every toolbar component except the last one (Help)
      Component[] c  = usersToolbar.getComponents();
      // Each control is enabled exactly when the database is not open.
      for (int i = 0; i < c.length - 1; i++)
         c[i].setEnabled(! opened);
      EASSystemMenuBar.enableEASMenu(EASSystemMenuBar.FILEMENU,  !  opened);
      EASSystemMenuBar.enableEASMenu(EASSystemMenuBar.VIEWMENU,  !  opened);
      EASSystemMenuBar.enableEASMenu(EASSystemMenuBar.CONFMENU,  !  opened);
      EASSystemMenuBar.enableEASMenuItem(EASSystemMenuBar.DELUSER,  !  opened);
      EASSystemMenuBar.enableEASMenuItem(EASSystemMenuBar.FNDUSER,  !  opened);
      enableTabs(!opened);
      // toolbar: 0 View, 1 Add, 2 Del, 3 Find
      if (usersTable.getSelectedRowCount() == 0)
      {
         // Delete stays off with no selection, even when the database is closed.
         c[2].setEnabled(false);
         EASSystemMenuBar.enableEASMenuItem(EASSystemMenuBar.DELUSER, false);
      }
      if (usersTable.getRowCount() == 0)
      {
         // Find stays off for an empty table.
         c[3].setEnabled(false);
         EASSystemMenuBar.enableEASMenuItem(EASSystemMenuBar.FNDUSER, false);
      }
      // -2 drops any kept message and goes back to the busy display with the spinner running.
      if (state == -2)
      {
         supportMsg =  false;
         displayBusyMessage(statusBar);
         statusBar.startSpinning();
      }
      else if (state == -3 && ! supportMsg)
         displayNumTypes(DBEvent.USERS, statusBar);
      else if (state == -5)
      {
         // -5 disables the status bar's cancel and reports the cancellation to the status
         // listeners.
         statusBar.enable(new StatusBarEvent(this, false));
         statusSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Cancelled...Ready"))); //$NON-NLS-1$
      }
      else if (state == STASIS)
      {
         // STASIS tells the status listeners to disable, then stops the spinner and shows the user
         // count.
         statusSupport.fireEnable(new StatusBarEvent(dbe,  false));
         statusBar.stopSpinning();
         displayNumTypes(DBEvent.USERS, statusBar);
      }
      if (addUsersDlg != null && addUsersDlg.isVisible())
         addUsersDlg.getAddPanel().ui(state, opened, openCount, closeCount);
      // Only the first ui call does this, so the initial load is queued exactly once.
      if (initDisplay)
      {
         viewEvent = new ActionEvent(this, 0, "Initialize Users"); //$NON-NLS-1$
         initDisplay = false;
      }
   }
   /**
    * Revalidates the layout before repainting.
    */
   protected void updateDisplay()
   {
      revalidate();
      repaint();
   }
   public void OnHelp(ActionEvent e)
   {
      // Opens the users help page, passing SOURCE_CODE_VERSION.
      EASSystemPanel.showHelp("users.htm", SOURCE_CODE_VERSION);
   }
   public void OnChangePassword(ActionEvent e)
   {
      SwingAlert.showAlert("This should pop up the change password dialog", "AccXES EAS");
   }
  /**
   * The row of the user, selected and scrolled to; -1 when no row holds it.
   */
   public int dbItemSearch(String name)
   {
      // A linear scan for an exact, case-sensitive match in column 0; the first match wins. name
      // must not be null.
      for (int j = 0; j < usersModel.getRowCount(); j++)
      {
         if (name.equals(usersModel.getValueAt(j, 0)))
         {
            scrollToRow(j, usersTable, usersModel);
            // Refreshing the controls turns Delete back on now that a row is selected.
            ui(0, false, 0, 0);
            return j;
         }
      }
      return -1;
   }
   protected void exit()
   {
      // Reports 2 when the database is busy and 0 otherwise. Nothing happens when no listener is
      // set.
      if (asyncTaskListener != null)
         asyncTaskListener.asyncTaskExit(dbBusy(getCurrentDBState()) ? 2 : 0);
   }
   /**
    * Reloads only if the count changed, shows the count, then refreshes the controls with state
    * -4.
    */
   public void doTabChange()
   {
      validateDisplay(false);
      displayNumTypes(DBEvent.USERS, statusBar);
      ui(-4, false, 0, 0);
   }
  /**
   * Reloads when forced or when the shown row count differs from numUsers; while busy, at the
   * next STASIS.
   */
   public void validateDisplay(boolean alwaysUpdate)
   {
      // For example, 3 rows shown while numUsers is 4 gives a reload. If the database is busy, the
      // reload is queued in viewEvent instead.
      if (dbBusy(getCurrentDBState()))
         viewEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "validateDisplay"); //$NON-NLS-1$
      else if (alwaysUpdate || usersTable.getRowCount() != numUsers)
         viewUsers(null);
   }
   public void enable(StatusBarEvent sbe)
   {
      statusBar.enable(sbe);
   }
   public void reportStatus(StatusBarEvent sbe)
   {
      // Both report methods mark the message, so a following -3 state keeps it.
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
      // Does not set supportMsg, so a following -3 state replaces this message with the count.
      statusBar.reportStatus(new StatusBarEvent(this, msg));
   }
}
