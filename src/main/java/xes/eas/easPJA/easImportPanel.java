/*
 * Builds the import-settings panel: a titled "report format" box with three labelled combo boxes
 * for delimiter, quote style and file units, and below it a file-path text field with a browse
 * button. The combo boxes and the path field are protected, so the selections are read from
 * outside this panel. Clicks on the browse button are handed to the listener object given to the
 * constructor. browseDir opens a chooser that starts at the current path and writes an approved
 * choice back into the field.
 */
package xes.eas.easPJA;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.FileChooser;
import xes.javalib.window.XesTextField;

public class easImportPanel extends JPanel
{
    static final private String version = "$Revision: 1.3 $";

    private JLabel lblDelimiter, lblQuotes, lblUnits;
    protected JComboBox cboDelimiter, cboQuotes, cboUnits;
    protected XesTextField txtInputFile;
    private JButton btnBrowse;

    public easImportPanel(Object listener)
    {
        init(listener);
    } // Constructor

    private void init(Object listener)
    {
        setLayout(new BorderLayout());

    //---------------------------------------------------------------------------

        lblDelimiter = new JLabel(UtilI18N.getText("AccountDelimiter"));
        lblQuotes = new JLabel(UtilI18N.getText("AccountQuotes"));
        lblUnits = new JLabel(UtilI18N.getText("FileUnits"));

    //---------------------------------------------------------------------------

        Object cboDelimiterData[] =
        {
            UtilI18N.getText("DelimiterTab"),
            UtilI18N.getText("DelimiterSpace"),
            UtilI18N.getText("DelimiterComma")
        };
        // Index 0 makes tab the initial delimiter.
        cboDelimiter = new JComboBox(cboDelimiterData);
        cboDelimiter.setSelectedIndex(0);

    //---------------------------------------------------------------------------

        Object cboQuoteData[] =
        {
            UtilI18N.getText("QuotesNone"),
            UtilI18N.getText("QuotesSingle"),
            UtilI18N.getText("QuotesDouble")
        };
        cboQuotes = new JComboBox(cboQuoteData);
        // Index 0 makes "no quotes" the initial choice.
        cboQuotes.setSelectedIndex(0);

    //---------------------------------------------------------------------------

        Object cboUnitsData[] =
        {
            UtilI18N.getText("AcctSqFt"),
            UtilI18N.getText("AcctSqDm")
        };
        // No explicit selection is needed here, because a JComboBox built from a non-empty array
        // already shows its first item, square feet.
        cboUnits = new JComboBox(cboUnitsData);
    //---------------------------------------------------------------------------

        txtInputFile = new XesTextField(30);
        btnBrowse = new JButton(UtilI18N.getText("Browse..."));

        // The event wrapper gets the constructor's listener object and the method name onBrowse,
        // so browse handling lives in that object rather than in this panel.
        btnBrowse.addActionListener(new JEventListener(listener, "onBrowse", "actionPerformed"));

    //---------------------------------------------------------------------------

        JPanel panel1 = new JPanel(new GridLayout(3, 3));
        JPanel rptFmtPanel = new JPanel(new BorderLayout());
        JPanel inputFilePanel = new JPanel();

        panel1.add(lblDelimiter, null);
        panel1.add(cboDelimiter, null);
        panel1.add(lblQuotes, null);
        panel1.add(cboQuotes, null);
        panel1.add(lblUnits, null);
        panel1.add(cboUnits, null);

        rptFmtPanel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(UtilI18N.getText("AccountReportFormat")),
            BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        // WEST keeps the grid at its preferred width instead of stretching the combo boxes across
        // the box.
        rptFmtPanel.add(panel1, BorderLayout.WEST);

        inputFilePanel.setBorder(BorderFactory.createTitledBorder(UtilI18N.getText("AccountImportFile")));
        inputFilePanel.add(txtInputFile);
        inputFilePanel.add(btnBrowse);

        setLayout(new BorderLayout());
        add(rptFmtPanel, BorderLayout.NORTH);
        add(inputFilePanel, BorderLayout.CENTER);
    } // End init

    /**
     * Closes whichever popup is open, checking delimiter first and then quotes, so at most one
     * popup is hidden per call.
     */
    protected void jcomboBoxLockedPopUpWorkAround()
    {
        if(cboDelimiter.isPopupVisible() == true)
        {
            cboDelimiter.hidePopup();
        }
        else if(cboQuotes.isPopupVisible() == true)
        {
            cboQuotes.hidePopup();
        }
    }

    public void browseDir()
    {
        // The current text of the path field is passed as the starting location, so reopening the
        // chooser resumes where the last choice was made.
        FileChooser ch = new FileChooser
        (
            UtilI18N.getText("AccountImportXESFile"),
            txtInputFile.getText(),
            null, null, 1, false
        );

        // files and directories
        ch.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

        int status = ch.showDialog(this, UtilI18N.getText("OK"));

        // approved
        if(status == JFileChooser.APPROVE_OPTION)
        {
            // A cancelled dialog or a null path leaves the field unchanged.
            String f = ch.getFullPath();
            if(f != null)
            {
                txtInputFile.setText(f);
            }
        }
    } // End browseDir
} // End Class
