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
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.PersistentData;
import xes.javalib.persistence.TaggedKeyword;
import xes.javalib.window.SwingAlert;

/**
 * Dialog that writes the accounting data to a delimited text file.
 */
public class easExportDlg extends JDialog
{
   /**
    * delimiterVal and quoteVal hold the last committed combo indices. Cancel and window close restore
    * them, and store writes them out.
    */
   private final static long serialVersionUID = 7526472295622777712L;

   private final static String SOURCE_CODE_VERSION = "$Revision: 1.5 $";

   private static final String DIALOG_TITLE = UtilI18N.getText("WriteToFile");
   public boolean isRawView = false;

   private JButton                btnSave;       /* The button to export db to a file. */
   private JButton                btnCancel;     /* The button to cancel the activity and close the dialog window. */
   private JButton                btnHelp;       /* The help button. */
   private easExportPanel           exportPanel;   /* Export file parameters panel. */

   /**
    * Index into cboDelimiter, where 0 is tab, 1 is space and 2 is comma, as mapped by
    * determineDelimiterType.
    */
   private int  delimiterVal; /* field delimiter character */
   /**
    * Index into cboQuotes, where 0 is none, 1 is single and 2 is double, as mapped by
    * determineQuoteType.
    */
   private int  quoteVal; /* quoting within the row */
   private easPJAPanel listener; /* Object to which the dialogs methods point */

   /**
    * Kept so showDialog can centre the dialog on its owner each time it opens.
    */
   private Frame parent;

   /**
    * Constructor for easExportDlg.
    *
    * @param frame
    * @param listener  Class that call the dialog and wants the completion or cancel notification.
    */
   public easExportDlg (Frame frame, Object listener)
   {
      super (frame);

      this.parent = frame;

      init (listener);   /* do all the GUI initialization */
      // init has already applied index 0 to both combos, so these assignments leave the committed
      // values in step with what is shown.
      delimiterVal = 0;   /* field delimiter character */
      quoteVal = 0;  /* quoting within the row */
   }

