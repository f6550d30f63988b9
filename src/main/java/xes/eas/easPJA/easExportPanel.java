package xes.eas.easPJA;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import xes.eas.EASSystem.UserPreferences;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.FileChooser;
import xes.javalib.window.XesTextField;

/**
 * This panel contains the UI components for the export dialog.
 */
public class easExportPanel extends JPanel
{
   private static final String version = "$Revision: 1.3 $";

   private JLabel       lblDelimiter;      /* Label for the field delimiter combo box. */
   private JLabel       lblQuotes;         /* Label for the quotes combo box. */
   /**
    * These fields are protected so the dialogs in this package can read and set them directly.
    */
   protected JComboBox  cboDelimiter;         /* Combo box with delimiter choices. */
   protected JComboBox  cboQuotes;            /* Combo box with quote types. */
   protected XesTextField  txtOutputFile;     /* Text field for the file name. */
   private JButton      btnBrowse;         /* lets user browse through directories */

   /**
    * Creates a new <CODE>easExportPanel</CODE> instance.
    *
    */
   public easExportPanel (Object listener)
   {
      /* do all the initialization work */
      initialize (listener);
   } /* constructor */

   /**
    * Initializes the GUI components and containment hierarchy.
    *
    */
   private void initialize (Object listener)
   {
      /* local variables */
      JPanel panel1;
      JPanel rptFmtPanel;
      JPanel outputFilePanel;
      // The item order must match determineDelimiterType: 0 is tab, 1 is space, 2 is comma.
      Object[] cboDelimiterData =
      {
         UtilI18N.getText ("DelimiterTab"), UtilI18N.getText ("DelimiterSpace"),
         UtilI18N.getText ("DelimiterComma")
      };

      // The item order must match determineQuoteType: 0 is none, 1 is single, 2 is double.
      Object[] cboQuoteData =
      {
         UtilI18N.getText ("QuotesNone"), UtilI18N.getText ("QuotesSingle"),
         UtilI18N.getText ("QuotesDouble")
      };

      /* create this panel with a BorderLayout layout manager */
      setLayout (new BorderLayout ());

      /* create & initialize the GUI components */

      lblDelimiter   = new JLabel       (UtilI18N.getText ("AccountDelimiter"));
      lblQuotes      = new JLabel       (UtilI18N.getText ("AccountQuotes"));
      cboDelimiter   = new JComboBox    (cboDelimiterData);
      cboDelimiter.setSelectedIndex (0);
      cboQuotes      = new JComboBox    (cboQuoteData);
      cboQuotes.setSelectedIndex (0);
      // 30 is the column width for layout, not a length limit. The dialog enforces 256.
      txtOutputFile  = new XesTextField (30);
      btnBrowse      = new JButton(UtilI18N.getText ("Browse..."));
      // Browse goes to the listener's onBrowse. Each dialog passes itself and calls back
      // browseDir.
      btnBrowse.addActionListener (new JEventListener (listener,  "onBrowse", "actionPerformed"));

      /* create the panels */
      panel1 = new JPanel (new GridLayout (2, 2));
      rptFmtPanel = new JPanel (new BorderLayout ());
      outputFilePanel = new JPanel ();

      /* construct the containment hierarchy */
      panel1.add (lblDelimiter, null);
      // GridLayout(2, 2) fills row by row, so each label sits to the left of its combo.
      panel1.add (cboDelimiter, null);
      panel1.add (lblQuotes, null);
      panel1.add (cboQuotes, null);

      rptFmtPanel.setBorder (BorderFactory.createCompoundBorder (BorderFactory.createTitledBorder (UtilI18N.getText ("AccountReportFormat")),
                                                                 BorderFactory.createEmptyBorder (5, 5, 5, 5)));
      // WEST keeps the grid at its preferred width instead of stretching it.
      rptFmtPanel.add (panel1, BorderLayout.WEST);

      outputFilePanel.setBorder (BorderFactory.createTitledBorder (UtilI18N.getText ("AccountOutputFile")));
      outputFilePanel.add (txtOutputFile);
      outputFilePanel.add (btnBrowse);

      /* construct the containment hierarchy */
      setLayout (new BorderLayout ());
      add (rptFmtPanel,     BorderLayout.NORTH);
      add (outputFilePanel, BorderLayout.CENTER);

      return;
   } /* initialize () */

   /**
    * Hides an open combo box popup before the owning dialog is closed.
    */
   protected void jcomboBoxLockedPopUpWorkAround()
   {
      // At most one popup is hidden, with the delimiter combo checked first.
      if( cboDelimiter.isPopupVisible() )
      {
         cboDelimiter.hidePopup();
      }
      else if( cboQuotes.isPopupVisible() )
      {
         cboQuotes.hidePopup();
      }
   } /* jcomboBoxLockedPopUpWorkAround() */

   /**
    * lets user browse through directories until file to save data to is found
    *
    */
   public void browseDir()
   {
      String dir = txtOutputFile.getText();
      // A null or blank field falls back to the last referenced directory as the starting point.
      if(dir == null || dir.trim().length() == 0)
         dir = UserPreferences.getLastReferencedDir();

      FileChooser ch = new FileChooser(UtilI18N.getText ("AccountSaveFile"), dir,
         null, null, 1, false);
      ch.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

      // Only an approved choice takes the chosen path.
      if(ch.showDialog(this, UtilI18N.getText ("OK")) == JFileChooser.APPROVE_OPTION)
      {
         String f = ch.getFullPath();
         if(f != null) {
            txtOutputFile.setText(f);
            // The full chosen path is stored as the last referenced directory and becomes the
            // start of the next browse when the field is empty.
            UserPreferences.setLastReferencedDir(f);
         }
      }
   }
} /* easExportpanel*/
