/*
 * A tab that holds one easAssocPanel in all-accounts mode. The panel's toolbar buttons reach this
 * tab's methods, which mostly hand them to the panel. A reload asked for while the database is
 * busy only sets the reload flag; the db() callback performs it at the next STASIS, so the panel
 * never starts a load during another operation. ui() turns the menus, other tabs and the panel's
 * controls off while the database is open and shows the association count when a run ends.
 */
package xes.eas.easAssoc;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;

import xes.eas.EASSystem.EASSystemDBListener;
import xes.eas.EASSystem.EASSystemMenuBar;
import xes.eas.EASSystem.EASSystemPanel;
import xes.eas.EASSystem.ImportLegacyDialog;
import xes.eas.easAcct.easAssocPanel;
import xes.eas.easPrinter.easEditPrinterPanel;
import xes.eas.dbe.DBEvent;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.event.StatusBarEvent;

/**
 * The Associations tab: every association as rows {printer, account, user}. It is the association
 * editor of the accounts tab (easAssocPanel) for every account, shown with this tab's toolbar,
 * whose buttons this tab hands on to it.
 *
 * @see xes.eas.easAcct.easAssocPanel
 * @see xes.eas.easAssoc.easAssocActionListener
 */
public class easEditAssocTab extends EASSystemPanel implements EASSystemDBListener
{
   /** The associations' page of the shared import dialog. */
   private static final int IMPORT_INDEX = 3;

   private easAssocPanel assocPanel;
   private ImportLegacyDialog importDialog;
   /** Set when a reload waits for the next STASIS. */
   private boolean reload = false;

   public easEditAssocTab(JFrame frame, EASSystemMenuBar systemMenuBar)
   {
      super();
      // Builds the shared import dialog and returns it; its associations page is IMPORT_INDEX.
      importDialog = initTab(frame, IMPORT_INDEX, this);
      // The editor loads the associations and the choices as it is built.
      assocPanel = new easAssocPanel(new easEditAssocToolbar(this), this);
      // Set after the panel exists, since the listener hands button actions to this tab's methods,
      // which use assocPanel.
      this.actionListener = new easAssocActionListener(this);
      setLayout(new BorderLayout());
      add(assocPanel, BorderLayout.CENTER);
      // Status reports sent through statusSupport appear on the panel's status bar.
      statusSupport.addStatusBarListener(assocPanel);
   }

   public void viewAssoc(ActionEvent e)
   {
      // The View menu reload follows the same busy rule as a tab change.
      validateDisplay(true);
   }

   public void addAssocToList(ActionEvent e)
   {
      assocPanel.addAssocToList(e);
   }

   public void removeAssocFromDB(ActionEvent e)
   {
      assocPanel.removeAssocFromDB(e);
   }

   public void applyChangesToDatabase(ActionEvent e)
   {
      assocPanel.applyChangesToDatabase(e);
   }

   public void setPrinterAuthorization(ActionEvent e)
   {
      // Same call as the panel's own action, which was given this tab as its sys.
      easEditPrinterPanel.sendAssociationsToPrinters(this);
   }

   public void OnHelp(ActionEvent e)
   {
      assocPanel.OnHelp(e);
   }

   public void OnChangePassword(ActionEvent e)
   {
      SwingAlert.showAlert("This should pop up the change password dialog", "AccXES EAS");
   }

   public void importAccXESFile(ActionEvent e)
   {
      // The page is chosen before the dialog is shown.
      importDialog.setImportLegacyFile(IMPORT_INDEX);
      importDialog.showDialog();
   }

   /**
    * Reloads the associations and the accounts, users and printers to choose from, which the
    * other tabs may have changed; while the database is busy, at the next STASIS.
    */
   public void validateDisplay(boolean alwaysUpdate)
   {
      // alwaysUpdate is not read. If the database is busy, several calls only set the flag, so one
      // reload runs at the next STASIS.
      if (dbBusy(getCurrentDBState()))
         reload = true;
      else
         assocPanel.populateTables();
   }

   public void doTabChange()
   {
      validateDisplay(true);
      // Passing opened false turns the menus, tabs and panel controls back on for the shown tab.
      ui(-4, false, 0, 0);
   }

   protected void updateDisplay()
   {
      revalidate();
      repaint();
   }

   protected void exit()
   {
      if (asyncTaskListener != null)
         asyncTaskListener.asyncTaskExit(dbBusy(getCurrentDBState()) ? 2 : 0);
   }

   public void db(int state, boolean opened, int openCount, int closeCount)
   {
      if (state == STASIS && reload)
      {
         // Cleared before loading, so one deferred request gives exactly one reload.
         reload = false;
         assocPanel.populateTables();
      }
   }

   /**
    * The editor follows the database state; the count of associations shows once it is done.
    */
   public void ui(int state, boolean opened, int openCount, int closeCount)
   {
      // While dbUIBusy holds, only the import message is updated; the menus and controls keep
      // their state.
      if (dbUIBusy(state))
      {
         sendImportMsg(assocPanel.getStatusBar());
         return;
      }
      // The same opened flag drives the menus, tabs and panel, so all of them turn off and on
      // together.
      EASSystemMenuBar.enableEASMenu(EASSystemMenuBar.FILEMENU, !opened);
      EASSystemMenuBar.enableEASMenu(EASSystemMenuBar.VIEWMENU, !opened);
      EASSystemMenuBar.enableEASMenuItem(EASSystemMenuBar.VWASSOC, !opened);
      EASSystemMenuBar.enableEASMenuItem(EASSystemMenuBar.SNDASSC, !opened);
      enableTabs(!opened);
      assocPanel.ui(state, opened, openCount, closeCount);
      // The association count replaces the status text only for state -3 and STASIS.
      if (state == -3 || state == STASIS)
         displayNumTypes(DBEvent.ASSOC, assocPanel.getStatusBar());
   }

   public void displayMessage(String msg)
   {
      // Messages go to the panel's status bar, the only one this tab shows.
      assocPanel.reportStatus(new StatusBarEvent(this, msg));
   }
}
