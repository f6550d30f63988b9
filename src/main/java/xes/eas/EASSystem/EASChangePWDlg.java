/*
 * Builds a modal Change Password dialog with a user name field, old, new and confirm password
 * fields, and OK, Cancel and Help buttons aligned to the right. doModal creates one shared
 * instance on first use and reuses it after that. Each button and the window-closing event is
 * wired through JEventListener, which is given this dialog and a method name string. The strings
 * "onOK", "onCancel", "onHelp" and "windowClosing" must therefore match those public methods, so
 * renaming a method means changing its string too. OK, Cancel and closing the window all hide the
 * dialog, and a component listener stops it from shrinking below its preferred size.
 */
package xes.eas.EASSystem;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.AlphaNumericTextField;
import xes.javalib.window.XesPanel;

public class EASChangePWDlg
   extends JDialog
{
   /**
    * Serial version ID
    */
   private static final long serialVersionUID = 7526472295622777712L;

   private static final String DIALOG_TITLE = "Change AccXES AMT Password";

   /**
    * Shared instance built on the first doModal call; because the dialog is only hidden, any text
    * typed into its fields stays there the next time it is shown.
    */
   private static EASChangePWDlg changePWDlg = null;

   JButton btnOK = new JButton(UtilI18N.getText("OK")); //$NON-NLS-1$
   JButton btnCancel = new JButton(UtilI18N.getText("Cancel"));
   JButton btnHelp = new JButton(UtilI18N.getText("Help")); //$NON-NLS-1$

   EASChangePWPanel pwPanel = null;

   public static void doModal(JFrame f)
   {
      if (changePWDlg == null)
      {
         changePWDlg = new EASChangePWDlg(f);
      }

      changePWDlg.setLocationRelativeTo(f);
      changePWDlg.setVisible(true);
   }

   public EASChangePWDlg(Frame parent)
   {
      super(parent, "Change Password", true);

      init();
      pack();
   }

   void init()
   {
      // Keeps the dialog at least as large as its preferred size. For example, if the user resizes
      // it to 200x300 and the preferred size is 350x250, then w becomes 350, h stays 300, and
      // setSize(350, 300) is called. When both sides are already large enough, setSize is not
      // called, so the listener does not trigger itself again.
      ComponentListener compListener = new ComponentAdapter()
      {
         public void componentResized(ComponentEvent e)
         {
            int w = getSize().width;
            int h = getSize().height;

            if (getSize().width < getPreferredSize().width)
            {
               w = getPreferredSize().width;
            }
            if (getSize().height < getPreferredSize().height)
            {
               h = getPreferredSize().height;
            }

            if (getSize().width < getPreferredSize().width ||
                  getSize().height < getPreferredSize().height)
            {
               setSize(w, h);
            }
         }
      };

      addComponentListener(compListener);
      // Sends the window close event to windowClosing by name, which hides the dialog.
      addWindowListener(new JEventListener(this, "windowClosing", "windowClosing")); //$NON-NLS-1$ //$NON-NLS-2$

      setTitle(DIALOG_TITLE);
      // The false argument turns off double buffering for this panel.
      JPanel mainPanel = new JPanel(new BorderLayout(), false);
      JPanel buttonPanel = new JPanel(false);
      JPanel southPanel = new JPanel(new BorderLayout());
      pwPanel = new EASChangePWPanel(this);
      btnOK = new JButton(UtilI18N.getText("OK"));
      btnOK.addActionListener(new JEventListener(this, "onOK", "actionPerformed"));
      btnCancel = new JButton(UtilI18N.getText("Cancel"));
      btnCancel.addActionListener(new JEventListener(this, "onCancel", "actionPerformed"));
      btnHelp = new JButton(UtilI18N.getText("Help"));
      btnHelp.addActionListener(new JEventListener(this, "onHelp", "actionPerformed"));

      // Set the border of the dialog.
      mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      mainPanel.add(pwPanel, BorderLayout.CENTER);
      mainPanel.add(southPanel, BorderLayout.SOUTH);
      // NORTH placement keeps the button row at its preferred height inside the south area.
      southPanel.add(buttonPanel, BorderLayout.NORTH);

      FlowLayout buttonLayout = new FlowLayout();
      buttonLayout.setAlignment(FlowLayout.RIGHT);
      buttonPanel.setLayout(buttonLayout);
      buttonPanel.add(btnOK);
      buttonPanel.add(btnCancel);
      buttonPanel.add(btnHelp);

      getContentPane().add(mainPanel, BorderLayout.CENTER);

      // The constructor calls pack again after init returns.
      pack();
 }

   public void onOK(ActionEvent e)
   {
      setVisible( false );
   }

   public void onCancel(ActionEvent e)
   {
      setVisible( false );
   }

   public void onHelp(ActionEvent e)
   {
      // Help only writes a line to standard error and leaves the dialog open.
      System.err.println("There is no help for us, we're doomed");
   }

   public void windowClosing(WindowEvent e)
   {
      setVisible(false);
   }

   private class EASChangePWPanel
      extends JPanel
   {
      /**
       * Serial version ID
       */
      private static final long serialVersionUID = 7526472295622777712L;

      private JLabel lblUserName;
      private JLabel lblOld;
      private JLabel lblNew;
      private JLabel lblCon;

      private AlphaNumericTextField adminIDField;
      private JPasswordField oldPass;
      private JPasswordField newPass;
      private JPasswordField confPass;

      private EASChangePWPanel(Object listener)
      {
         init(listener);
      }

      private void init(Object listener)
      {
         setLayout( new BorderLayout() );

         lblUserName = new JLabel(UtilI18N.getText("User Name")); //$NON-NLS-1$
         lblOld = new JLabel(UtilI18N.getText("Old Password")); //$NON-NLS-1$
         lblNew = new JLabel(UtilI18N.getText("New Password")); //$NON-NLS-1$
         lblCon = new JLabel(UtilI18N.getText("Confirm New Password ")); //$NON-NLS-1$

         // 12 columns is the width hint each password field uses to compute its preferred size.
         oldPass = new JPasswordField(12);
         newPass = new JPasswordField(12);
         confPass = new JPasswordField(12);

         adminIDField = new AlphaNumericTextField(32);
         JPanel basePanel = new JPanel(new BorderLayout());
         JPanel panel1 = new XesPanel(10, 3, 3, 3, new GridBagLayout());

         GridBagConstraints constraints = new GridBagConstraints();

         // HORIZONTAL fill stretches each label and field to the full width of its cell. The equal
         // 0.25 weights share extra space evenly between the two columns and the four rows.
         constraints.fill = GridBagConstraints.HORIZONTAL;
         constraints.anchor = GridBagConstraints.WEST;

         constraints.weightx = 0.25;
         constraints.weighty = 0.25;

         // Labels go in column 0 and their fields in column 1, with one row per pair from 0 to 3;
         // the same constraints object is reused, so only gridx and gridy change between adds.
         constraints.gridx = 0;
         constraints.gridy = 0;
         panel1.add(lblUserName, constraints);

         constraints.gridx = 1;
         constraints.gridy = 0;
         panel1.add(adminIDField, constraints);

         constraints.gridx = 0;
         constraints.gridy = 1;
         panel1.add(lblOld, constraints);

         constraints.gridx = 1;
         constraints.gridy = 1;
         panel1.add(oldPass, constraints);

         constraints.gridx = 0;
         constraints.gridy = 2;
         panel1.add(lblNew, constraints);

         constraints.gridx = 1;
         constraints.gridy = 2;
         panel1.add(newPass, constraints);

         constraints.gridx = 0;
         constraints.gridy = 3;
         panel1.add(lblCon, constraints);

         constraints.gridx = 1;
         constraints.gridy = 3;
         panel1.add(confPass, constraints);

         // Puts a titled border around the grid, with 5 pixels of padding inside it.
         basePanel.setBorder(BorderFactory.createCompoundBorder(
               BorderFactory.createTitledBorder("Change Password"),
               BorderFactory.createEmptyBorder(5,5,5,5)));

         basePanel.add(panel1, BorderLayout.CENTER);

         setLayout(new BorderLayout());

         add(basePanel, BorderLayout.CENTER);
      }
   }
}
