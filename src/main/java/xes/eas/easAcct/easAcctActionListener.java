package xes.eas.easAcct;

import java.awt.event.ActionEvent;

import xes.eas.EASSystem.EASSystemActionListener;
import xes.javalib.error.AppException;

/**
 * This class is the controller for the menu commands that are associated
 * with EAS Accounting.
 * <p>
 * In this class, the easAcctActionListener selects the appropriate method to 
 * use based on the menu that was selected.
 * <p>
 * @see      xes.eas.easAcct.easAddPanel
 * @see      xes.eas.easAcct.easAcctToolbar
 */
public class easAcctActionListener extends EASSystemActionListener 
{
   private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $"; //$NON-NLS-1$
   easAcctPanel acctgPanel = null;

   /**
   * Constructor for the easAcctActionListener object
   *
   * @param panel       The Account Panel.
   */
   public easAcctActionListener(easAcctPanel panel)
   {
      super();
      // A null panel is rejected here because every handler below dereferences acctgPanel without
      // a check.
      if (panel==null) throw new Error(AppException.FATALERRMSG);
      acctgPanel= panel;
   }
  
   /**
    * Only revalidates and repaints the panel. No accounts are retrieved here.
    */
   public void init()
   {
      acctgPanel.updateDisplay();
   }
  /**
   * Menu selected to exit.
   */
   public int doFileExit (ActionEvent e)
   {
      // Each handler delegates to the panel and always returns 0, whatever the panel does.
      acctgPanel.exit();
      return FINISHED;
   }
  /**
   * Help Menu
   */
   public int doHelp (ActionEvent e)
   {
      acctgPanel.OnHelp(e);
      return FINISHED;
   }
   public int doChangePassword (ActionEvent e)
   {
      acctgPanel.OnChangePassword(e);
      return FINISHED;
   }
   // File Menu Items
  /**
   * View EAS accounts
   * <p>
   * Calls easAcctPanel.java
   */
   public int doViewAccounts(ActionEvent e)
   {
      acctgPanel.viewAccounts(e);
      return FINISHED;
   }
  /**
   * Find EAS accounts
   * <p>
   * Calls easAcctPanel.java
   */
   public int doFindAccounts(ActionEvent e)
   {
      acctgPanel.findAccounts(e);
      return FINISHED;
   }
  /**
   * Delete EAS accounts
   * <p>
   * Calls easAcctPanel.java
   */
   public int dodelAccounts(ActionEvent e)
   {
      acctgPanel.delAccounts(e);
      return FINISHED;
   }
  /**
   * Add EAS accounts
   * <p>
   * Calls easAcctPanel.java
   */
   public int doAddAccounts(ActionEvent e)
   {
      acctgPanel.addAccounts(e);
      return FINISHED;
   }
  /**
   * Edit Accounts Associations from the context window
   * <p>
   * Calls easAcctPanel.java
   */
   public int doConfigEditAssoc(ActionEvent e)
   {
      acctgPanel.editAcctAssoc(e);
      return FINISHED;
   }
  /**
   * Import Accounts XES File
   * <p>
   * Calls easAcctPanel.java
   */
   public int doTransImport(ActionEvent e)
   {
      acctgPanel.importAccXESFile(e);
      return FINISHED;
   }
}
