/*
 * Modal dialog for editing job-accounting options held in a JobOptPK. showDialog loads the options
 * into an easJobOptionsPanel, blocks until the dialog is hidden, then returns isOk. Methods named
 * for the button bar's OK, reset, cancel and help actions, plus window closing, all funnel into
 * saveChanges or closeNoSave. A save validates and clamps the values and writes them through
 * static easPJAPanel database calls. It then requests the verified printer list with this dialog
 * as the listener. returnDBRecords receives that list, pushes the configuration to the printers on
 * the event thread, and unregisters.
 */
package xes.eas.easPJA;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import xes.eas.dbe.DBEvent;
import xes.eas.dbe.DBEventListener;
import xes.ejb.eas.dbe.JobOptPK;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesHocBar;

public class easJobOptionsDlg extends JDialog implements DBEventListener
{
    private static final long serialVersionUID = 7526472295622777712L;

    static final private String SOURCE_CODE_VERSION = "$Revision: 1.4 $";

    private String spew = System.getProperty("app.spew");

    protected final static String DIALOG_TITLE = UtilI18N.getText("Title.SelectJBA");
    private XesHocBar hocbar = null;
    private easJobOptionsPanel jobOptionsPanel;

    private Frame parent;
    private JobOptPK savedOptions = new JobOptPK();
    private boolean isOk;
    private easPJAPanel listener;

    public easJobOptionsDlg(Frame frame, Object listener)
    {
        super(frame);
        parent = frame;
        init(listener);
    }

    public void init(Object listener)
    {
        ComponentListener compListener = new ComponentAdapter()
        {
            // Enforces the preferred size as a minimum: a 300x200 window with preferred size
            // 400x150 becomes 400x200, and the height stays because it is already large enough.
            public void componentResized(ComponentEvent e)
        {

                int width = getSize().width;
                int height = getSize().height;
                if (getSize().width < getPreferredSize().width)
                {
                    width = getPreferredSize().width;
                }
                if (getSize().height < getPreferredSize().height)
                {
                    height = getPreferredSize().height;
                }

                if (getSize().width < getPreferredSize().width || getSize().height < getPreferredSize().height)
                {
                    setSize(width, height);
                }
            }
        };

        addComponentListener(compListener);

        addWindowListener(new JEventListener(this, "windowClosing", "windowClosing"));
        // The frame's close button must not hide the dialog directly; windowClosing first asks
        // whether to save unsaved changes.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        setTitle(DIALOG_TITLE);
        // Being modal makes setVisible(true) in showDialog block, so isOk is read only after one
        // of the close paths has set it.
        setModal(true);

        //---------------------------------------------------------------------------

        JPanel mainPanel = new JPanel(new BorderLayout(), false);
        JPanel buttonPanel = new JPanel(false);

        // The listener must be an easPJAPanel, or this cast throws ClassCastException; its
        // displayJobOptDlg flag and isDisplayUnitsMetric are used after a save.
        this.listener = (easPJAPanel) listener;
        jobOptionsPanel = new easJobOptionsPanel(this);
        // hocbar
        hocbar = new XesHocBar(this, true, true, UtilI18N.getText("Apply"));

        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        mainPanel.add(jobOptionsPanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);

        FlowLayout buttonLayout = new FlowLayout();
        buttonLayout.setAlignment(FlowLayout.RIGHT);
        buttonPanel.setLayout(buttonLayout);
        buttonPanel.add(hocbar);

        getContentPane().add(mainPanel, BorderLayout.CENTER);
        setResizable(false);
        pack();
    } // End init

    public void okHocBarAction(ActionEvent e)
    {
        saveChanges();
    } // End okHocBarAction

