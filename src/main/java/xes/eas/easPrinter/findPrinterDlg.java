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
import xes.javalib.window.SwingAlert;

/**
 * findPrinterDlg is a dialog for finding a printer in the easPrinter panel
 */
public class findPrinterDlg extends JDialog {
	private static final long serialVersionUID = 7526472295622777712L;
	/**
	 * The title is looked up once, when the class loads, and never again.
	 */
	private static final String DIALOG_TITLE = UtilI18N.getText("Title.FindPrinter");
	
	//Constructor
	public findPrinterDlg(Frame frame, Object listener){
		super(frame);
		this.parent = frame;
		init( listener );
	}
	
	private void init( Object listener ){
		// The listener must be an easPrinterPanel; any other type fails this cast with
		// ClassCastException.
		this.listener = (easPrinterPanel)listener;
		
		//Adding a ComponentListener to the dlg to ensure that it is not too small
		ComponentListener compListener = new ComponentAdapter(){
			// Keeps the dialog at least its preferred size in each dimension. For example,
			// shrinking to 100x50 when the preferred size is 200x80 snaps back to 200x80. setSize
			// runs only when a dimension is too small, so the resulting resize event changes
			// nothing further.
			public void componentResized( ComponentEvent e ){
				int width = getSize().width;
				int height = getSize().height;

				if( getSize().width < getPreferredSize().width )
					width = getPreferredSize().width;
				if( getSize().height < getPreferredSize().height )
					height = getPreferredSize().height;

				//Resizing dialog
				if( getSize().width < getPreferredSize().width || 
					getSize().height < getPreferredSize().height )
					setSize(width, height);
			}
		};
		addComponentListener( compListener );
		// Closing the window only hides it, so showDialog can reuse the same dialog.
		addWindowListener(new JEventListener( this, "windowClosing", "windowClosing" ));
		
		setTitle( DIALOG_TITLE );
		// Being modal, setVisible(true) in showDialog blocks until Search or Cancel hides the
		// dialog.
		setModal( true );
		
		JPanel mainPanel = new JPanel( new BorderLayout(), false );
		
		//the length of the printerid field in the printer table is 20
		findPanel = new easFindPrinterPanel(this, UtilI18N.getText( "Printer_Name" ), MAX_PRINTER_ID_LEN );
		
		//Adding defualt margins around panal
		mainPanel.setBorder( BorderFactory.createEmptyBorder(5, 5, 5, 5) );
		mainPanel.add( findPanel, BorderLayout.CENTER );

		//Adding dlg components to content pane
		getContentPane().add( mainPanel, BorderLayout.CENTER );
		pack();
	}
	
	public void showDialog(){
		// Reset before showing, so no text from the previous search remains.
		findPanel.resetDefaults();
		setLocationRelativeTo( parent );
		setVisible( true );
	}
	/**
	 * Callback method that is invoked when the user clicks the Cancel button
	 * @param e - ActionEvent
	 */
	public void cancelSearch(ActionEvent e){
		setVisible( false );
	}
	
	/**
	 * Callback method that is invoked when the user clicks on the 'Search' button
	 * @param e - ActionEvent
	 */
	public void searchDb( ActionEvent e ){
		
		//Setting search field to uppercase
		String printerID = findPanel.findField.getText();
		// Trimming first makes all-space input count as blank. The search uses the upper-cased
		// copy, so " ab1 " searches "AB1", while messages show the trimmed text as typed.
		printerID = printerID.trim();
		String upperCaseID = printerID.toUpperCase();
		
		//check for empty search field
		if(printerID.equals(""))
			 SwingAlert.showAlert( UtilI18N.getText("Msg.PrntNameBlank" ), DIALOG_TITLE, 1, 4 );
		else{
			// -1 means not found. After any non-blank search the dialog hides, found or not. Blank
			// input keeps it open.
			int rowLocation = listener.dbItemSearch( upperCaseID, null );
			if( rowLocation == -1 )
				SwingAlert.showAlert( UtilI18N.getText("Msg.EntryNotFound", new String[]{printerID}), DIALOG_TITLE, 1, 1 );
			setVisible( false );
			
		}
		
		
	}	
	
	public void windowClosing(WindowEvent we){
		setVisible( false );
	}
	
	private easFindPrinterPanel findPanel;
	private easPrinterPanel listener = null;
	private Frame parent;
	private final int MAX_PRINTER_ID_LEN = 20;
}
