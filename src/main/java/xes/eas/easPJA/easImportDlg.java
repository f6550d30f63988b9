package xes.eas.easPJA;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;

/**
 * Dialog for selecting a file to import into the accounting database.
 */
public class easImportDlg extends JDialog
{
	private final static long serialVersionUID = 7526472295622777712L;
	
	private final static String SOURCE_CODE_VERSION = "$Revision: 1.4 $";

   private static final String DIALOG_TITLE = UtilI18N.getText ("Title.ImportDB");  /* The title of the dialog window. */
   private JButton                btnImport;    /* The button to import db to a file. */
   private JButton                btnCancel;     /* The button to cancel the activity and close the dialog window. */
   private JButton                btnHelp;       /* The help button. */
   private easImportPanel           importPanel;   /* Import file parameters panel. */

   private easPJAPanel listener; /* Object to which the dialogs methods point */

   private Frame parent;
   /**
    * Constructor for easImportDlg.
    *
    * @param parent
    * @param listener  Class that call the dialog and wants the completion or cancel notification.
    */
   public easImportDlg (Frame parent, Object listener)
   {
      // The frame becomes the owner of this dialog. parent is also kept for centring in
      // showDialog.
      super (parent);
      this.parent = parent;

      init (listener);   /* do all the GUI initialization */
   }

   /**
    * init - This method is used to do the GUI initialization.
    *
    * @param listener  Class that call the dialog and wants the completion or cancel notification.
    */
   public void init (Object listener)
   {
       //
       // In case user tries to shrink dialog to some tiny size
       // limit it to the preferred size(we know it is pretty
       // big at minimum) by overriding prefered size
       // implmented by layout managers
       //
       ComponentListener cl = new ComponentAdapter()
       {
          public void componentResized(ComponentEvent ce)
          {
              // Only a shrink below the preferred size is undone, per axis. With a preferred size
              // of 400x300, a drag to 200x350 becomes 400x350. The follow-up resize passes both
              // tests, so there is no loop.
              int width  = getSize().width;
              int height = getSize().height;

              if (getSize().width < getPreferredSize().width)
                  width  = getPreferredSize().width;
              if (getSize().height < getPreferredSize().height)
                  height = getPreferredSize().height;

              if (getSize().width < getPreferredSize().width ||
                  getSize().height < getPreferredSize().height )
                  setSize(width, height);
          }
       };

       addComponentListener(cl);

      /* set the close dialog response */
      addWindowListener (new JEventListener (this, "windowClosing", "windowClosing"));

      /* set the title of the dialog */
      setTitle (DIALOG_TITLE);

      /* set the modality of the dialog */
      setModal (true);

      /* create all the panels and sub-panels */
      JPanel mainPanel = new JPanel(new BorderLayout(),  false);  /* main panel of the dialog */
      // The false argument makes this panel not double-buffered.
      JPanel buttonPanel = new JPanel(false);                     /* the button panel */
      JPanel southPanel = new JPanel (new BorderLayout ());       /* panel within the south region of mainPanel */

      /* save the listener */
      this.listener = (easPJAPanel)listener;

      /* create the Import parameters panel */
      importPanel = new easImportPanel (this);

      /* create the remaining buttons and add listeners */
      btnImport = new JButton (UtilI18N.getText ("Import"));
      // Unlike the export dialog, the first button is handled by this dialog's own onImport.
      btnImport.addActionListener (new JEventListener (this, "onImport", "actionPerformed"));
      btnCancel = new JButton (UtilI18N.getText ("Cancel"));
      btnCancel.addActionListener (new JEventListener (this, "onCancel", "actionPerformed"));
      btnHelp = new JButton (UtilI18N.getText ("Help"));
      btnHelp.addActionListener (new JEventListener (this, "onHelp", "actionPerformed"));

      /* add empty margins to the mainPanel */
      mainPanel.setBorder (BorderFactory.createEmptyBorder (5, 5, 5, 5));

      /* construct the containment hierarchy */
      mainPanel.add (importPanel,   BorderLayout.CENTER);
      mainPanel.add (southPanel,    BorderLayout.SOUTH);
      southPanel.add (buttonPanel,  BorderLayout.NORTH);
      FlowLayout buttonLayout = new FlowLayout();
      buttonLayout.setAlignment(FlowLayout.RIGHT);
      buttonPanel.setLayout(buttonLayout);
      buttonPanel.add (btnImport);
      buttonPanel.add (btnCancel);
      buttonPanel.add (btnHelp);

      /* add the main panel to the dialog window */
      getContentPane().add (mainPanel, BorderLayout.CENTER);

      /* size the dialog window */
      pack ();

   } /* init () */