    /**
     * Fills the panel with defaults that match saveChanges' fallbacks (keep interval 30, max log
     * 15000) without saving; marking the panel dirty makes a later cancel or close ask about
     * saving.
     */
    public void resetHocBarAction(ActionEvent e)
    {
        JobOptPK jobOptions = new JobOptPK();
        jobOptions.setPrinterId("forRawKeep");
        jobOptions.setRawKeepInt(30);
        jobOptions.setCompSt(true);
        jobOptions.setCompTime(true);
        jobOptions.setFinDat(true);
        jobOptions.setHalt(true);
        jobOptions.setImgDest(true);
        jobOptions.setJobSets(true);
        jobOptions.setMaxLog(15000);
        jobOptions.setScanImg(true);
        jobOptions.setMediaOvhd(true);

        jobOptionsPanel.updateValues(jobOptions);
        jobOptionsPanel.dirty();
    } // End resetHocBarAction

    public void cancelHocBarAction(ActionEvent e)
    {
        boolean dirtyOpt = jobOptionsPanel.checkForChanges();

        // Only the yes answer saves; any other answer closes without saving. If the saved values
        // fail validation, the dialog stays open with an error.
        if(dirtyOpt)
        {
            int saveChange = querySaveChange();
            // yes button
            if(saveChange == 8)
            {
                saveChanges();
            }
            else
            {
                closeNoSave();
            }
        }
        else
        {
            closeNoSave();
        }
    } // End cancelHocBarAction

    public void helpHocBarAction(ActionEvent e)
    {
        try
        {
            // Any failure to open the help page is logged and shown as an alert, and the dialog
            // stays open.
            HelpViewer.showHelp("joboptions.htm");
        }
        catch(Exception ex)
        {
            AppException appException = new AppException(4);
            appException.appendMsg(UtilI18N.getText("Msg.HelpURL"));
            appException.logStackTrace(SOURCE_CODE_VERSION);
            SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"), "PRINTER JOB ACCOUNTING", 1, 4);
        }
    } // End helpHocBarAction

    public void windowClosing(WindowEvent e)
    {
        boolean dirtyOpt = jobOptionsPanel.checkForChanges();

        // With no changes the dialog closes at once; a save that fails validation keeps it open.
        if(dirtyOpt)
        {
            int saveChange = querySaveChange();
            // yes button
            if(saveChange == 8)
            {
                saveChanges();
            }
            else
            {
                closeNoSave();
            }
        }
        else
        {
            closeNoSave();
        }
    } // End windowClosing

    private void saveChanges()
    {
        if(jobOptionsPanel.isValid())
        {
            isOk = true;

            // savedOptions is one field instance that every save overwrites, always under the same
            // printer id that reset uses.
            savedOptions.setPrinterId("forRawKeep");

            savedOptions.setFinDat(jobOptionsPanel.isFinisherChecked());
            savedOptions.setCompTime(jobOptionsPanel.isCompTimeChecked());
            savedOptions.setCompSt(jobOptionsPanel.isCompStChecked());
            savedOptions.setImgDest(jobOptionsPanel.isImgDestChecked());
            savedOptions.setJobSets(jobOptionsPanel.isJobSetsChecked());
            savedOptions.setHalt(jobOptionsPanel.isHaltChecked());
            savedOptions.setScanImg(jobOptionsPanel.isScanImgChecked());
            // The media-overhead flag is taken from the panel's metric checkbox.
            savedOptions.setMediaOvhd(jobOptionsPanel.isMetricChecked());

            int keepInterval = jobOptionsPanel.getKeepInterval();
            // Out-of-range intervals fall back to 30: 0 or 91 becomes 30, while 45 is kept.
            if (keepInterval <= 0 || keepInterval > 90)
            {
                //Default to 30
                keepInterval = 30;
            }
            savedOptions.setRawKeepInt(keepInterval);

            int maxLog = jobOptionsPanel.getMaxLog();
            // Out-of-range limits fall back to 15000: -1 or 20000 becomes 15000, while 500 is
            // kept.
            if(maxLog <= 0 || maxLog > 15000)
            {
                //Default to 15,000
                maxLog = 15000;
            }
            savedOptions.setMaxLog(maxLog);

            Vector vec = new Vector();
            vec.add(savedOptions);

            // Each static database call is bracketed by its own open and close.
            easPJAPanel.openTheDatabase();

            easPJAPanel.updateJobOptions(vec);

            easPJAPanel.closeTheDatabase();

            easPJAPanel.openTheDatabase();

            // The return value is not used here.
            listener.isDisplayUnitsMetric();

            easPJAPanel.closeTheDatabase();

            vec.removeAllElements();
            vec.clear();

            // Hides the dialog only after the update, with isOk already true, so showDialog
            // returns true.
            notifyPrinters();
        } // End if
        else
        {
            isOk = false;
            jobOptionsPanel.postErrorDialog();
        }
    } // End saveChanges