   /**
    * init - This method is used to do the GUI initialization.
    *
    * @param listener  Class that call the dialog and wants the completion or cancel notification.
    */
   private void init (Object listener)
   {
       //
       // In case user tries to shrink dialog to some tiny size
       // limit it to the preferred size(we know it is pretty
       // big at minimum) by overriding prefered size implmented
       // by layout managers
       //
       ComponentListener cl = new ComponentAdapter()
       {
          public void componentResized(ComponentEvent ce)
          {
              // Only a shrink below the preferred size is undone, and only along that axis. With a
              // preferred size of 400x300, a drag to 200x350 becomes 400x350. The setSize call
              // fires another resize that fails both tests, so it does not recurse.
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

      /* create the export parameters panel and apply the current selections */
      exportPanel = new easExportPanel (this);

      // delimiterVal and quoteVal are still their default of 0 here, so both combos start on their
      // first entry.
      exportPanel.cboDelimiter.setSelectedIndex(delimiterVal);
      exportPanel.cboQuotes.setSelectedIndex(quoteVal);

      /* create the remaining buttons and add listeners */
      btnSave = new JButton (UtilI18N.getText ("Save"));
      // Save goes to the listener's saveDBToFile, not to onSave in this class, so that method
      // decides what runs on Save.
      btnSave.addActionListener (new JEventListener (listener, "saveDBToFile", "actionPerformed"));
      btnCancel = new JButton (UtilI18N.getText ("Cancel"));
      btnCancel.addActionListener (new JEventListener (this, "onCancel", "actionPerformed"));
      btnHelp = new JButton (UtilI18N.getText ("Help"));
      btnHelp.addActionListener (new JEventListener (this, "onHelp", "actionPerformed"));

      /* add empty margins to the mainPanel */
      mainPanel.setBorder (BorderFactory.createEmptyBorder (5, 5, 5, 5));

      /* construct the containment hierarchy */
      mainPanel.add (exportPanel,   BorderLayout.CENTER);
      mainPanel.add (southPanel,    BorderLayout.SOUTH);
      southPanel.add (buttonPanel,  BorderLayout.NORTH);
      FlowLayout buttonLayout = new FlowLayout();
      buttonLayout.setAlignment(FlowLayout.RIGHT);
      buttonPanel.setLayout(buttonLayout);
      buttonPanel.add (btnSave);
      buttonPanel.add (btnCancel);
      buttonPanel.add (btnHelp);

      /* add the main panel to the dialog window */
      getContentPane().add (mainPanel, BorderLayout.CENTER);

      /* size the dialog window */
      pack ();

   } /* init () */
   /**
    * onSave - This method is invoked when the user hits the Save button.  If the
    * account file name is valid, the list of printer jobs is written to the file.
    * If the file name is not valid, an error message is displayed and no action is
    * taken.
    *
    */
   public void onSave()
   {
      Vector v;
      String alertString;
      int answer;

      // The length check runs before the file-name check, so an over-long entry gets the length
      // message rather than the generic one.
      if (exportPanel.txtOutputFile.isValidStr (0, 256) == false)
      {
         v = new Vector();

         v.addElement(UtilI18N.getText ("InvalidValue", new String[] {UtilI18N.getText ("AccountOutputFile") }));
         v.addElement(UtilI18N.getText ("Msg.FieldLength", new String[] {Integer.toString(256) }));

         SwingAlert.showAlert (v, "PRINTER JOB ACCOUNTING", 1, 4);

         return;
      } /* if () */

      if (exportPanel.txtOutputFile.isValidFileName())
      {
         String filePath = exportPanel.txtOutputFile.getText();

         if (!filePath.equals("") && filePath != null)
         {
            File accountFile = new File (filePath);

            /* Determine if the file already exists */
            if (accountFile.exists ())
            {

               if (accountFile.canWrite())
               {
                  alertString = UtilI18N.getText ("?.OverwriteFile", new String[] {accountFile.getPath()});
                  answer = SwingAlert.showAlert (alertString, "PRINTER JOB ACCOUNTING", 12, 2);

                  /* Bring the dialog back to the front, except under MRJ. */
                  if(System.getProperty("mrj.version") == null)
                      toFront();

                  // Only an answer of 8 from the overwrite prompt writes the file. Any other
                  // answer leaves the file untouched and the dialog open.
                  if (answer == 8)
                  {
                     // isRawView, set through setRawView, chooses between the raw and tally
                     // writers.
                     if (isRawView)
                     writeRawFile (accountFile);
                     else
                     writeTallyFile (accountFile);

                     // The selections are committed only after a write, so a later Cancel or close
                     // restores these values rather than older ones.
                     savePersistentFields();

                     /* Under MRJ, pause briefly before hiding the dialog. */
                     if(System.getProperty("mrj.version") != null)
                     try
                     {
                        // This is a 1.5 second pause, and an interruption only cuts it short.
                        Thread.sleep(1500);
                     }
                     catch(Exception e)
                     {
                     }
                     setVisible (false);
                  } /* if () */

               }
               else
               {
                  // A read-only existing file is never written, and the dialog stays open for
                  // another name.
                  alertString = UtilI18N.getText ("Msg.FileReadOnly",
                                                  new String[] {accountFile.getPath()});
                  SwingAlert.showAlert (alertString, "PRINTER JOB ACCOUNTING", 1, 4);
               }
            } /* if () */
            else /* If the file does not exist */
            {
               /* Write the account data to the output file. */
               if (isRawView)
               writeRawFile (accountFile);
               else
               writeTallyFile (accountFile);

               // This runs in the same order as the overwrite path: write, then commit the
               // selections, then hide.
               savePersistentFields();

               /* Close the dialog window. */
               setVisible (false);
            } /* else () */
         } /* if () */
         else /* If no file name was entered. */
         {
            SwingAlert.showAlert (UtilI18N.getText ("Msg.EnterFileName"), "PRINTER JOB ACCOUNTING", 1, 4);
         } /* else () */

      }
      else
      {  /* if () */
         SwingAlert.showAlert (UtilI18N.getText ("Msg.EnterFileName"),
                               "PRINTER JOB ACCOUNTING", 1, 4);
      }
   } /* onSave () */

   /**
    * onCancel - This method is invoked when the user hits the Cancel button.  The
    * dialog window is closed and no action is taken.
    *
    * @param e  The <CODE>ActionEvent</CODE> generated when the Cancel button is pressed.
    */
   public void onCancel (ActionEvent e)
   {
      /* Close the dialog window. */
      setVisible (false);
      // The dialog hides first, then the combos go back to the values captured at showDialog or at
      // the last save, so the next opening shows those.
      exportPanel.cboDelimiter.setSelectedIndex(delimiterVal);
      exportPanel.cboQuotes.setSelectedIndex(quoteVal);
   } /* onCancel () */

   /**
    * onHelp - Shows the help page for the export dialog. If the help cannot
    * be shown, the error is logged and an alert is displayed.
    *
    * @param e  The <CODE>ActionEvent</CODE> generated when the Help button is
    *              pressed.
    */
   public void onHelp (ActionEvent e)
   {
      try
      {
         // A help failure is logged and shown as an alert. It never propagates to the caller.
         HelpViewer.showHelp("export.htm");
      }
      catch(Exception ex)
      {
         AppException appException = new AppException(4);


         appException.appendMsg(UtilI18N.getText ("Msg.HelpURL"));
         appException.logStackTrace(SOURCE_CODE_VERSION);
         SwingAlert.showAlert (UtilI18N.getText ("Msg.HelpURL"), "PRINTER JOB ACCOUNTING", 1, 4);
      }
   } /* onHelp () */

   /**
    * windowClosing - This method is invoked when the user requests that the
    * dialog window be closed.  The dialog window is closed and no action is
    * taken.
    *
    * @param e The WindowEvent passed by the adapter.
    */
   public void windowClosing (WindowEvent e)
   {
      // Any open combo popup is hidden before the dialog itself, as the panel method requires.
      exportPanel.jcomboBoxLockedPopUpWorkAround();

      /* Close the dialog window. */
      setVisible (false);
      /* reset all user selections/entries */
      exportPanel.cboDelimiter.setSelectedIndex(delimiterVal);
      exportPanel.cboQuotes.setSelectedIndex(quoteVal);
   } /* windowClosing () */
   /**
    * onBrowse - This method is invoked when user hit the browse button
    */

   public void onBrowse (ActionEvent evt)
   {
      // The panel's Browse button calls back here because the panel was built with this dialog as
      // its listener.
      exportPanel.browseDir();
   } /* onBrowse */
   /**
    * showDialog - This method is invoked when user wants to display the export
    * dialog
    */
   public void showDialog()
   {
      /* Show the dialog window. */
      delimiterVal = exportPanel.cboDelimiter.getSelectedIndex();
      quoteVal = exportPanel.cboQuotes.getSelectedIndex();

      // The selections were captured just above, which is what Cancel and close restore to.
      // setVisible on this modal dialog blocks until it is hidden.
      setLocationRelativeTo(parent);
      setVisible (true);
   } /* showDialog() */

   /**
    * Export the accounting data in the <CODE>acctgData</CODE> array into a file
    * with the given filename and specific values.
    *
    * @param accountFile  The file into which the accounting data will be written.
    * @param acctgData    The two-dimensional array of objects containing the
    *                        accounting data to be written to the output file.
    * @exception AppException
    */
   private void writeAccountingFile(File accountFile, Object[][] acctgData)
   throws AppException
   {
      FileOutputStream outStream = null;  /* Output stream to the file. */
      StringBuffer iobuf;                 /* String buffer for write operations. */
      String outStr;                      /* Output string. */
      int i, j;                           /* Loop counters. */
      int delimeter;                      /* the selected Delimiter of the accounting record */
      int quoteStyle;                     /* the selected quotes type */
      String quoteStr;                    /* String representation of quotes for output. */
      String delimiterStr;                /* String representation of delimiter for output. */

      /* Export the printer jobs to the output file. */
      try
      {
         // FileOutputStream truncates an existing file. With no rows, the result is an empty file.
         outStream = new FileOutputStream(accountFile);    /* Open the output file. */

         /* Translate the quote style selected by the user to the String
            value which will be written to the account file. */
         delimeter = exportPanel.cboDelimiter.getSelectedIndex();
         quoteStyle = exportPanel.cboQuotes.getSelectedIndex();
         quoteStr = determineQuoteType (quoteStyle);
         delimiterStr = determineDelimiterType (delimeter);

         /* Write each row to the accounting report file. */
         for (i = 0; i < acctgData.length; i++)
         {
            iobuf = new StringBuffer ();

            for (j = 0; j < acctgData[i].length; j++)
            {
               // Each cell is wrapped in the quote string. With double quotes and a comma, the row
               // {a, 5} becomes "a","5" followed by CRLF. A null cell is appended as the text
               // null.
               iobuf.append (quoteStr).append (acctgData[i][j]).append (quoteStr);

               // The delimiter goes only between cells, never after the last one.
               if (j < acctgData[i].length - 1)
                  iobuf.append (delimiterStr);
            } /* for () */

            // Rows always end in CRLF whatever the platform.
            iobuf.append ("\r\n");

            outStr = iobuf.toString ();

            // getBytes() with no argument encodes in the platform default charset.
            outStream.write(outStr.getBytes());
         } /* for () */

         outStream.close ();    /* Close the output file. */

      }
      catch (IOException e)
      {
         try { if (outStream != null) outStream.close(); } catch (IOException x) { }
         UtilLog.log("Export Database: IO Exception.");

         StringBuffer buffer = new StringBuffer("Reason: ");

         buffer.append(e.getMessage());
         buffer.append(" _FILE_ ");
         buffer.append(" _LINE_");

         UtilLog.log(buffer.toString());

         AppException appException = new AppException (4);
         appException.appendMsg(UtilI18N.getText ("Msg.FileWriteFailure"));

         throw appException;
      } /* catch () */
   } /* writeAccountingFile () */

   /**
    * determineQuoteType - Returns the actual quote character.
    *
    * @param quoteSelection  Index from the combo box for selected quote character.
    */
   private String determineQuoteType (int quoteSelection)
   {
      String quoteType;

      // Cases must follow the cboQuotes item order in easExportPanel. An index of -1 (no
      // selection) or any other value falls to no quotes.
      switch (quoteSelection)
      {
         /* no quotes selected */
         case 0:
            quoteType = "";
            break;
         /* single quotes selected */
         case 1:
            quoteType = "'";
            break;
         /* double quotes selected */
         case 2:
            quoteType = "\"";
            break;
         /* default case-no quotes */
         default:
            quoteType = "";
            break;
      } /* switch () */

      return (quoteType);
   } /* determineQuoteType () */

   /**
    * determineDelimiterType - Returns the actual delimiter string.
    *
    * @param delimiterSelection  Index from the combo box for selected delimiter.
    */
   private String determineDelimiterType (int delimiterSelection)
   {
      String delimiterType;

      // Cases must follow the cboDelimiter item order in easExportPanel. An unknown index,
      // including -1, yields a tab.
      switch (delimiterSelection)
      {
         case 0: /* Tab character selected */
            delimiterType = "\t";
            break;
         case 1: /* Space character selected */
            delimiterType = " ";
            break;
         case 2: /* Comma character selected */
            delimiterType = ",";
            break;
         default: /* Default case - Tab */
            delimiterType = "\t";
            break;
      } /* switch () */

      return (delimiterType);
   } /* determineDelimiterType () */

   /**
    * savePersistentFields -
    *
    * <code>savePersistentFields</code> Save the selection items into the temporary variables.
    *
    */
   private void savePersistentFields()
   {
      /* save the selection items */
      delimiterVal = exportPanel.cboDelimiter.getSelectedIndex();
      quoteVal = exportPanel.cboQuotes.getSelectedIndex();
   } /* savePersistentFields() */
   /**
    * The delimiter and quotes come from the current combo selections, not from delimiterVal or
    * quoteVal.
    */
   private void writeTallyFile( File file)
   {
      int delimeter = exportPanel.cboDelimiter.getSelectedIndex();
      int quoteStyle = exportPanel.cboQuotes.getSelectedIndex();
      String quoteStr = determineQuoteType (quoteStyle);
      String delimiterStr = determineDelimiterType (delimeter);
      // The database is opened just for this write and closed right after.
      easPJAPanel.openTheDatabase();

      easPJAPanel.writeTallyToFile( listener, file, quoteStr, delimiterStr);
      easPJAPanel.closeTheDatabase();
   }
   /**
    * This mirrors writeTallyFile but calls writeRawToFile. The database is likewise opened only
    * around the write.
    */
   private void writeRawFile( File file)
   {
      int delimeter = exportPanel.cboDelimiter.getSelectedIndex();
      int quoteStyle = exportPanel.cboQuotes.getSelectedIndex();
      String quoteStr = determineQuoteType (quoteStyle);
      String delimiterStr = determineDelimiterType (delimeter);
      easPJAPanel.openTheDatabase();

      easPJAPanel.writeRawToFile( listener, file, quoteStr, delimiterStr);
      easPJAPanel.closeTheDatabase();
   }

   /**
    * load - Loads persistent preferences that are stored on a tagged keyword file.
    * <p>
    * <code>load</code> Uses a previously opened <code>TaggedKeyword</code> object to load
    * the preferences that this dialog requires. Sections will be selected and
    * preference values are gather from under those sections. The iteration field is used
    * so that we can store more than one set of preferences at a time.
    *
    * @param tk        Previously opened tagged keyword file.
    * @param iteration The iteration ot use to distinguish preferences of the same name.
    * @exception AppException
    * @see PersistentData
    * @see TaggedKeyword
    */
   public void load(TaggedKeyword tk, int iteration) throws AppException
   {
      String sectionName;

      // store builds the section name the same way, so load and store with the same iteration
      // share one section.
      sectionName = PersistentData.sectionIteration("ACCOUNTING", iteration);

      tk.selectSection(sectionName);

      delimiterVal = tk.getInteger("FILE_DELIMITER");
      quoteVal = tk.getInteger("QUOTE_STYLE");

      // JComboBox.setSelectedIndex throws IllegalArgumentException for a stored value below -1 or
      // at or past the item count, which is 3 here. A value of -1 clears the selection.
      exportPanel.cboDelimiter.setSelectedIndex(delimiterVal);
      exportPanel.cboQuotes.setSelectedIndex(quoteVal);
   } /* load () */

   /**
    * store - Saves persistent preferences store on a tagged keyword file.
    * <p>
    * <code>store</code> Uses a previously opened <code>TaggedKeyword</code> object to store
    * the preferences that this dialog requires. Sections will be created and
    * preference values are stored under those sections. The iteration field is used
    * so that we can store more than one set of preferences at a time.
    *
    * @param tk        Previously opened tagged keyword file.
    * @param iteration The iteration ot use to distinguish preferences of the same name.
    * @exception AppException
    * @see PersistentData
    * @see TaggedKeyword
    */
   public void store(TaggedKeyword tk, int iteration) throws AppException
   {
      String sectionName;

      sectionName = PersistentData.sectionIteration("ACCOUNTING", iteration);

      tk.createSection(sectionName);
      tk.selectSection(sectionName);

      // VERSION is written on every store, but load in this class does not read it.
      tk.setInteger("VERSION", 1);

      tk.setInteger("FILE_DELIMITER", delimiterVal);
      tk.setInteger("QUOTE_STYLE", quoteVal);
   } /* store () */
   
    /**
     * sets the RawView value
     * @param val the rawView value
     */
    public void setRawView( boolean val ) {
    	// This decides which writer onSave uses on its next run.
    	isRawView = val;
    }
}
