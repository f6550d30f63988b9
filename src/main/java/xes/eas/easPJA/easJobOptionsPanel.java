/*
 * Holds the job options form: check boxes for the recorded job fields, halt and units, and text
 * fields for the keep interval and log size. updateValues fills the fields from a JobOptPK and
 * keeps a text snapshot of them; checkForChanges compares the current snapshot with it, or reports
 * true once dirty() was called. isValid and postErrorDialog check the two numbers against the same
 * bounds, and the getters give the dialog the values to store.
 */
package xes.eas.easPJA;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import xes.ejb.eas.dbe.JobOptPK;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;

/**
 * The fields of the job options dialog: the job fields the printers record, the halt when the
 * log is full, the display units, the days raw data is kept (1 to 90) and the log size (1 to
 * 15000).
 */
public class easJobOptionsPanel extends JPanel
{
   /**
    * Upper bounds shared by the range check and the error messages; the lower bound is 1 for both.
    */
   private static final int MAX_KEEP = 90;
   private static final int MAX_LOG = 15000;

   private JCheckBox chkFinisher, chkCompTime, chkCompSt, chkJobSets, chkImgDest, chkScanImg, chkHalt, chkMetric;
   private JTextField txtKeepInterval, txtMaxLog;
   /** The values as loaded, to tell changes from them. */
   private String loaded = "";
   /**
    * Set by dirty() and cleared only by updateValues.
    */
   private boolean dirty;

   public easJobOptionsPanel(Object listener)
   {
      setLayout(new BorderLayout());
      JPanel fields = new JPanel(new GridLayout(0, 1));
      fields.setBorder(BorderFactory.createTitledBorder(UtilI18N.getText("JobOpt.Fields")));
      fields.add(chkFinisher = new JCheckBox(UtilI18N.getText("JobOpt.Finishing")));
      fields.add(chkCompTime = new JCheckBox(UtilI18N.getText("JobOpt.CompTime")));
      fields.add(chkCompSt = new JCheckBox(UtilI18N.getText("JobOpt.CompSt")));
      fields.add(chkJobSets = new JCheckBox(UtilI18N.getText("JobOpt.JobSets")));
      fields.add(chkImgDest = new JCheckBox(UtilI18N.getText("JobOpt.ImgDest")));
      fields.add(chkScanImg = new JCheckBox(UtilI18N.getText("JobOpt.ScanImg")));
      // Two columns, so each label sits beside its field, with 5-pixel gaps.
      JPanel others = new JPanel(new GridLayout(0, 2, 5, 5));
      others.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      others.add(chkHalt = new JCheckBox(UtilI18N.getText("JobOpt.Halt")));
      others.add(chkMetric = new JCheckBox(UtilI18N.getText("JobOpt.Metric")));
      others.add(new JLabel(UtilI18N.getText("JobOpt.KeepInterval")));
      others.add(txtKeepInterval = new JTextField(6));
      others.add(new JLabel(UtilI18N.getText("JobOpt.MaxLog")));
      others.add(txtMaxLog = new JTextField(6));
      add(fields, BorderLayout.CENTER);
      add(others, BorderLayout.SOUTH);
   }

   public void updateValues(JobOptPK o)
   {
      chkFinisher.setSelected(o.getFinDat());
      chkCompTime.setSelected(o.getCompTime());
      chkCompSt.setSelected(o.getCompSt());
      chkJobSets.setSelected(o.getJobSets());
      chkImgDest.setSelected(o.getImgDest());
      chkScanImg.setSelected(o.getScanImg());
      chkHalt.setSelected(o.getHalt());
      chkMetric.setSelected(o.getMediaOvhd());
      txtKeepInterval.setText("" + o.getRawKeepInt());
      txtMaxLog.setText("" + o.getMaxLog());
      // The snapshot is taken after every field is set, so a freshly loaded form shows no changes.
      loaded = values();
      dirty = false;
   }

   /** Marks the values as changed, as Reset does. */
   public void dirty()
   {
      dirty = true;
   }

   public boolean checkForChanges()
   {
      // Compares text, not numbers: changing the keep field from "30" to "030" counts as a change.
      return dirty || !values().equals(loaded);
   }

   private String values()
   {
      // Eight booleans, then the two field texts, separated by '/'; for example
      // "truefalse.../30/500".
      return "" + isFinisherChecked() + isCompTimeChecked() + isCompStChecked() + isJobSetsChecked() + isImgDestChecked()
         + isScanImgChecked() + isHaltChecked() + isMetricChecked() + "/" + txtKeepInterval.getText() + "/" + txtMaxLog.getText();
   }

   /**
    * True when the keep interval and log size are in range. This overrides Component.isValid, so
    * the layout's own validity is part of it: false makes Swing lay the panel out again.
    */
   public boolean isValid()
   {
      return super.isValid() && inRange(getKeepInterval(), MAX_KEEP) && inRange(getMaxLog(), MAX_LOG);
   }

   private static boolean inRange(int value, int max)
   {
      // Inclusive: with a max of 90, both 1 and 90 pass, while 0 and 91 fail.
      return value >= 1 && value <= max;
   }

   /** Names the fields that are out of range. */
   public void postErrorDialog()
   {
      // Both messages can be collected, and all go into one alert.
      Vector v = new Vector();
      if (!inRange(getKeepInterval(), MAX_KEEP))
         v.addElement(UtilI18N.getText("Msg.KeepIntervalRange", new Object[] { Integer.valueOf(MAX_KEEP) }));
      if (!inRange(getMaxLog(), MAX_LOG))
         v.addElement(UtilI18N.getText("Msg.MaxLogRange", new Object[] { Integer.valueOf(MAX_LOG) }));
      SwingAlert.showAlert(v, easJobOptionsDlg.DIALOG_TITLE, 1, 4);
   }

   public boolean isFinisherChecked()
   {
      return chkFinisher.isSelected();
   }

   public boolean isCompTimeChecked()
   {
      return chkCompTime.isSelected();
   }

   public boolean isCompStChecked()
   {
      return chkCompSt.isSelected();
   }

   public boolean isImgDestChecked()
   {
      return chkImgDest.isSelected();
   }

   public boolean isJobSetsChecked()
   {
      return chkJobSets.isSelected();
   }

   public boolean isHaltChecked()
   {
      return chkHalt.isSelected();
   }

   public boolean isScanImgChecked()
   {
      return chkScanImg.isSelected();
   }

   public boolean isMetricChecked()
   {
      return chkMetric.isSelected();
   }

   /** The days raw data is kept; 0 when the field holds no number. */
   public int getKeepInterval()
   {
      return number(txtKeepInterval);
   }

   public int getMaxLog()
   {
      return number(txtMaxLog);
   }

   private static int number(JTextField field)
   {
      try
      {
         // Trims first, so " 30 " gives 30. Empty text, other text or a number beyond int range
         // gives 0, which the range checks reject.
         return Integer.parseInt(field.getText().trim());
      }
      catch (NumberFormatException e)
      {
         return 0;
      }
   }
}
