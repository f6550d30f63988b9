/*
 * Runs the account screen as a standalone dialog. main sets up properties, localized text and
 * application init, gives a hidden JFrame to SwingAlert and HelpViewer as their owner, and shows
 * an 800 by 600 dialog. The dialog places an easAcctPanel in the center above an
 * easAcctStandAlonePanel in the south. Its OnOK, OnCancel and OnHelp handlers pass events straight
 * to that south panel.
 */
package xes.eas.easAcct;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.UtilProperties;
import xes.javalib.util.AppInit;
import xes.javalib.window.SwingAlert;

/**
 * <p>Title: easAcctlMainDlg</p>
 *
 * <p>Description: easAcctlMainDlg for account info</p>
 *
 */
public class easAcctlMainDlg
    extends JDialog {
  private final static long serialVersionUID = 7526472295622777712L;

  private static final String DIALOG_TITLE = "Title.Accounts";
  private JFrame parent;
  private easAcctPanel acctPanel;
  private easAcctStandAlonePanel southPanel;

  /**
   * main
   *
   * @param argv unused
   */
  public static void main(String[] argv) {
    // initialize the environments
    UtilProperties.init();
    UtilI18N.init();
    AppInit.init("AccXESEAS");

    // init Swing Alert Utility
    JFrame f = new JFrame();
    SwingAlert.init(f);
    HelpViewer.init(f,
                    UtilI18N.getText("Back"),
                    UtilI18N.getText("Forward"),
                    UtilI18N.getText("Done"),
                    UtilI18N.getText("Help"));
    easAcctlMainDlg dlg = new easAcctlMainDlg(f);
    // Replaces the packed size. If 800 by 600 is below the preferred size, the resize listener
    // raises the short dimension.
    dlg.setSize(800,600);
    dlg.showDialog();
  }

  /**
   * constructor
   */
  public easAcctlMainDlg(JFrame parent) {
    this.parent = parent;
    init();
  }

  /**
   * initialization
   */
  public void init() {
    // keep the dialog from being resized below its preferred size
    ComponentListener sizeListener = new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        int width = getSize().width;
        int height = getSize().height;
        if (getSize().width < getPreferredSize().width) {
          width = getPreferredSize().width;
        }
        if (getSize().height < getPreferredSize().height) {
          height = getPreferredSize().height;
        }

        // Resets the size only when a dimension fell short. With a preferred size of 600 by 400
        // and a drag to 500 by 450, width becomes 600, height stays 450 and setSize(600, 450)
        // runs. The resize event that follows finds nothing short, so the adjustment stops there.
        if ( (getSize().width < getPreferredSize().width) ||
            (getSize().height < getPreferredSize().height)) {
          setSize(width, height);
        }
      }
    };

    this.addComponentListener(sizeListener);

    this.setTitle(UtilI18N.getText(DIALOG_TITLE));
    JPanel mainPanel = new JPanel(new BorderLayout(), false);
    // The south panel receives this dialog, while the center panel receives the parent frame.
    this.southPanel = new easAcctStandAlonePanel(this);
    this.acctPanel = new easAcctPanel(parent);

    mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    mainPanel.add(acctPanel, BorderLayout.CENTER);
    mainPanel.add(southPanel, BorderLayout.SOUTH);

    this.getContentPane().add(mainPanel, BorderLayout.CENTER);
    pack();
  }

  public void showDialog() {
    setLocationRelativeTo(parent);
    setVisible(true);
  }

  /**
   * OnOK
   *
   * @param event ActionEvent
   */
  public void OnOK(ActionEvent event) {
    this.southPanel.onOKButton(event);
  }

  /**
   * OnCancel
   *
   * @param event ActionEvent
   */
  public void OnCancel(ActionEvent event) {
    this.southPanel.onCancelButton(event);
  }

  public void OnHelp(ActionEvent event) {
    this.southPanel.onHelpButton(event);
  }

  /**
   * windowClose
   *
   * @param e WindowEvent
   */
  public void windowClose(WindowEvent e)

  {
    // Ends the whole JVM with status 0, not just this dialog.
    System.exit(0);
  }

}
