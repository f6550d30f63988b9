package xes.eas.easAcct;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

import xes.eas.EASSystem.EASSystemPanel;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;

/**
 * The JPanel containing the OK, Cancel and Help
 * buttons on the the dialog.
 * 
 */
/**
 * Will create sub panel for user operation intended 
 * for standalone operations.
 */
public class easAcctStandAlonePanel extends JPanel
{
   private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $"; //$NON-NLS-1$

 //privates
   private static final String HELP_FILE = "accounts.htm"; //$NON-NLS-1$

   /**
    * Buttons are right-aligned in the order OK, Cancel, Help. Their handlers are resolved on the
    * given listener object, not on this panel.
    */
   public easAcctStandAlonePanel(Object listener)
   {
      JButton btnOK      = new JButton(UtilI18N.getText("OK")); //$NON-NLS-1$
      JButton btnCancel  = new JButton(UtilI18N.getText("Cancel")); //$NON-NLS-1$
      JButton btnHelp    = new JButton(UtilI18N.getText("Help")); //$NON-NLS-1$
      FlowLayout buttonLayout = new FlowLayout();

      buttonLayout.setAlignment(FlowLayout.RIGHT);
      this.setLayout(buttonLayout);
      this.add(btnOK);
      this.add(btnCancel);
      this.add(btnHelp);

      btnOK.addActionListener(new JEventListener(listener, "OnOK", "actionPerformed")); //$NON-NLS-1$ //$NON-NLS-2$
      btnCancel.addActionListener(new JEventListener(listener, "OnCancel", "actionPerformed")); //$NON-NLS-1$ //$NON-NLS-2$
      btnHelp.addActionListener(new JEventListener(listener, "OnHelp", "actionPerformed")); //$NON-NLS-1$ //$NON-NLS-2$
   }

  /**
   * This method is the call back for OK button operation
   * <p>
   */
   public void onOKButton(ActionEvent event ) 
   {
      // Ends the whole JVM with status 0 rather than closing a window, so it suits stand-alone
      // runs only.
      System.exit(0);
   }
  /**
   * This method is the call back for cancel button operation
   * <p>
   */
   public void onCancelButton(ActionEvent event ) 
   {
      // Cancel also ends the JVM with status 0, the same as OK.
      System.exit(0);
   }
  /**
   * This method is the call back for help button operation
   * <p>
   */
   public void onHelpButton(ActionEvent event ) 
   {
      EASSystemPanel.showHelp(HELP_FILE, SOURCE_CODE_VERSION);
   }
}
