/*
 * Builds the printer screen's toolbar: a docked bar of image buttons, each with a localized
 * tooltip and a JEventListener that forwards its click to a method named by string on the listener
 * object. The constructor stores the frame and then lays everything out in init, so all buttons
 * exist once construction returns. Buttons are added in one fixed order, with Help set apart after
 * a separator.
 */
package xes.eas.easPrinter;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JToolBar;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.debug.Conditional;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.ImageFactory;

/**
 * easPrinterToolbar is the toolbar of the printer panel
 * 
 */
public class easPrinterToolbar extends JToolBar {
	
    //Constructor
	public easPrinterToolbar(Frame frame, Object listener){
		super();
		this.frame = frame;
		init(listener);
	}
	
	//Private method that does the real the work of initializing the toolbar
	//panel.  
	private void init(Object listener) {

		// Keeps the bar docked; it cannot be dragged out into its own window.
		setFloatable(false);
		// Turns on rollover by method name, the same way the find panel sets its focus policy.
		Conditional.run(this, new Object[]{ Boolean.TRUE }, "setRollover", null, false);
		
		// Each button follows the same three steps: an icon from its image file name, tooltip text
		// from a resource key, then the listener method to call on click.
		btnView = ImageFactory.createImageButton( "View.eas.gif" );
		btnView.setToolTipText( UtilI18N.getText("Tip.ViewPrinters") );
		// The handler is looked up by this string, so renaming a method on the listener means
		// updating the string here too; viewPrinters, addPrinters, delPrinters, editPrinters,
		// findPrinters, setPrinterConfiguration and setPrinterAuthorization match methods that
		// easPrinterActionListener calls on easPrinterPanel.
		btnView.addActionListener( new JEventListener(listener, "viewPrinters", "actionPerformed") );
		
		btnAdd = ImageFactory.createImageButton( "Add1.eas.gif" );
		btnAdd.setToolTipText( UtilI18N.getText("Tip.AddPrinters") );
		btnAdd.addActionListener( new JEventListener(listener, "addPrinters", "actionPerformed") );
		
		btnDel = ImageFactory.createImageButton( "Delete1.eas.gif" );
		btnDel.setToolTipText( UtilI18N.getText("Tip.DelPrinters") );
		btnDel.addActionListener( new JEventListener(listener, "delPrinters", "actionPerformed") );
		
		btnEdit = ImageFactory.createImageButton( "EditPrinter.eas.gif" );
		btnEdit.setToolTipText( UtilI18N.getText("Tip.EditPtr") );
		btnEdit.addActionListener( new JEventListener(listener, "editPrinters", "actionPerformed") );
		
		btnFind = ImageFactory.createImageButton( "Find2.eas.gif" );
		btnFind.setToolTipText( UtilI18N.getText("Tip.FindPrinter") );
		btnFind.addActionListener( new JEventListener(listener, "findPrinters", "actionPerformed") );
		
		btnValidate = ImageFactory.createImageButton( "DevMgrDefault.gif" );
		btnValidate.setToolTipText( UtilI18N.getText("Tip.ValidatePrinters") );
		btnValidate.addActionListener( new JEventListener(listener, "validatePrinters", "actionPerformed") );
		
		btnUpdateConfig = ImageFactory.createImageButton( "UpdateConfig.eas.gif" );
		btnUpdateConfig.setToolTipText( UtilI18N.getText("Tip.SetJBA") );
		btnUpdateConfig.addActionListener( new JEventListener(listener, "setPrinterConfiguration", "actionPerformed") );
		
		btnUpdateAuth = ImageFactory.createImageButton( "UpdateAuth.eas.gif" );
		btnUpdateAuth.setToolTipText( UtilI18N.getText("SendAssocToPrinters") );
		btnUpdateAuth.addActionListener( new JEventListener(listener, "setPrinterAuthorization", "actionPerformed") );
		
		btnPurge = ImageFactory.createImageButton( "Purge.eas.gif" );
		btnPurge.setToolTipText( UtilI18N.getText("DeleteRawFromPrinters") );
		btnPurge.addActionListener( new JEventListener(listener, "sendPurge", "actionPerformed") );

		btnHelp = ImageFactory.createImageButton( "HelpButton.gif" );
		btnHelp.setToolTipText( UtilI18N.getText("Tip.Help") );
		btnHelp.addActionListener( new JEventListener(listener, "OnHelp", "actionPerformed") );
		
		//Add the buttons to the toolbar
		add( btnView );	
		// The order of these add calls fixes the left-to-right order on the bar, starting with
		// View.
		add( btnAdd );
		add( btnDel );
		add( btnEdit );
		add( btnFind );
		add( btnValidate );
		add( btnUpdateConfig );
		add( btnUpdateAuth );
		add( btnPurge );
		// The separator sets Help apart from the printer commands.
		addSeparator();
		add( btnHelp );
	}
	

	
	private JButton btnView;
	private JButton btnAdd;
	private JButton btnFind;
	private JButton btnValidate;
    private JButton btnDel;
    private JButton btnHelp;
    private JButton btnEdit;
    private JButton btnUpdateConfig;
    private JButton btnUpdateAuth;
    private JButton btnPurge;

	
	private Frame frame;
}
