/*
 * Routes each menu command of the job accounting tab to the panel it was built with. Each do
 * method hands its event to one panel method and returns FINISHED. The panel is required at
 * construction and kept for every later call, and init only asks it to redraw. The two export
 * commands pass a flag instead of the event: true for raw data, false for tallied.
 */
package xes.eas.easPJA;

import java.awt.event.ActionEvent;

import xes.eas.EASSystem.EASSystemActionListener;
import xes.javalib.error.AppException;

/**
 * This class is the controller for the menu commands that are associated
 * with EAS Printer Job Accounting. Each command is declared here, since the
 * menu bar binds only the methods this class declares.
 * <p>
 * @see      xes.eas.easPJA.easPJAPanel
 * @see      xes.eas.easPJA.easPJAToolbar
 */
public class easPJAActionListener extends EASSystemActionListener
{
   private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $"; //$NON-NLS-1$
   easPJAPanel pjaPanel = null;

   /**
   * Constructor for the easPJAActionListener object
   *
   * @param panel       The Job Accounting Panel.
   */
   public easPJAActionListener(easPJAPanel panel)
   {
      super();
      // A null panel is fatal here because every command dereferences pjaPanel with no further
      // check.
      if (panel==null) throw new Error(AppException.FATALERRMSG);
      pjaPanel= panel;
   }

   public void init()
   {
      pjaPanel.updateDisplay();
   }
  /**
   * Menu selected to exit.
   */
   public int doFileExit (ActionEvent e)
   {
      pjaPanel.exit();
      // FINISHED is returned as soon as the panel call returns; work the panel starts and answers
      // later, such as a collection, may still be running then.
      return FINISHED;
   }
   public int doHelp (ActionEvent e)
   {
      pjaPanel.OnHelp(e);
      return FINISHED;
   }
   public int doTransImport(ActionEvent e)
   {
      pjaPanel.importAccXESFile(e);
      return FINISHED;
   }
   public int doViewRawJBA(ActionEvent e)
   {
      pjaPanel.viewRaw(e);
      return FINISHED;
   }
   public int doViewTallyJBA(ActionEvent e)
   {
      pjaPanel.viewTallied(e);
      return FINISHED;
   }
   public int doConfigJobOptions(ActionEvent e)
   {
      pjaPanel.setJobAccountOptions(e);
      return FINISHED;
   }
   public int doTransUpdateJBA(ActionEvent e)
   {
      pjaPanel.getRawJAData(e);
      return FINISHED;
   }
   public int doTransTallyJBA(ActionEvent e)
   {
      pjaPanel.tallyRawJAData(e);
      return FINISHED;
   }
   public int doDeleteRecords(ActionEvent e)
   {
      pjaPanel.delRecords(e);
      return FINISHED;
   }
   public int doDeleteAllRaw(ActionEvent e)
   {
      pjaPanel.delAllRawRecords(e);
      return FINISHED;
   }
   public int doTransPurgeJBA(ActionEvent e)
   {
      pjaPanel.purgePrinters(e);
      return FINISHED;
   }
  /**
   * Write the tallied data to a file
   */
   public int doTransExport(ActionEvent e)
   {
      // false selects the tallied rows for the write-to-file dialog, while doTransExportRaw passes
      // true for the raw jobs.
      pjaPanel.exportData(false);
      return FINISHED;
   }
  /**
   * Write the raw data to a file
   */
   public int doTransExportRaw(ActionEvent e)
   {
      pjaPanel.exportData(true);
      return FINISHED;
   }
}
