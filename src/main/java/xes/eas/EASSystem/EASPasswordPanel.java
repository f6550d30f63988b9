/*
 * Builds a logon panel with a name field, a password field and OK, Cancel and Help buttons, and
 * reports the outcome to the EASPasswordDlg passed to the constructor. OK and Cancel both end in a
 * call to passWordValidate on that dialog, with true when both fields hold text and false on
 * Cancel, and each then blanks the fields. An empty field on OK shows an alert and leaves the
 * typed text in place, so the user can correct it.
 */
package xes.eas.EASSystem;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.AlphaNumericTextField;
import xes.javalib.window.StatusBar;
import xes.javalib.window.SwingAlert;

/***********************************************************
 * XES EAS System Password, logon name and password panel
 ***********************************************************/
public class EASPasswordPanel extends JPanel
{
   private final int MIN_PW_LEN = 5;
   private final int MAX_PW_LEN = 12;
   private final int STARTUP_PW = 11111;
   private final int MAX_ADMIN_NAME_LEN = 32;
   
   private AlphaNumericTextField adminIDField;
   private JPasswordField passwordField;
   
   private StatusBar statusBar;
   private EASPasswordDlg listener=null;
   private JButton btnOK, btnCancel, btnHelp;
   private JLabel lblAdminID, lblPassword;

   public EASPasswordPanel(Object l)
   {
      init(l);
   }
   
   private void init(Object l)
   {
      // The argument must be an EASPasswordDlg or the cast throws ClassCastException; it is the
      // only receiver of the logon result.
      listener=(EASPasswordDlg)l;
      
      btnOK= new JButton(UtilI18N.getText("OK"));
      btnCancel= new JButton(UtilI18N.getText("Cancel"));
      btnHelp= new JButton(UtilI18N.getText("Help"));
      
      // The handler method names are passed as strings, so renaming verifyPassword,
      // invalidPassword or showHelp must be matched here.
      btnOK.addActionListener(new JEventListener(this,"verifyPassword","actionPerformed"));
      btnCancel.addActionListener(new JEventListener(this,"invalidPassword","actionPerformed"));
      btnHelp.addActionListener(new JEventListener(this,"showHelp","actionPerformed"));
      
      JPanel buttonPanel = new JPanel(false);
      JPanel panel1=new JPanel(new BorderLayout());
      // The button row sits at the top of panel1, which is itself placed at the bottom of the
      // whole panel.
      panel1.add(buttonPanel,BorderLayout.NORTH);
      
      FlowLayout buttonLayout= new FlowLayout();
      buttonLayout.setAlignment(FlowLayout.RIGHT);
      buttonPanel.setLayout(buttonLayout);
      buttonPanel.add(btnOK);
      buttonPanel.add(btnCancel);
      buttonPanel.add(btnHelp);
       
    // UI password panel
      JPanel passWordPanel=new JPanel(new GridLayout(4,1));
      
      lblAdminID=new JLabel(UtilI18N.getText("Logon Name"));
      adminIDField=new AlphaNumericTextField(MAX_ADMIN_NAME_LEN);
      lblPassword=new JLabel(UtilI18N.getText("Password"));
      // JPasswordField's int constructor sets the display width to twelve columns; it does not
      // limit how many characters can be typed.
      passwordField=new JPasswordField(MAX_PW_LEN);
      
      // Add a listener to detect any changes to the AdminID field
      AddDocumentListener              adl = new AddDocumentListener();
      // Every edit to the logon name reaches the AddDocumentListener's callbacks.
      adminIDField.getDocument().addDocumentListener(adl);
      
      passWordPanel.setBorder(BorderFactory.createTitledBorder(UtilI18N.getText("User Information")));
       passWordPanel.add(lblAdminID);
      passWordPanel.add(adminIDField);
      passWordPanel.add(lblPassword);
      passWordPanel.add(passwordField);      
      
    // UI frame: fields in the center, buttons at the bottom
      this.setLayout(new BorderLayout());
      this.add(passWordPanel, BorderLayout.CENTER);
      this.add(panel1, BorderLayout.SOUTH);
         
    }

   public void verifyPassword(ActionEvent e)       // accepts the logon when both name and password are present
   {
      String user = adminIDField.getText();
      char[] password = passwordField.getPassword();
      boolean status = false;
      
      // Only emptiness is tested: name "admin" with an empty password gives the alert, while any
      // one-character name and one-character password are accepted.
      if((password.length>0)&&(user.length()>0))
      {
         listener.passWordValidate(true);
         // The fields are blanked after the dialog has been told, so a later showing of this panel
         // starts empty.
         clearPasswordFields(e);
      }
      else
      {
         SwingAlert.showAlert(UtilI18N.getText("Msg.InvalidPassword"), "Logon", 1, 4);
      }
   }
   public void invalidPassword(ActionEvent e)
   {
      // Cancel always reports a failed logon and then blanks both fields.
      listener.passWordValidate(false);
      clearPasswordFields(e);
   }
   
    public void clearPasswordFields(ActionEvent e)
   {
      adminIDField.setText("");
      passwordField.setText("");
   } 
   
   public void showHelp(ActionEvent e)
   {
      System.err.println("Bring up context sensitive help");
   }
   
    // document listener for admin name field     
   protected class AddDocumentListener implements DocumentListener
   {
      public void insertUpdate(DocumentEvent e){}
      public void removeUpdate(DocumentEvent e){}
      public void changedUpdate(DocumentEvent e){}
   }

}