   /**
    * onImport - This method is invoked when the user hits the Import button.  It
    * checks the input file name; if the name is too long, invalid or empty, an
    * error message is displayed; otherwise the panel imports the file.
    */
   public void onImport()
   {
      Vector v;

      // The length is checked before file-name validity, so an over-long entry gets the length
      // message rather than the generic one.
      if (importPanel.txtInputFile.isValidStr (0, 256) == false)
      {
         v = new Vector();

         v.addElement(UtilI18N.getText ("InvalidValue", new String[] {"AccountInputFile"}));
         v.addElement(UtilI18N.getText ("Msg.FieldLength", new String[] {Integer.toString(256) }));

         SwingAlert.showAlert (v, "PRINTER JOB ACCOUNTING", 1, 4);

         return;
      } // if ()

      // An invalid name and an empty name produce the same alert.
      if (importPanel.txtInputFile.isValidFileName())
      {
         String filePath = importPanel.txtInputFile.getText();

         // A non-empty name goes to the panel with the delimiter, quotes and units; the dialog
         // closes once the panel has read the file.
         if (filePath.equals("") || filePath == null) // If no file name was entered.
         {
            SwingAlert.showAlert (UtilI18N.getText ("Msg.EnterFileName"), "PRINTER JOB ACCOUNTING", 1, 4);
         } // if ()
         else if (listener.importRawFile(new File(filePath), importPanel.cboDelimiter.getSelectedIndex(),
                                         importPanel.cboQuotes.getSelectedIndex(), importPanel.cboUnits.getSelectedIndex()))
         {
            setVisible (false);
         }
      }
      else
      {   // if ()
         SwingAlert.showAlert (UtilI18N.getText ("Msg.EnterFileName"),
                               "PRINTER JOB ACCOUNTING", 1, 4);
      }
   } // onImport ()
   /**
    * onCancel - This method is invoked when the user hits the Cancel button.  The
    * dialog window is closed and no action is taken.
    *
    * @param e  The <CODE>ActionEvent</CODE> generated when the Cancel button is pressed.
    */
   public void onCancel (ActionEvent e)
   {
      // Close the dialog window.
      setVisible (false);
   } // onCancel ()

   /**
    * onHelp - Shows the help page for the import dialog. If the help cannot
    * be shown, the error is logged and an alert is displayed.
    *
    * @param e  The <CODE>ActionEvent</CODE> generated when the Help button is
    *              pressed.
    */
   public void onHelp (ActionEvent e)
   {
      try
      {
         HelpViewer.showHelp("import.htm");
      }
      catch(Exception ex)
      {
         AppException appException = new AppException(4);


         appException.appendMsg(UtilI18N.getText ("Msg.HelpURL"));
         // The revision string is passed along with the logged stack trace. The error stops here
         // and is not rethrown.
         appException.logStackTrace(SOURCE_CODE_VERSION);
         SwingAlert.showAlert (UtilI18N.getText ("Msg.HelpURL"), "PRINTER JOB ACCOUNTING",
                               1, 4);
      }
   } // onHelp ()

   /**
    * windowClosing - This method is invoked when the user requests that the
    * dialog window be closed.  The dialog window is closed and no action is
    * taken.
    *
    * @param e The WindowEvent passed by the adapter.
    */
   public void windowClosing (WindowEvent e)
   {
      // Any open combo popup is hidden before the dialog itself is hidden.
      importPanel.jcomboBoxLockedPopUpWorkAround();

      // Close the dialog window.
      setVisible (false);
   } // windowClosing ()
   /**
    * onBrowse - This method is invoked when user hit the browse button
    */

   public void onBrowse (ActionEvent evt)
   {
      // The panel's Browse button calls back here because the panel was built with this dialog as
      // its listener.
      importPanel.browseDir();
   } // onBrowse
   /**
    * showDialog - This method is invoked when user wants to display the import
    * dialog
    */
   public void showDialog()
   {
      // The dialog is centred on its owner on every show. Because it is modal, setVisible(true)
      // blocks until it is hidden.
      setLocationRelativeTo(parent);

      // Show the dialog window.
      setVisible (true);
   } // showDialog()
}
