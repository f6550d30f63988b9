package xes.eas.EASSystem;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;

/**
 * Modal logon dialog whose result reaches the EASClient through setValidPassword.
 */
public class EASPasswordDlg extends JDialog {
  private static final long serialVersionUID = 7526472295622777712L;
  private static final String DIALOG_TITLE = "Logon AccXES AMT";
  private Frame parent = null;
  private EASPasswordPanel passwordPanel = null;
  private EASClient listener = null;
  private boolean validPassword = false;

  public EASPasswordDlg(Frame frame, Object listener) {
    super(frame);
    parent = frame;
    init(listener);
  }
  
  /**
   * listener must be an EASClient; any other object makes this cast fail with a
   * ClassCastException.
   */
  private void init(Object listener) {
    // Initialise the listener.
    this.listener = (EASClient)listener;
    //  Setup listener for the component for resizing the window.  If the window
    //  form is resized smaller than the preferred size necessary to display the
    //  components properly, then resize to the preferred size.
    ComponentListener compListener = new ComponentAdapter()
      {
        public void
        componentResized(ComponentEvent e)
        {
          //  Window dimensions.
          int width = EASPasswordDlg.this.getSize().width;
          int height = EASPasswordDlg.this.getSize().height;
          //  If the width is less then the preferred width...set to
          //  the preferred width.
          if (EASPasswordDlg.this.getSize().width <
              EASPasswordDlg.this.getPreferredSize().width)
            width = EASPasswordDlg.this.getPreferredSize().width;
          //  If the height is less then the preferred height...set to
          //  the preferred height.
          if (EASPasswordDlg.this.getSize().height <
              EASPasswordDlg.this.getPreferredSize().height)
            height = EASPasswordDlg.this.getPreferredSize().height;
          // Only grows the dialog back to its preferred size; larger sizes are left alone. setSize
          // fires another resize event, which then finds nothing to change.
          if ((EASPasswordDlg.this.getSize().width <
               EASPasswordDlg.this.getPreferredSize().width) ||
              (EASPasswordDlg.this.getSize().height <
               EASPasswordDlg.this.getPreferredSize().height) )
            //  Set window new dimensions according to the preferred size necessary
            //  to properly display the components in the frame.
            setSize(width, height);
        } 
      };
      addComponentListener(compListener);
      //  Window listener.
      addWindowListener(new JEventListener(this,
                                         "windowClosing",
                                         "windowClosing"));
      //  Set Title.
      setTitle(DIALOG_TITLE);
      //  Is modal.
      setModal(true);
      JPanel mainPanel = new JPanel(new BorderLayout(), false);
      passwordPanel = new EASPasswordPanel(this);
      //  Border.
      mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      mainPanel.add(passwordPanel, BorderLayout.CENTER);
      getContentPane().add(mainPanel, BorderLayout.CENTER);
      //  Packs the frame.
      pack();
  }
  
  public void showDialog() {
    setLocationRelativeTo(parent);
    // Being modal, this blocks until the dialog is hidden by closeDialog, passWordValidate or
    // windowClosing.
    setVisible(true);
  }
  
  /**
   * Called by name through the JEventListener added in init, so the name and public access must
   * stay. Closing the window counts as a failed logon.
   */
  public void windowClosing(WindowEvent e) {
    setVisible(false);
    listener.setValidPassword(false);
  }
  
  public void closeDialog() {
    // Hides without telling the listener, so its validPassword keeps its earlier value.
    setVisible(false);
  }
  
  public void passWordValidate(boolean valid) {
    validPassword = valid;
    // The result is passed on before hiding, so it is already set when showDialog returns.
    listener.setValidPassword(valid);
    setVisible(false);
  }
}
