package xes.eas.easPrinter;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

import xes.eas.EASSystem.EASSystemPanel;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;

/** Dialog for editing printer name, descrition, and address.
 */

public class easEditPrinterDlg extends javax.swing.JDialog {
    
    /** the parent frame */
    private java.awt.Frame parent;

    /** editor panel */
    private easEditPrinterPanel editPanel;

    /** title for the edit printer dialog */
    public final static String DIALOG_TITLE = UtilI18N.getText("Title.EditPrinter");

	/** the filename and version of the source code */
	private static final String SOURCE_CODE_VERSION = 
		"$Revision: 1.4 $";

	private static final long serialVersionUID = 7526472295622777712L;

	private easPrinterPanel listener;

	// Components for bottom of dialog.
	private JButton btnSave;
	private JButton btnCancel;
	private JButton btnHelp;


	/**Constructor
     * @param parent the frame
     * @param listener event handler for releasing dialog
     * @param printerName
     * @param prtDesc
     * @param ipAddy
     * @param easSys
     */
    public easEditPrinterDlg(final java.awt.Frame parent, final Object listener,
                            final String printerName, final String prtDesc, 
                            final String ipAddy, final EASSystemPanel easSys) {
        // The dialog is owned by parent, and showDialog centres it on that frame.
        super(parent);
        this.parent = parent;
		init(listener, printerName, prtDesc, ipAddy, easSys);
    }