    private void notifyPrinters()
    {
        if (spew != null)
        {
            System.err.println("OPTIONS SAVED TO DB NOW NOTIFY PRINTERS");
        }
        // The database is left open here; the Runnable in returnDBRecords closes it once the
        // printer list arrives.
        easPJAPanel.openTheDatabase();
        easPJAPanel.retrieveVerifiedPrinters(this);

        setVisible(false);
        // Clears the owning panel's flag that the options dialog is being displayed.
        listener.displayJobOptDlg = false;
    }

    private void sendConfigurationCommandToPrinters(Vector jvec)
    {
        // The configuration is sent first, and only then is the printer-changed flag raised.
        easPJAPanel.setPrinterConfiguration(listener, jvec);

        easPJAPanel.setPrinterChanged(true);
    }

    private int querySaveChange()
    {
        // yes/no/cancel buttons, question icon
        return SwingAlert.showAlert(UtilI18N.getText("?.SaveOnExit"), DIALOG_TITLE, 12, 2);
    } // End querySaveChange

    private void closeNoSave()
    {
        isOk = false;
        setVisible(false);
    } // End closeNoSave

    /**
     * Every close path assigns isOk (false for closeNoSave, true for a save that passes
     * validation), so the value returned is from this showing.
     */
    public boolean showDialog(JobOptPK jobOptions)
    {
        jobOptionsPanel.updateValues(jobOptions);

        setLocationRelativeTo(parent);
        setVisible(true);

        return isOk;
    }

    /**
     *  Implements the DBEventListener callback .
     * <p>
     * @param e -- Database Integer return value event
     */
    public void returnDBIntVal(DBEvent e)
    {
    }

    /**
     *  Implements the DBEventListener callback .
     * <p>
     * @param e -- Database Long return value event
     */
    public void returnDBLongVal(DBEvent e)
    {
    }

    /**
    *  Implements the DBEventListener callback .
   * <p>
   * @param e -- Database records return value event
   */

   public void returnDBRecords(DBEvent e) {
     // A final copy lets the anonymous Runnable capture the event.
     final DBEvent dbEvent = e;
      // verified printer list
      if(e.getRecordType() == DBEvent.PRT_CONFIG)
      {
          // invokeLater runs the printer work later on the Swing event thread, not on the thread
          // that delivered the callback; an empty record list sends nothing.
          SwingUtilities.invokeLater(new Runnable()
              {
                  public void run()
                  {
                      easPJAPanel.closeTheDatabase();
                      Vector jvec = dbEvent.getDBRecords();
                      if(jvec.size() > 0)
                      {
                          if (spew != null)
                          {
                             System.err.println("ATTEMPTING TO SET PRINTERS CONFIG FOR: " + jvec.size());
                          }

                          easPJAPanel.openTheDatabase();
                          sendConfigurationCommandToPrinters(jvec);
                          easPJAPanel.closeTheDatabase();
                      }
                  }
              }
          );
          //Once complete unregister from the stream
          easPJAPanel.removeDBEventListener(this);
      }
   }
}
