package xes.eas.EASSystem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.ImageFactory;

public class EASAboutDlg
      extends JDialog
      implements ActionListener
{
   /**
    * Serial version ID
    */
   private static final long serialVersionUID = 7526472295622777712L;


   /**
    * Shared instance, created by the first doModal call with that frame as owner; later calls
    * reuse it, so a different frame passed later only changes where the dialog is centred.
    */
   private static EASAboutDlg aboutEASDlg = null;

   /**
    * Because the dialog is modal, setVisible(true) blocks the caller until onOk hides the dialog.
    */
   public static void doModal(JFrame f)
   {
      if (aboutEASDlg == null)
      {
         aboutEASDlg = new EASAboutDlg(f);
      }
      aboutEASDlg.setLocationRelativeTo(f);
      aboutEASDlg.setVisible(true);
   }

   JPanel mainPanel = new JPanel();
   BorderLayout mainLayout = new BorderLayout();

   JPanel aboutPanel = new JPanel();
   BorderLayout aboutLayout = new BorderLayout();

   AboutEASPanel aboutTextPanel = new AboutEASPanel();
   /**
    * Five rows in one column, one row per text label, filled in the order the labels are added
    * below.
    */
   GridLayout aboutTextLayout = new GridLayout(5, 1);
   AboutEASLabel productLabel = new AboutEASLabel();
   AboutEASLabel httpLabel = new AboutEASLabel();
   AboutEASLabel versionLabel = new AboutEASLabel();
   AboutEASLabel copyrightLabel = new AboutEASLabel();
   AboutEASLabel xesLabel = new AboutEASLabel();

   AboutEASPanel aboutIconPanel = new AboutEASPanel();
   BorderLayout aboutIconLayout = new BorderLayout();
   JLabel aboutIconLabelL = new JLabel();
   JLabel aboutIconLabelR = new JLabel();

   JPanel buttonPanel = new JPanel();
   FlowLayout buttonLayout = new FlowLayout();
   JButton okButton = new JButton();

   public EASAboutDlg(Frame f)
   {
      super(f, UtilI18N.getText("About.AMT.Title"), true);
      jbInit();
      pack();
   }

   void jbInit()
   {
      okButton.setText(UtilI18N.getText("OK"));
      buttonPanel.add(okButton, null);
      buttonPanel.setLayout(buttonLayout);
      okButton.addActionListener(this);

      StringBuffer sb = new StringBuffer(UtilI18N.getText("About.Version"));
      // If "app.version" is not set, System.getProperty returns null and StringBuffer.append
      // writes the text "null" after the label.
      sb.append(" ").append(System.getProperty("app.version")); //$NON-NLS-1$ //$NON-NLS-2$
      String version = sb.toString();

      xesLabel.setText(UtilI18N.getText("CompanyName"));
      productLabel.setText(UtilI18N.getText("Title.AMT"));
      versionLabel.setText(version);
      copyrightLabel.setText(UtilI18N.getText("About.CopyRight"));
      httpLabel.setText("http://www.vendor.example"); //$NON-NLS-1$

      aboutTextPanel.setLayout(aboutTextLayout);
      aboutTextPanel.add(productLabel);
      aboutTextPanel.add(copyrightLabel);
      aboutTextPanel.add(xesLabel);
      aboutTextPanel.add(httpLabel);
      aboutTextPanel.add(versionLabel);

      aboutIconLabelL.setIcon(ImageFactory.createImageIcon("Xerox_red_xM.gif"));


      aboutIconPanel.setForeground(Color.white);
      aboutIconPanel.setBackground(Color.white);
      aboutIconPanel.setLayout(aboutIconLayout);
      aboutIconPanel.add(aboutIconLabelL, BorderLayout.WEST);
      // This fixed preferred size for the icon area feeds the size that pack computes in the
      // constructor.
      aboutIconPanel.setPreferredSize(new Dimension(325, 164));
      aboutIconPanel.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createLoweredBevelBorder()));
      aboutPanel.setLayout(aboutLayout);
      // The text column takes only its preferred width on the EAST side, and the icon panel fills
      // the rest in the CENTER.
      aboutPanel.add(aboutTextPanel, BorderLayout.EAST);
      aboutPanel.add(aboutIconPanel, BorderLayout.CENTER);

      mainPanel.setLayout(mainLayout);
      mainPanel.add(aboutPanel, BorderLayout.CENTER);
      mainPanel.add(buttonPanel, BorderLayout.SOUTH);

      getContentPane().add(mainPanel);
      setResizable(false);
      // DO_NOTHING_ON_CLOSE together with the listener below sends the close box through onOk, so
      // the dialog is hidden rather than disposed and the shared instance stays usable.
      setDefaultCloseOperation(EASAboutDlg.DO_NOTHING_ON_CLOSE);
      addWindowListener(new WindowAdapter()
      {
         public void windowClosing(WindowEvent e)
         {
            onOk();
         }
      });
   }

   public void actionPerformed(ActionEvent event)
   {
      if (event.getSource() == okButton)
      {
         onOk();
      }
   }

   private void onOk()
   {
      setVisible(false);
   }


   /**
    * Widens the packed size by 50 pixels; for example, a computed width of 400 becomes 450, while
    * the height is unchanged.
    */
   public Dimension getPreferredSize()
   {
      Dimension d = super.getPreferredSize();
      d.width += 50;

      return d;
   }

   /**
    * Panel that reports a fixed 10-pixel inset on every side, which pads the text column and the
    * logo area.
    */
   private class AboutEASPanel
         extends JPanel
   {
      /**
       * Serial version ID
       */
      private static final long serialVersionUID = 7526472295622777712L;

      public Insets getInsets()
      {
         return new Insets(10, 10, 10, 10);
      }
   }

   /**
    * Label that asks for 20 pixels more than its text needs; GridLayout sizes its column to the
    * widest child, so every row gains this margin.
    */
   private class AboutEASLabel
         extends JLabel
   {
      /**
       * Serial version ID
       */
      private static final long serialVersionUID = 7526472295622777712L;

      public Dimension getPreferredSize()
      {
         Dimension d = super.getPreferredSize();
         d.width += 20;

         return d;
      }
   }
}