    public void init(final Object listener, final String printerName, 
    		final String prtDesc, final String ipAddy, final EASSystemPanel easSys) {
        
    	// Keeps the dialog from being shrunk below its preferred size. Each dimension is raised on
    	// its own: 300x100 with a preferred size of 250x200 becomes 300x200.
    	ComponentListener cl = new ComponentAdapter() {
        	/** Override this function in order to enforce our minimum size onto the
             * window.
             */
            public void componentResized(final ComponentEvent e) {
        		int width = easEditPrinterDlg.this.getSize().width;
        		int height = easEditPrinterDlg.this.getSize().height;
                if (easEditPrinterDlg.this.getSize().width < easEditPrinterDlg.this.getPreferredSize().width) {
                    width = easEditPrinterDlg.this.getPreferredSize().width;
                }
                if (easEditPrinterDlg.this.getSize().height < easEditPrinterDlg.this.getPreferredSize().height) {
                    height = easEditPrinterDlg.this.getPreferredSize().height;
                }
                // setSize fires componentResized again. This guard calls it only while a dimension
                // is short, so the second call does nothing.
                if (easEditPrinterDlg.this.getSize().width < easEditPrinterDlg.this.getPreferredSize().width ||
                        easEditPrinterDlg.this.getSize().height < easEditPrinterDlg.this.getPreferredSize().height) {
                    easEditPrinterDlg.this.setSize(width, height);
                }
            }
        };
        addComponentListener(cl);
    	// Closing through the window frame goes to windowClosing, which can keep the dialog open.
    	addWindowListener(new JEventListener(this, "windowClosing", "windowClosing"));
    	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.setTitle(DIALOG_TITLE);
        // The dialog is modal, so setVisible(true) in showDialog blocks until the dialog is
        // hidden.
        this.setModal(true);
        // listener must be an easPrinterPanel, or this cast throws ClassCastException.
        this.listener =  (easPrinterPanel) listener;

        JPanel mainPanel = 
        	new JPanel(new java.awt.BorderLayout(), false);
    	JPanel buttonPanel = new JPanel( false );
        JPanel southPanel = new JPanel(new java.awt.BorderLayout());

        // The panel casts its listener back to easEditPrinterDlg, so this dialog must be passed
        // here.
        this.editPanel = new easEditPrinterPanel(this, easSys);
        editPanel.setPrinterName(printerName);
        editPanel.setPrinterDesc(prtDesc);
        editPanel.setIPAddress(ipAddy);

        this.btnSave = new JButton(UtilI18N.getText("Save"));
        this.btnSave.addActionListener(new JEventListener(this,
        		"onSave", "actionPerformed"));
    	this.btnCancel = new JButton(UtilI18N.getText("Cancel"));
        this.btnCancel.addActionListener(new JEventListener(this,
        		"onCancel", "actionPerformed"));
    	this.btnHelp = new JButton(UtilI18N.getText("Help"));
        this.btnHelp.addActionListener(new JEventListener(this,
        		"onHelp", "actionPerformed"));


        // begin the layout code
        //
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        mainPanel.add(editPanel, java.awt.BorderLayout.CENTER);
        mainPanel.add(southPanel, java.awt.BorderLayout.SOUTH);
        southPanel.add(buttonPanel, java.awt.BorderLayout.NORTH);

        FlowLayout fl = new FlowLayout();
        fl.setAlignment(FlowLayout.RIGHT);
        buttonPanel.setLayout(fl);
        buttonPanel.add(this.btnSave);
        buttonPanel.add(this.btnCancel);
        buttonPanel.add(this.btnHelp);
        
        this.getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);
        // pack sets the preferred size, and the resize listener uses it as the minimum.
        this.pack();
    }

    /**
     * Save and Cancel and the panel fields are disabled first. The save replies asynchronously,
     * and the panel enables them again on each failure path.
     */
    public void onSave(ActionEvent e){
		// disable controls while saving
		ui(-2, true, 0, 0);
    	editPanel.savePrinterEdits();
    }
    
    /**
     * closeEditDialog returns false when it has started a save, and the dialog then stays open
     * until that save finishes.
     */
    public void onCancel(ActionEvent e){
		if (editPanel.closeEditDialog()) {
    		closeDialog();
    	}
    }
    
	/**
	 * A help failure is logged and shown to the user; it is not passed to the caller.
	 */
	public void onHelp(ActionEvent e) {
		try {
		     HelpViewer.showHelp("printers.htm");
		} catch (Exception ex) {
			AppException appException = new AppException(4);
			appException.appendMsg(UtilI18N.getText("Msg.HelpURL"));
			appException.logStackTrace(SOURCE_CODE_VERSION);
			SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"), null, 1,
					                4);
		}
	}
	
	public void setPrinterName(String printerName) {
		editPanel.setPrinterName(printerName);
	}
	public void setPrinterDesc(String printerDesc) {
		editPanel.setPrinterDesc(printerDesc);
	}
	public void setIPAddress(String ipAdd) {
		editPanel.setIPAddress(ipAdd);
	}

    public void windowClosing(java.awt.event.WindowEvent e) {
    	if (editPanel.closeEditDialog()) {
    		closeDialog();
    	}
	}

    /**
     * Hides the dialog box from view
     */
    public void closeDialog() {
		// The dialog is only hidden, not disposed, so it can be shown again. ui with opened false
		// enables the controls again for the next showing.
		this.setVisible(false);
		ui(-4, false, 0, 0);
    }


	/**
	 * The panel calls this after it has handled the PJA_AUTH reply.
	 */
	protected void invokeViewEvent() {
		closeDialog();
		//Run a visibility change on the printers tab after the edit dialog closes
		listener.validateDisplay(true);
	}

    /**
     * Displays the dialog
     */
    public void showDialog() {
        // The location must be set before setVisible, because on a modal dialog that call does not
        // return until the dialog closes.
        this.setLocationRelativeTo(this.parent);
        this.setVisible(true);
    }

    /**
     * This method will adjust the user interface to reflect the current state 
     * of the dialog.
     */
	public void ui(int state, boolean opened, int openCount, int closeCount) {
		
	 	// Help is left enabled in every state.
	 	this.btnSave.setEnabled(!opened);
	 	this.btnCancel.setEnabled(!opened);
		
		//Send command through to child panel
		this.editPanel.ui(state, opened, openCount, closeCount);
	}

}
