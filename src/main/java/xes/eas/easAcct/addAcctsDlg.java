package xes.eas.easAcct;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;

/**
 * AddAccounts Dialog used for adding accounts to the database.
 * <p>
 * For each Account you wish to enter, input an ASCII string 
 * in the Account field.
 * <p>
 * @see      xes.eas.easAcct.easAddPanel
 * @see      xes.eas.easAcct.easAcctActionListener
 * @see      xes.eas.easAcct.easAcctToolbar
 */
public class addAcctsDlg extends JDialog
{
   /**
    * Fixed so the serialized form of this dialog keeps the same UID across rebuilds of the class.
    */
   private static final long serialVersionUID = 7526472295622777712L;
   /** DIALOG_TITLE: **/
   protected static final String DIALOG_TITLE = UtilI18N.getText("Title.AddAccounts"); //$NON-NLS-1$

   private easAddPanel addAcctPanel; 
   private easAcctPanel acctPanel; 
   private Frame parent;
 
  /**
   * Constructor for the addAcctsDlg object
   *
   * @param frame          The Frame that owns this Dialog.
   * @param listener       The Event source listener.
   */
   public addAcctsDlg(Frame frame, easAcctPanel listener) 
   {
      super(frame);
      parent = frame;
      acctPanel = listener;
      init(listener);            // initialize panel
   }
  /**
   * Initialize the Add Account Panel
   *
   * @param listener       The Event source listener.
   */
   private void init(easAcctPanel listener)
   {
      ComponentListener compListener  =
         new ComponentAdapter()
         {
            // Grows the dialog back to its preferred size in any dimension that was shrunk below
            // it. For example, preferred 400x200 resized to 300x250 becomes 400x250. Larger sizes
            // are left alone. The setSize call fires this handler once more, but the size is no
            // longer too small, so it does not loop.
            public void componentResized(ComponentEvent e)
            {
                int width   = getSize().width;
                int height  = getSize().height;

                if (getSize().width < getPreferredSize().width)
                {
                   width =getPreferredSize().width;
                }
                if (getSize().height < getPreferredSize().height)
                {
                   height =getPreferredSize().height;
                }
                if(getSize().width < getPreferredSize().width
                   ||getSize().height < getPreferredSize().height)
                {
                   setSize(width, height);
                }
            }
         };

      // The close box does nothing by itself. windowClosing routes through close(), so the dialog
      // stays open while an add is busy or isExitOk refuses.
      setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      addComponentListener(compListener);
      addWindowListener(new JEventListener(this, "windowClosing", "windowClosing")); //$NON-NLS-1$ //$NON-NLS-2$
      setTitle(DIALOG_TITLE);
      // Modal, so the setVisible(true) in showDialog blocks the caller until the dialog is hidden.
      setModal(true);

      JPanel mainPanel = new JPanel(new BorderLayout(), false);
      addAcctPanel = new easAddPanel(this, listener); 

      mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      mainPanel.add(addAcctPanel, BorderLayout.CENTER);

      getContentPane().add(mainPanel, BorderLayout.CENTER);
      pack();
   }
  /**
   * Execute the Account Dialog
   *
   */
   public void showDialog()
   {
      // Focus is requested before setVisible, because the modal setVisible does not return until
      // the dialog closes.
      addAcctPanel.setFocus();
      setLocationRelativeTo(parent); 
      setVisible(true);
   }

  /**
   * EAS button handler
   * <p>
   * @param  e             The ActionEvent associated with this button handler.
   */
   public void closeButtonAction(ActionEvent e)
   {
      close();
   }

  /**
   * Closing the Add Account dialog
   * <p>
   * @param  e             The WindowEvent associated with this close.
   *
   */
   public void windowClosing(WindowEvent e)
   {
      close();
   }

  /**
   * Preforms clean up on the dialog before closing
   * <p>
   */
   private void close()
   {
    // if validating, just return 
      if (addAcctPanel.addAccountsBusy()) 
         return;

      // The dialog is only hidden, never disposed, so the same dialog and panel are reused by the
      // next showDialog. Defaults are reset first so the next showing starts from them.
      if (addAcctPanel.isExitOk())
      {
         addAcctPanel.resetDefaults();
         setVisible(false);
      }
   }

  /**
   * Returns the EAS Accounting Panel
   * <p>
   */
   public easAddPanel getAddPanel()
   {
      return addAcctPanel;
   }

}
