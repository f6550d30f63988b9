package xes.eas.easPrinter;

import java.awt.BorderLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import xes.eas.EASSystem.EASSystemPanel;
import xes.eas.dbe.DBEvent;
import xes.eas.dbe.DBEventListener;
import xes.eas.easHttp.HttpJbaConnectionException;
import xes.eas.easHttp.HttpJbaException;
import xes.eas.easHttp.HttpJbaTimeoutException;
import xes.eas.easHttp.JbaHttp;
import xes.eas.easHttp.JbaHttpUsersAccounts;
import xes.ejb.eas.dbe.PrinterPK;
import xes.ejb.eas.dbe.editPrntPK;
import xes.javalib.connection.IPAddress;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.AlphaNumTextField;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.event.DnsEvent;
import xes.javalib.window.event.DnsListener;

/** Panel for displaying printer name, descrition, and address.
 */

public class easEditPrinterPanel extends JPanel implements DBEventListener, 
			DnsListener, FocusListener {

	private static final long serialVersionUID = 7526472295622777712L;
	
	private final static String DIALOG_TITLE = UtilI18N.getText("Title.EditPrinter");
		
	/**
	 * Debug output is on whenever the app.spew system property is set, whatever its value.
	 */
	private static String spew = System.getProperty("app.spew");
	private final int MAX_PRINTER_ID_LEN = 48;
	private final int MAX_PRT_DESC_LEN = 80;
	private Vector printerAuth = null;
	private EASSystemPanel sys = null;

	private AlphaNumTextField	printerNameField;
	private PrinterDescField 	printerDesc;
	private IPAddress ipAddress;
	private String oldName;
	private String oldAddress;
	private String currentDesc;
	private String newPrinterName;
	private String newIPAddress;
	private easEditPrinterDlg editDlg;
	/**
	 * These flags are reset at the start of each save. They are set as lookups confirm each
	 * change, and editPrinterDatabaseEntry reads them.
	 */
	boolean changeName;
	boolean changeAddress;
	boolean changeDesc;
	
    public easEditPrinterPanel(Object listener, EASSystemPanel easSys) {
		sys = easSys;
        this.init(listener);
    }

    private void init(Object listener) {

        this.setLayout(new BorderLayout());

		printerNameField = new AlphaNumTextField(this.MAX_PRINTER_ID_LEN, true);
		printerNameField.addDnsListener(this);
		printerNameField.addFocusListener(this);
		printerDesc = new PrinterDescField(this.MAX_PRT_DESC_LEN);
		printerDesc.setEditable(true);
		printerDesc.setLineWrap(true);
		printerDesc.setWrapStyleWord(true);
		JScrollPane scrollPanePrinterDesc;
		

        scrollPanePrinterDesc = new JScrollPane(this.printerDesc);
		
		JPanel printerIDPanel = new JPanel();
		printerIDPanel.setBorder(
			BorderFactory.createTitledBorder(UtilI18N.getText("Printer_Name")));
		printerIDPanel.add(printerNameField);
		JPanel printerDescPanel = new JPanel();
		printerDescPanel.setBorder(
			BorderFactory.createTitledBorder(UtilI18N.getText("PrinterDesc")));
		printerDescPanel.add(scrollPanePrinterDesc);
		JPanel printerIPPanel = new JPanel();
		this.ipAddress = new IPAddress();
		ipAddress.setEnabled(true);
		printerIPPanel.setBorder(
			BorderFactory.createTitledBorder(UtilI18N.getText("IPaddress")));
		printerIPPanel.add(ipAddress);
		
    	
    	this.setLayout(new BorderLayout());
        this.add(printerIDPanel, java.awt.BorderLayout.NORTH);
        this.add(printerDescPanel, java.awt.BorderLayout.CENTER);
        this.add(printerIPPanel, java.awt.BorderLayout.SOUTH);
        editDlg = (easEditPrinterDlg) listener;
    }
    
	public void dnsUpdate(DnsEvent event) {
		// An address that contains ':' is treated as IPv6. Both branches store the text
		// upper-cased.
		if (event.getAddress().indexOf(':') != -1) {
			this.ipAddress.setIPv6Addr(event.getAddress().toUpperCase());
			this.ipAddress.updateIPAddress((event.getAddress() + ". . . ").toUpperCase());
		} else {
			this.ipAddress.updateIPAddress(event.getAddress().toUpperCase());
			this.ipAddress.setIPv6Addr(event.getAddress().toUpperCase());
		}
		this.ipAddress.setEnabled(true);
	}

		
	public void setPrinterName(String printerName) {
		// oldName, oldAddress and currentDesc are the starting values that every change check
		// compares against.
		oldName = printerName;
		this.printerNameField.setText(printerName);
	}
	
	public void setPrinterDesc(String printerDescription) {
		currentDesc = printerDescription;
		// The text goes in through the document, so the length limit applies. A description longer
		// than 80 characters is rejected whole, and the field is left empty.
		this.printerDesc.setText("");
		this.printerDesc.insert(printerDescription, 0);
	}
	
	public void setIPAddress(String ipAdd) {
		oldAddress = ipAdd;
		this.ipAddress.updateIPAddress(ipAdd);
		this.ipAddress.setIPv6Addr(ipAdd);
		this.ipAddress.setEnabled(true);
	}

    /**
     * The reply arrives through returnDBRecords.
     */
    public void sendAssociations() {
    	
		//If there are associated users, update printer settings.
		EASSystemPanel.openTheDatabase(); //Check if database is open, if not, then this will open.
		EASSystemPanel.sendSetAuthToPrinters(this);
		//Callback is ProcessAuths
	}
    
    /**
     * Sends each printer flagged for it the associations that apply to it, as a save does
     * (sendAssociations, then processAuths), and then reloads the tab. The one path of the printers
     * tab, the associations tab and the accounts tab's association editor.
     */
    public static void sendAssociationsToPrinters(EASSystemPanel tab) {
		new easEditPrinterPanel(null, tab).sendAssociations();
	}

    /**
     * Save runs as a chain of asynchronous lookups. A changed address is looked up first, and a
     * changed name is checked after it. A change to the description alone is written at once. If
     * nothing changed, the dialog just closes.
     */
    public void savePrinterEdits(){
		newPrinterName = printerNameField.getText().trim();
		changeName = false;
		changeAddress = false;
		changeDesc = false;
		
		if (newPrinterName.equals("")) {
			// Enable controls again
			editDlg.ui(-4, false, 0, 0);
			ui(-4, false, 0, 0);
			SwingAlert.showAlert(UtilI18N.getText("Msg.PrntNameBlank"),
			 		DIALOG_TITLE, 1, 4);
	    	return;
		}
		
		if (ipAddress.isValidAddress()) {
			printerNameField.setEnabledLookup(false);
			newIPAddress = ipAddress.extractIPAddress();
			// A colon shows an IPv6 address, so the stored IPv6 text is used in place of the
			// extracted text.
			if (newIPAddress.indexOf(':') != -1) {
				newIPAddress = this.ipAddress.getIPv6Addr();
			}
			// This is an exact, case-sensitive comparison, unlike the one in closeEditDialog.
			if (newIPAddress.compareTo(oldAddress) != 0) {
				//The two strings are not equal, so they are different IP Addresses.
				EASSystemPanel.openTheDatabase(); //Check if database is open, if not, then this will open.
				EASSystemPanel.findPrinterByIPAdd(this, newIPAddress);
				//Callback is ReturnDBRecords
			
			} else { // the address is not changed.		
		        // The address has not been changed, which means the printer IPAddress has not been given a new name. 
				//Therefore,
				//if the printer name has been changed, we must check the database to see if it is unique.
				if (newPrinterName.compareTo(oldName) !=0) {
					//determine if the name given to us is unique
					EASSystemPanel.openTheDatabase(); //Check if database is open, if not, then this will open.
					EASSystemPanel.findPrinterByName(this, newPrinterName);
					//Callback is ReturnDBRecords
					
				} else { //Printer Address and Printer Name have not been changed
					//So check and see if description changed
					
					String editDesc = printerDesc.getText();
					String oldDesc = currentDesc;
					// Description is compared exactly here. closeEditDialog ignores case and the
					// spaces at either end.
					if (!editDesc.equals(oldDesc)) {
						//Then the printer Description has been changed.
						changeDesc = true;
						editPrinterDatabaseEntry();
					} else {
						//Printer Name, Address, and Desctiption have not changed, so exit dialog.
						editDlg.closeDialog();
					}
				}
			}
		} else {
			editDlg.ui(-4, false, 0, 0);
			ui(-4, false, 0, 0);
			SwingAlert.showAlert(UtilI18N.getText("Msg.InvalidIPAdd"),
				DIALOG_TITLE, 1, 4);
		}
    }

    /**
     * Returns true when the caller may close the dialog. On the answer that starts a save, the
     * controls are disabled and false is returned; the save path then closes the dialog or enables
     * it again.
     */
    public boolean closeEditDialog() {
    	
    	boolean closeDialog = true;
    	
    	newPrinterName = printerNameField.getText();
		String trimString = newPrinterName.trim();
		String upperCasePrinter = trimString.toUpperCase();
	
		trimString = oldName.trim();
		String oldUpper = oldName.toUpperCase();
		
		newIPAddress = ipAddress.extractIPAddress();
		String editDesc = printerDesc.getText();
		String trimDesc = editDesc.trim();
		String upperCaseDesc = trimDesc.toUpperCase();
		
		String oldDesc = currentDesc.trim();
		String upperOldDesc = oldDesc.toUpperCase();

		// The name and description are compared ignoring case. The address is compared exactly.
		if ((upperCasePrinter.compareTo(oldUpper) != 0) ||
			(newIPAddress.compareTo(oldAddress) != 0) ||
			(upperCaseDesc.compareTo(upperOldDesc) != 0)) { 
			
			int answer = SwingAlert.showAlert(UtilI18N.getText("?.SaveOnExit"), 
					DIALOG_TITLE, 12, 
					          	2);
			if ( answer == 8 ) {
				editDlg.ui(-2, true, 0, 0);
				ui(-2, true, 0, 0);
				closeDialog = false;
				savePrinterEdits();
			}
		}
        	
    	return closeDialog;
	}

	/** compare incoming and outgoing Printer name strings. Return true if strings
      * are different
      */
	private boolean compareNames() {
		boolean changed = false;
		String newPrinterName = printerNameField.getText();
		newPrinterName = newPrinterName.trim();
		String upperCasePrinter = newPrinterName.toUpperCase();
	
		String oldWorkName = oldName.trim();
		String oldUpper = oldWorkName.toUpperCase();
		if (upperCasePrinter.compareTo(oldUpper) !=0) {
			changed = true;
		}
		return changed;
	}
	
	/**
	 * The upper-cased name is searched. The reply arrives in returnDBRecords.
	 */
	private void isNameUnique() {
		
		String newPrinterName = printerNameField.getText();
		newPrinterName = newPrinterName.trim();
		String upperCasePrinter = newPrinterName.toUpperCase();
		
		EASSystemPanel.openTheDatabase(); //Check if database is open, if not, then this will open.
		EASSystemPanel.findPrinterByName(this, upperCasePrinter);
		//Callback is ReturnDBRecords
	}

	/**
	 * Unchanged fields carry their old values, so the record always holds a full new name and
	 * address pair, along with the old pair that identifies the row.
	 */
	private void editPrinterDatabaseEntry() {
	
		editPrntPK prntEdits = new editPrntPK();
		prntEdits.setIPAChange(changeAddress);
		prntEdits.setNameChange(changeName);
		prntEdits.setDescChange(changeDesc);
		
		if (changeName) {
			prntEdits.setNewName(newPrinterName);
		}
		else {
			prntEdits.setNewName(oldName);
		}
		if (changeAddress) {
			prntEdits.setNewIPAdd(newIPAddress);
		} else {
			prntEdits.setNewIPAdd(oldAddress);
		}

		prntEdits.setOldIPAdd(oldAddress);
		prntEdits.setOldName(oldName);
		
		prntEdits.setPrinterDesc(printerDesc.getText());
		
		Vector edits = new Vector();
		if (edits != null) {
			edits.addElement(prntEdits);
		}
		
		EASSystemPanel.openTheDatabase(); //Check if database is open, if not, then this will open.
		EASSystemPanel.editPrinterRecords(edits);
		
		//Get ready to associate new info with accounts
		PrinterPK pk = new PrinterPK();
		pk.setPrinterName(prntEdits.getNewName());
		pk.setPrinterIPAddress(newIPAddress);
		// set the NeedsAuth and NeedsJobOpts flags to true
		pk.setNeedsAuth(true);
		// The printer is flagged to receive authorisations and job options again under its new
		// identity.
		pk.setNeedsJobOpts(true);

		Vector printers = new Vector();
		if (printers != null) {
			printers.addElement(pk);
		}
		EASSystemPanel.closeTheDatabase(); // do this between async calls
		//If the printer name has changed, save the new name into the Associations Database.
		
		if (spew != null) {
			System.err.println("Saving name changes for associations vector " + changeName);
		}

		// The association tab is updated only when the name changed.
		if (changeName) {
			// save updates to users assoc tab
			EASSystemPanel.updatePrinterNameInAssocTab(newPrinterName, oldName); 
		}
		
		edits.removeAllElements();
		edits.clear();
		
		//The Printer needs to be revalidated
		EASSystemPanel.openTheDatabase();
        EASSystemPanel.setPrinterJobOptState(printers);
        EASSystemPanel.setPrinterAuthState(printers);
        EASSystemPanel.closeTheDatabase(); // do this between async calls
		
        // send the EAS server updates to the printer
	    EASSystemPanel.openTheDatabase(); //Check if database is open, if not, then this will open.
		EASSystemPanel.setPrinterConfiguration(this, printers);
		
		printers.removeAllElements();
		printers.clear();
	}

	protected class PrinterDescField extends javax.swing.JTextArea {
		private static final long serialVersionUID = 7526472295622777712L;
		public int cols;

		public PrinterDescField(int cols) {
			// The area shows 2 rows of 20 columns. cols is the character limit, not the visible
			// width.
			super(2, 20);
			this.cols = cols;
		}

		protected javax.swing.text.Document createDefaultModel() {
		return new PrinterDescDocument();
		}

		public class PrinterDescDocument
				extends javax.swing.text.PlainDocument {
				
		   private static final long serialVersionUID = 7526472295622777712L;
		   
		   public void insertString(int offset, String text,
				javax.swing.text.AttributeSet attributes)
					throws javax.swing.text.BadLocationException {
				if (text == null) {
					return;
				}
				// An insert that would pass the limit is rejected whole, not cut short. With cols
				// 80 and 75 characters present, 5 more are accepted and 6 are dropped.
				if (this.getLength() + text.length() <= cols) {
					super.insertString(offset, text, attributes);
				}
			}
		}
	}


	/**
	 * Sends authorisations for each account to its printer. Only the printers that took them are
	 * in printerAuth, and their state is cleared only if at least one took them. printerAuth must
	 * be set before this is called.
	 */
	private void processAuths(Vector v) {
	
		Vector userAssoc = v;
		Iterator iter = userAssoc.iterator();

		while(iter.hasNext()) {
			JbaHttpUsersAccounts p = (JbaHttpUsersAccounts)iter.next();
			this.sendAuthCommandToPrinter(p);
		}

		if (printerAuth.size() > 0) { 
			EASSystemPanel.openTheDatabase(); //Check if database is open, if not, then this will open.
			// clear the printerNeedsState flag for needing Auths
	        EASSystemPanel.clearPrinterAuthState(printerAuth);
	        //set the Printer Last Auth Date 
	        EASSystemPanel.setPrinterLastAuthDate(printerAuth);
	        EASSystemPanel.closeTheDatabase(); // do this between async calls
		}
		
		printerAuth.removeAllElements();
		printerAuth.clear();
		printerAuth = null;			
		
		userAssoc.removeAllElements();
		userAssoc.clear();
		userAssoc = null;
	}


	private void sendAuthCommandToPrinter(JbaHttpUsersAccounts jbaUA) {
	
		try {
			// Port 80 is always used.
			int port = 80;
			JbaHttp jbaHttpConnection = new JbaHttp(jbaUA.getIpAddress(), port);
			// Only printers that report JBA accounting are purged and reloaded. The others are
			// skipped, and their needsAuth flag is left as it was.
			if (jbaHttpConnection.isJbaAccounting()) {
				jbaHttpConnection.setAuthPurge();
				jbaHttpConnection.setAuthAddAccountAndUsers(jbaUA);
				
				//Update printer entry "needsAuth" in database
				PrinterPK p = new PrinterPK();
				p.setPrinterName(jbaUA.getPrinterName());
				p.setNeedsAuth(false);
				p.setPrinterIPAddress(jbaUA.getIpAddress());
				
				printerAuth.add(p);
			}
		} catch (HttpJbaConnectionException e) {
			if (spew != null) {
				System.out.println("sendAuthCommandToPrinter - Http connection failed with: " + e.getMessage());
			}
		} catch (HttpJbaTimeoutException e) {
			if  (spew != null) {
				System.out.println("sendAuthCommandToPrinter - timeout: " + e.getMessage());
			}
		} catch (HttpJbaException e) {
			if (spew != null) {
				System.out.println("sendAuthCommandToPrinter - unknown exception: " + e.getMessage());
			}
		}
	}

	// DBEventListener method
	public void returnDBRecords(final DBEvent e) {	
		
		
        // The panel stops listening on the first reply it receives.
        EASSystemPanel.removeDBEventListener(this);
        
        // The handling touches Swing components, so it runs on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				   
				EASSystemPanel.closeTheDatabase(); // do this between async calls
		        int recType = e.getRecordType();
		        Vector v = e.getDBRecords();
		        // handle record by type
		        switch (recType) {
		        	case DBEvent.PJA_AUTH:
		        		// processAuths adds to this vector and then sets it to null, so a fresh
		        		// one is needed each time.
		        		printerAuth = new Vector();
		                processAuths(v);
		                // The fields are cleared after the authorisations are sent. The dialog
		                // then closes, and the printers tab is validated again; without a dialog
		                // (sendAssociationsToPrinters) the tab that asked is.
		                printerNameField.setText("");
		        		setIPAddress("");
		        		setPrinterDesc("");
		                if (editDlg != null)
		                	editDlg.invokeViewEvent();
		                else
		                	sys.validateDisplay(true);
		                break;
		            case DBEvent.PRT_CONFIG:
		                sendAssociations();
		                break;
		            case DBEvent.PRTNAME_FIND:
		            	// An empty result means no printer has this name, so the edit is written.
		            	// Otherwise the controls are enabled again and the duplicate is reported.
		            	if (v.size() <= 0) {
		            		changeName = true;
		            		editPrinterDatabaseEntry();
		    			} else {
		    				printerNameField.requestFocus();
		    				editDlg.ui(-4, false, 0, 0);
		    				ui(-4, false, 0, 0);
		    				SwingAlert.showAlert(UtilI18N.getText("Msg.PrntNameDup"),
		    					DIALOG_TITLE, 1, 4);
		    			}
		                break;
		            case DBEvent.PRTIPA_FIND:
		            	// An empty result means the address is free. changeAddress is set before
		            	// any name lookup, so a write that follows that lookup still carries the
		            	// address change.
		            	if (v.size() <= 0) {
		    				// Try writing out the new printer configuration to the EAS server.
		            		changeAddress = true;
		            		boolean nameChanged = false;
		    				//First let's check to see if the printer name has changed.
		    				nameChanged = compareNames();
		    				if (nameChanged) {
		    					//Then the printer name has also been changed. So we need to search
		    					//and make sure it is unique.
		    					isNameUnique();
		    				} else {
		    					//The name has not been changed. But we still
		    					//need to write the new address change
		    					//down to the database.
		    					editPrinterDatabaseEntry();
		    				}			
		    			} else {
		    				//the IP address is already in use by another printer.
							ipAddress.requestFocus();
		    				editDlg.ui(-4, false, 0, 0);
		    				ui(-4, false, 0, 0);
		    				SwingAlert.showAlert(UtilI18N.getText("Msg.IPAddDup"),
		    					DIALOG_TITLE, 1, 4);
		    			}
		            	break;
		        }
			}
        });
    }

	public void returnDBIntVal(final DBEvent e) {
	}
	
	public void returnDBLongVal(final DBEvent e) {
	}
		
	/**
	 * With opened true, the fields are disabled and the address display is refreshed from the
	 * stored IPv6 text.
	 */
	public void ui(int state, boolean opened, int openCount, int closeCount) {
		
	 	this.printerNameField.setEnabled(!opened);
	 	this.printerDesc.setEnabled(!opened);
	 	if (opened) {
	 		DnsEvent dnse = new DnsEvent(this);
	 		dnse.setAddress(this.ipAddress.getIPv6Addr());
	 		dnsUpdate(dnse);
	 	}
	 	this.ipAddress.setEnabled(!opened);
	 	this.ipAddress.doLayout();
	}
	
	/**
	 * Gaining focus selects the whole name so typing replaces it, and losing focus clears the
	 * selection.
	 */
	public void focusGained(FocusEvent e){
		this.printerNameField.selectAll();
   	}
	
	public void focusLost(FocusEvent e){
		this.printerNameField.select(0, 0);
   	}
	
}
