/*
 * Modal dialog that holds an easAddPrinterPanel and lets the user add printers to the
 * easPrinterPanel it is given. init builds the content once and packs it. showDialog resets the
 * panel's fields, centers the dialog on the parent frame, and blocks until the dialog is hidden.
 * Closing from the window frame or through closeButtonAction goes through close, which asks the
 * panel whether an add is still running and whether leaving is allowed. A resize listener keeps
 * the dialog from shrinking below its preferred size.
 */
package xes.eas.easPrinter;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;

/** Dialog for adding printers. */

public class addPrintersDlg extends JDialog {


    //******************************************************************************


    private static final long serialVersionUID = 7526472295622777712L;

    /**
     * Static, so the localized title is looked up once when the class loads, and later changes to
     * UtilI18N's text do not reach it.
     */
    protected static final String DIALOG_TITLE =
        UtilI18N.getText("Title.AddNewPrinters");


    private easAddPrinterPanel addPrinterPanel;
    private easPrinterPanel printerPanel;
    private Frame parent;


    //******************************************************************************


    /** Constructs dialog for adding printers. */

    public addPrintersDlg (Frame frame, easPrinterPanel listener) {

        super(frame);
        parent = frame;
        printerPanel = listener;
        init(listener);
    }


    //******************************************************************************


    /** Initializes dialog. */

    private void init (easPrinterPanel listener) {

        ComponentListener compListener =

            new ComponentAdapter () {
                // Grows whichever side is below its preferred size and keeps the other. For
                // example, with a preferred size of 400x300, dragging to 350x320 sets 400x320, and
                // dragging to 450x350 changes nothing.
                public void componentResized (ComponentEvent e) {
                    int width = addPrintersDlg.this.getSize().width;
                    int height = addPrintersDlg.this.getSize().height;
                    if (addPrintersDlg.this.getSize().width <
                        addPrintersDlg.this.getPreferredSize().width) {
                        width = addPrintersDlg.this.getPreferredSize().width;
                    }
                    if (addPrintersDlg.this.getSize().height <
                        addPrintersDlg.this.getPreferredSize().height) {
                        height = addPrintersDlg.this.getPreferredSize().height;
                    }
                    if (addPrintersDlg.this.getSize().width <
                        addPrintersDlg.this.getPreferredSize().width ||
                        addPrintersDlg.this.getSize().height <
                        addPrintersDlg.this.getPreferredSize().height) {
                        // setSize is called only when a side was too small, so a resize that needs
                        // no clamping does not trigger this again.
                        addPrintersDlg.this.setSize(width, height);
                    }
                }
            };


        // The window frame's close button does not hide the dialog by itself; the window listener
        // below sends it to close, which can refuse.
        setDefaultCloseOperation (DO_NOTHING_ON_CLOSE);
        addComponentListener (compListener);
        // JEventListener binds the window's windowClosing event to this class's public
        // windowClosing method by name, so renaming that method breaks closing from the frame.
        addWindowListener (new JEventListener (this, "windowClosing", "windowClosing"));
        setTitle (DIALOG_TITLE);
        // Modal, so setVisible(true) in showDialog does not return until close hides the dialog.
        setModal(true);

        JPanel mainPanel = new JPanel(new BorderLayout(), false);
        addPrinterPanel =
            new easAddPrinterPanel(this, listener);

        mainPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        mainPanel.add(addPrinterPanel, BorderLayout.CENTER);
        getContentPane().add(mainPanel, BorderLayout.CENTER);

        pack();
    }


    //******************************************************************************


    /** Initializes and shows dialog. */

    public void showDialog () {

        // The dialog object is reused, so the panel's fields are reset before each showing, not in
        // init.
        addPrinterPanel.resetDefaults();
        setLocationRelativeTo(parent);
        setVisible(true);
    }


    //******************************************************************************


    /** Closes dialog. */

    public void closeButtonAction (ActionEvent e) {

        close();
    }


    //******************************************************************************


    /** Closes dialog. */

    public void windowClosing (WindowEvent e) {

        close();
    }


    //******************************************************************************


    /** Closes dialog when OK to do so. */

     private void close () {

        // While an add is still running, the close request is dropped; the user must try again
        // after it ends.
        if (addPrinterPanel.addPrinterBusy()) {
            return;
        }
        if (addPrinterPanel.isExitOk()) {
            // The dialog is only hidden, not disposed, so showDialog can show it again with the
            // same panel.
            setVisible(false);
        }
    }


    //******************************************************************************


    /** Returns add printer panel. */

    public easAddPrinterPanel getAddPanel () {

        return addPrinterPanel;
    }


}
