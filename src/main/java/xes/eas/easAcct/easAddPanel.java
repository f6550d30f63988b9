package xes.eas.easAcct;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import xes.eas.EASSystem.EASSystemPanel;
import xes.eas.dbe.DBEvent;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.util.genericTableModel;
import xes.javalib.window.AlphaNumericTextField;
import xes.javalib.window.StatusBar2;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesJTable;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarListener;

/**
 * Class:        easAddPanel
 * Description:  Creates a JPanel area to be displayed in the dialog
 *               box for adding accounts to the database.
 *               
 */
public class easAddPanel extends JPanel implements CancelListener, StatusBarListener{
    private static final long serialVersionUID = 7526472295622777712L;

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.6 $";    // used by error log

    /** 
     * Error Code 0. No error has occurred. 
     */
    private static final int NO_ERROR = 0; 
    
    /**
     * Error Code -1. Duplicate account ID. 
     */
    private static final int DUPLICATE_ID_ERROR = -1; 
    
    /**
     * Error Code -2. Exceeds maximum number of accounts.  
     */
    private static final int LIST_FULL_ERROR = -2; 
    
    /**
     * Error Code -3. Missing account id. 
     */
    private static final int MISSING_ID_ERROR = -3; 
    
    /*
     * # of rows initially shown in the Add Accounts table.
     */
	private final int INITIAL_ROW_COUNT = 10;
	
	/*
     * # of cols in the Accounts table.
     */
    private final int COLUMN_COUNT = 1;

    /*
     * Max # of chars in an account ID
     */
    private final int MAX_ACCOUNT_ID_LEN = 32;
    
    /*
     * The header information for the table columns
     */
    private final String acctColumnNames[] = { UtilI18N.getText("AccountToAdd") };

    /*
     * The text entry field
     */
    private AlphaNumericTextField accountIDField;

    /*
     * List of defined accounts
     */
    private XesJTable addAcctsTable;

    /*
     * Toolbar object used
     */
    private easAddToolbar addToolbar;

    /*
     * StatusBar object used
     */
    private StatusBar2 statusBar;

    /*
     * The data model used by the table
     */
    private genericTableModel acctsModel;

    /*
     * The scrollpane for the table
     */
    private JScrollPane acctsScrollPane;

    /**
     * Button for Closing the Dialog
     */
    private JButton btnClose;
    
    /**
     * Adds the added accounts to the global list.
     */
    private JCheckBox addGlobal;
    
    /**
     * Description of the Task
     */
    private JLabel lblAddGlobal;
    
    /*
     * Variables used to track accounts
     */
    private Vector<String> newAccounts = new Vector<String>();

    /**
     * The listener to the add account dialog panel. 
     */
    private addAcctsDlg listener = null;
    
    /**
     * The accounts panel the new accounts are added for.
     */
    private easAcctPanel accountPanel = null;

    /**
     * The error code assigned when performing validity checks. 
     */
	private int error = NO_ERROR; 
    
    /**
     * listener must be an addAcctsDlg or null; any other type fails the cast in init with a
     * ClassCastException. A null listener is only reported on standard output.
     */
    public easAddPanel(Object listener, easAcctPanel accountPanel){
    	this.accountPanel = accountPanel;
        init(listener);
    }

    /**
     *  Specifies the window area layout
     *
      */
    private void init(Object listener) {
    	
        this.listener = (addAcctsDlg)listener;
        
        if(this.listener == null)
        	System.out.println("easAddPanel: listener is null!");
        
        /* Create toolbar
         */
        addToolbar = new easAddToolbar(this);

        /* Create the top controls
         */
        JPanel accountIDPanel = new JPanel();
        // The field is limited to MAX_ACCOUNT_ID_LEN (32) characters, so isValidEntry never sees a
        // longer ID typed here.
        accountIDField = new AlphaNumericTextField(MAX_ACCOUNT_ID_LEN);
        accountIDField.requestFocus();
        AddDocumentListener adl = new AddDocumentListener();
        accountIDField.getDocument().addDocumentListener(adl);
        // The handler is named by string, so this name must stay in step with the public method
        // addItemToList.
        accountIDField.addActionListener(new JEventListener(this, "addItemToList", "actionPerformed"));
        accountIDPanel.setBorder(BorderFactory.createTitledBorder(UtilI18N.getText("AccountID")));
        accountIDPanel.add(accountIDField);
        
        JPanel fieldPanel = new JPanel(new BorderLayout());
        fieldPanel.add(accountIDPanel, BorderLayout.CENTER);
        
        
        JPanel toolBarPanel = new JPanel( new BorderLayout() );
        toolBarPanel.add(addToolbar, BorderLayout.NORTH);
        toolBarPanel.add(fieldPanel, BorderLayout.SOUTH);

        /* Create bottom contorls
         */
        JPanel statusPanel = new JPanel( new BorderLayout());

        statusBar = new StatusBar2(true, false);
        statusBar.setBorder(BorderFactory.createEmptyBorder());

        btnClose = new JButton( UtilI18N.getText("Close") );
        // The close handler is looked up by name on the dialog passed in, not on this panel.
        btnClose.addActionListener(new JEventListener(listener, "closeButtonAction", "actionPerformed"));

        /* Assemble Status panel
         */
        statusPanel.add(statusBar, BorderLayout.CENTER);
        statusPanel.add(btnClose, BorderLayout.EAST);
        statusPanel.setBorder(BorderFactory.createRaisedBevelBorder());

        /* Create the accounts list
         */
        JPanel acctTablePanel = createAcctsTable();

        /* Assemble Dialog
         */
        this.setLayout(new BorderLayout());
        this.add(toolBarPanel, BorderLayout.NORTH);
        this.add(acctTablePanel, BorderLayout.CENTER);
        this.add(statusPanel, BorderLayout.SOUTH);

        // Set the toolbar appropriately
        enableComponents();

        // Status Watcher
        statusBar.addCancelListener(this);
		// set initially to false disabled by default
		statusBar.enable(new StatusBarEvent(this,false));
		
		// Must run after createAcctsTable and the status bar are built, because it clears
		// acctsModel and reports to statusBar.
		resetDefaults();
				
//		 implement traversal policy
        this.setFocusTraversalPolicyProvider(true);
		// The policy never returns the table, so making the table unfocusable keeps Tab from
		// landing on a component the policy cannot step away from.
		this.setFocusTraversalPolicy( new AddAccountTravPolicy() );
		addAcctsTable.setFocusable(false);
    }
    
	public void cancel(CancelEvent event) {
		accountPanel.cancel(event);
	}

    /**
     *  Creates the panel holding the accounts table and the global check box.
     *
     * @return    the assembled panel
     */
    private JPanel createAcctsTable() {
        JPanel panel = new JPanel();

        // The model starts with zero rows and one column; rows only come from displayAccounts.
        acctsModel = new genericTableModel(acctColumnNames, new Object[0][COLUMN_COUNT]);

        addAcctsTable = new XesJTable(this, INITIAL_ROW_COUNT, COLUMN_COUNT);
        addAcctsTable.setModel(acctsModel);

        acctsScrollPane = new JScrollPane(addAcctsTable);
        // The viewport shows INITIAL_ROW_COUNT rows. With a 16 pixel row height and 1 pixel
        // spacing, that is 10 * (16 + 1) = 170 pixels high.
        addAcctsTable.setPreferredScrollableViewportSize(
                new Dimension(
                        addAcctsTable.getColumnModel().getTotalColumnWidth(),
                                (INITIAL_ROW_COUNT) * (addAcctsTable.getRowHeight() +
                        addAcctsTable.getIntercellSpacing().height)));

        addAcctsTable.setRowSelectionAllowed(true);
        addAcctsTable.getTableHeader().setReorderingAllowed(false);
        lblAddGlobal = new JLabel( UtilI18N.getText("AddAcctsGlobal"));
        addGlobal = new JCheckBox();
        JPanel addGlobalPanel = new JPanel();
        addGlobalPanel.setLayout(new BorderLayout());
        addGlobalPanel.add(lblAddGlobal, BorderLayout.CENTER);
        addGlobalPanel.add(addGlobal, BorderLayout.WEST);
        
        panel.setLayout(new BorderLayout());
        panel.add(addGlobalPanel, BorderLayout.NORTH);
        panel.add(acctsScrollPane, BorderLayout.CENTER);
        return panel;
    }

	/**
	 * Handler for key events
	 * @param e The associated event
	 */
	public void tableKeyReleased( KeyEvent e ) {
        int keycode = e.getKeyCode();

        if( keycode == KeyEvent.VK_UP ) {
                enableComponents();
        }
        else if( keycode == KeyEvent.VK_DOWN ) {
                enableComponents();
        }
	}

	/**
	 * Handler for mouse events
	 *
	 * @param e  The associated event
	 */
	public void tableMouseReleased( MouseEvent e ) {
        addToolbar.enableDelButton(addAcctsTable.getSelectedRow() != -1);
	}

    /**
     *  Enables and Disables componets based on the state of the dialog
     */
	private void enableComponents(){
		addToolbar.enableDelButton(addAcctsTable.getSelectedRow() != -1);
		// Add is enabled only while the field holds text; AddDocumentListener keeps this in step
		// as the user types.
		addToolbar.enableAddButton(accountIDField.getText().length() > 0);
		addToolbar.enableApplyButton(isTableNotEmpty());
	}
    
    /**
     * Determines if the accounts table contains any rows of data.
     * 
     * @return True if it is not empty; otherwise, false.
     */
    private boolean isTableNotEmpty() {
    	if (addAcctsTable.getRowCount() > 0)
    		return true;
    	return false;
    }
    
    /**
     * isExitOk - Determines if user has any unsaved data. If so, then prompt to alert
     * that loss of data will occur.  
     * @return true if user agrees to discard the data or if no data is outstanding
     */
    protected boolean isExitOk()
    {			
    	// Text in the field that fails isValidEntry (blank, duplicate or over the limit) raises no
    	// prompt here; the check falls through to the pending list.
    	if(accountIDField.getText().length() > 0)
    	{
    		String newAccount = accountIDField.getText();
    		if(isValidEntry(newAccount))
    		{
	    		// Only answer 8 lets the exit go ahead; answer 4 also puts focus back in the field
	    		// before refusing.
	    		int answer =  SwingAlert.showAlert(UtilI18N.getText( "?.LossOfDataIgnore"), addAcctsDlg.DIALOG_TITLE, 12, 2);
				if ( answer == 4)
					accountIDField.requestFocus();
				
				if ( answer == 8) 
    				return true;
				else
					return false;
    		}
    	}
    	// Pending rows that have not been applied need the same confirmation before exit.
    	if(isTableNotEmpty())
    	{
    		int answer =  SwingAlert.showAlert(UtilI18N.getText( "?.LossOfDataIgnore" ), addAcctsDlg.DIALOG_TITLE, 12, 2);
    		if ( answer == 8) 
				return true;
			else
				return false;
    	}
    	// Passed all the checks
       	return true;
    }

    /**
	 * Checks to see if a new account meets the requirements to be added to the database:
	 * 
     * a) New account is not blank
     * b) New account does not exist in the new accounts table
     * c) New account does not exist in the database
     * d) Number of new account entries and existing accounts does not exceed MAX
	 * 
     * @param newAccount - the string entry of a new account intended to be added
	 * @return True if the entry is valid; otherwise, false.
	 */
	public boolean isValidEntry(String newAccount){
		
		// The checks run in this order, so a blank entry reports MISSING_ID_ERROR before any
		// duplicate or limit test. The result is left in error for postErrorDialog.
		if (newAccount == null || newAccount.length() == 0) {
			error = MISSING_ID_ERROR;
			return false;
		}

		if (newAccounts.contains(newAccount)) {
			error = DUPLICATE_ID_ERROR;
			return false;
		}
		
		// Any result other than -1 counts as the ID already being in the database.
		if(accountPanel.dbItemSearch(newAccount) != -1){
			error = DUPLICATE_ID_ERROR;
			return false;
 		}

		// The limit is tested with the count of pending entries only, after the duplicate checks.
		if (EASSystemPanel.isMaxAccountsReached(newAccounts.size())) {
			error = LIST_FULL_ERROR;
			return false;
		}
		error = NO_ERROR;
		return true;
	}

	/**
	 * Posts a message when an entry is invalid. 
	 */
	protected void postErrorDialog() {
		
		// This relies on error having been set by the most recent isValidEntry call.
		if(error == NO_ERROR)
			return;

		accountIDField.requestFocus();
		statusBar.reportStatus(new StatusBarEvent(this,UtilI18N.getText("Msg.EntryInvalid")));
		
        // Post a message depending on error.
		if (error == MISSING_ID_ERROR) // missing data
		{
            SwingAlert.showAlert(UtilI18N.getText("Msg.BlankAcctNameField"), addAcctsDlg.DIALOG_TITLE, 1, 4);
		} else if (error == LIST_FULL_ERROR) // exceeds maximum
		{
            Vector<String> msg = new Vector<String>();
	        msg.addElement(UtilI18N.getText("Msg.ErrorAddingAccounts"));
          	// The reported count includes the rejected entry. For example, with 5 pending the
          	// message shows 6 together with the available space.
          	msg.addElement(UtilI18N.getText("Msg.ExceedsMax.1",new Integer[]{new Integer(newAccounts.size() + 1), new Integer(EASSystemPanel.getAvailableUserSpace()) }));
            SwingAlert.showAlert(msg, addAcctsDlg.DIALOG_TITLE, 1, 4);
		} else if (error == DUPLICATE_ID_ERROR)
		{ // duplicate error ID
            SwingAlert.showAlert(UtilI18N.getText("Msg.UniqueAcct"), addAcctsDlg.DIALOG_TITLE, 1, 4);
		}
	}
	
	/**
	* adds the account item to the database   
	* @param e an ActionEvent object
	*/
	public void addItemsToDatabase(ActionEvent e) {
		
		String entry = accountIDField.getText();
		if(isValidEntry(entry))
		{
			// A valid entry means the typed ID has not been added to the list yet. Answer 4
			// cancels the whole apply; any other answer applies the list without it. Text that is
			// not valid goes straight on without a prompt.
			int answer =  SwingAlert.showAlert(UtilI18N.getText("?.EntryNotAdded", new String[]{entry}), addAcctsDlg.DIALOG_TITLE, 12, 2);
			if ( answer == 4)
				return;	
		}
			
		// When the list is empty, nothing is written. Otherwise ui(-2, true, ...) disables Close,
		// so addAccountsBusy reports true until ui is called with opened false.
		if(isTableNotEmpty()){

			// We are adding locally and globally
			// disable the appropriate gui components
			// to prevent further input.
			ui(-2, true, 0, 0);
			
			// open the database
			easAcctPanel.openTheDatabase();
			
			// Add the new accounts
			easAcctPanel.addAccountRecordsToDatabase(newAccounts);
	
			// Evaluate if we are also adding these items globally then go ahead
			// and add them.
			if(addGlobal.isSelected()){
				
				// Check if adding more accounts will exceed the allotted max
				// allowable account membership in the global list.
				// true if the current global list is at its maximum
				boolean maxExceeded = EASSystemPanel.isMaxAssociationsReached(newAccounts.size(),0);
				
				// Going over the limit skips only the global add; the local records written above
				// remain.
				if (maxExceeded) {
					SwingAlert.showAlert(UtilI18N.getText("Msg.MaxAssocExceeded"),
									addAcctsDlg.DIALOG_TITLE, 1, 4);
				}
				else{
					easAcctPanel.addAcctGlobal(newAccounts);
				}
			}
	
			// The commit runs on both paths of the global check.
			easAcctPanel.commitDBTransaction();
						
			// Close the database
			easAcctPanel.closeTheDatabase();
					
			// Refresh the accounts panel
			accountPanel.validateDisplay(true);
			
			// resetDefaults empties newAccounts, so it must stay after the database calls that are
			// given that vector.
			resetDefaults();
						
		}
		else{
            SwingAlert.showAlert(UtilI18N.getText("Msg.BlankAcctNameList"), addAcctsDlg.DIALOG_TITLE, 1, 4);
         }	
	}

	/**
	 * add the account item to the list.
         *
	 * @param e an ActionEvent object
	 */
    public void addItemToList(ActionEvent e) {

		// newAccounts is created at declaration; this only rebuilds it if it has become null.
		if(newAccounts == null)
			newAccounts = new Vector<String>();
		
		String newAccount = accountIDField.getText();
        if(isValidEntry(newAccount))
        {
	        // displayAccounts rebuilds the whole table from the vector, so table row i always
	        // matches element i.
	        newAccounts.addElement( newAccount );
            displayAccounts(newAccounts);
			statusBar.reportStatus(new StatusBarEvent(this,UtilI18N.getText("Msg.EntryAddedToList")));

			
			// Reset the account ID entry field
			
	        accountIDField.setText("");
			accountIDField.requestFocus();
        }
        else 
        {
			// Post an error message and leave the entry in the add
			// mode
			postErrorDialog();
        }
    }

	/**
	 * Removes the account item from the list
	 *
	 * @param e  an ActionEvent object
	 */
    public void removeItemFromList(ActionEvent e){
		int acctCount = addAcctsTable.getSelectedRowCount();

		if(acctCount > 0){
			// getSelectedRows returns indices in ascending order, and each index is also a
			// position in newAccounts because the rows mirror the vector.
			int[] positions = addAcctsTable.getSelectedRows();
			// remove from the last selected row backwards so indices stay valid
			for(int i = 1; i <= acctCount; i++)
		    newAccounts.removeElementAt(positions[acctCount - i]);
            displayAccounts(newAccounts);
	        statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.EntriesRemovedFromList")));
		}
    }

	/**
	 *  Calls up a webpage from an internally specified file.
	 *
	 * @param  e  an ActionEvent object
	 */
	public void OnHelp(ActionEvent e) {
		// call the Help window
		try {
                        // A failure to show help is logged with SOURCE_CODE_VERSION and shown to
                        // the user; it does not propagate.
                        HelpViewer.showHelp("accounts.htm");
		} catch (Exception ex) {
            AppException appException = new AppException(4);
            appException.appendMsg(UtilI18N.getText("Msg.HelpURL"));
            appException.logStackTrace(SOURCE_CODE_VERSION);
            SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"), null,
                    1, 4);
		}
	}

	/**
	 *  Resets defaults.
	 */
	protected void resetDefaults(){

        /*
         * Reset defaults
         */
        accountIDField.setText("");
		accountIDField.requestFocus();

	/*
	 * Reset account vector and table model
	 */
	if(newAccounts != null){
			newAccounts.removeAllElements();
			newAccounts.clear();
	}
	// The model holds its own array built by displayAccounts, so it must be cleared separately
	// from the vector.
	acctsModel.clearTableData();
	
	
	// With the field and the list empty, this disables Add, Del and Apply.
	enableComponents();

	statusBar.reportStatus(new StatusBarEvent(this,""));

    }

    /**
     *  Display accounts in the table
     *
     * @param  newAccounts  the accounts to display
     */
    private void displayAccounts(Vector<String> newAccounts) {
		int j;
		String queueEntry;

		// An empty vector gives a zero-row table, which disables Apply through enableComponents.
		Object[][] queueData = new Object[newAccounts.size()][COLUMN_COUNT];

		for (j = 0; j < newAccounts.size(); j++) {
	    	queueEntry = newAccounts.elementAt(j);
			queueData[j][0] = queueEntry;
		}
		acctsModel.setData(queueData);
		enableComponents();
    }

    /**
     *  Incorporates Document Listeners to enable reactive UI elements
     *
     */
    protected class AddDocumentListener implements DocumentListener {
    	/**
    	 * Required for a DocumentListener. Not used for this class.
		 */
    	public void changedUpdate(DocumentEvent e) {}
    
	    /**
		 * Handles insertions into the document. When a document item is added, 
		 * enable the ADD button.
		 * 
		 * @param e - the associated document event
		 */
	    public void insertUpdate(DocumentEvent e) {
    		// Both insert and remove recompute the flag from the document length, so pastes and
    		// clears keep Add in step.
    		addToolbar.enableAddButton(e.getDocument().getLength() > 0);
	    }

    	/**
    	 * Handles removals from the document. When the document becomes empty, 
    	 * disable the ADD button.
    	 * 
    	 * @param  e - the associated document event
		 */
    	public void removeUpdate(DocumentEvent e) {
    		addToolbar.enableAddButton(e.getDocument().getLength() > 0);
    	}
    }
    
	/**
	 * Method:		enable( StatusBarEvent sbe)
	 * 
	 * @param sbe	enables the selected operation in the status bar.
	 *  
	 */
	public void enable(StatusBarEvent sbe) {
		statusBar.enable(sbe);
	}


	/**
	 * Method:		reportStatus( StatusBarEvent sbe)
	 * 
	 * @param sbe	sets the text string in the status bar of the dialog.
	 *  
	 */
	public void reportStatus(StatusBarEvent sbe) {
		statusBar.reportStatus(sbe);
	}


	/**
	 * Method:		reportSupportStatus( StatusBarEvent sbe)
	 * 
	 * @param sbe	sets the text string in the support status bar of the dialog.
	 *  
	 */
	public void reportSupportStatus(StatusBarEvent sbe) {
		statusBar.reportSupportStatus(sbe);
	}

	/**
	 * Method:		ui()
	 *
	 * @param		state 	Controls state of UI
     * @param       opened  true while an operation is running; disables input
     * @param       openCount
     * @param       closeCount
     */
	public void ui(int state, boolean opened, int openCount, int closeCount) {
		// Only the field, Close and the check box are locked; the toolbar buttons keep their
		// current state.
		accountIDField.setEditable(!opened);
        accountIDField.setEnabled(!opened);
		btnClose.setEnabled(!opened);
        addGlobal.setEnabled(!opened);
        if (!opened)
            accountIDField.requestFocus();

		// Each state code sets its own status text or spinner; other codes only toggle the inputs
		// above.
		if (state == -2) {
			// add accounts

			statusBar.reportStatus(new StatusBarEvent(this,UtilI18N.getText("Msg.AddingAccounts")));
			statusBar.startSpinning();
		} else if (state == -3) {
			accountPanel.displayNumTypes(DBEvent.ACCOUNTS,statusBar);
		} else if (state == -5) {	// cancel
			statusBar.reportStatus(new StatusBarEvent(this,UtilI18N.getText("Cancelled...Ready")));
			accountIDField.requestFocus();
		} else if (state == EASSystemPanel.STASIS) {
			accountPanel.displayNumTypes(DBEvent.ACCOUNTS, statusBar);
			statusBar.stopSpinning();
			System.err.println("Add Accounts Dialog: state = STASIS");
		}
	}

	/**
	 * Requests a focus to the text field.
	 */
	public void setFocus() {
		accountIDField.requestFocus();
	}

	/**
	 * Determines if the the busy thread from the add function is running.
	 * 
	 * @return True if the add operations are running; otherwise, false.
	 */
	public boolean addAccountsBusy() {
		// The busy state is read from Close, which only ui enables or disables.
		return (!btnClose.isEnabled());
	}
	
	/**
	 * Defines the traversal policy of widgets on this panel. 
	 */
	public class AddAccountTravPolicy extends FocusTraversalPolicy {
		/**
		 * @see	java.awt.FocusTraversalPolicy.getDefaultComponent
		 */
		public Component getDefaultComponent(Container focusCycleRoot) {
			return accountIDField;
		}
		/**
		 * @see java.awt.FocusTraversalPolicy.getComponentAfter()
		 */
		public Component getComponentAfter(Container focusCycleRoot,
				Component aComponent) {

			// The indices follow the order of the toolbar: 0 Add, 1 Del, 2 Apply, 3 the separator,
			// 4 Help. Disabled buttons are skipped, and the field is the fallback.
			if (aComponent == addToolbar.getComponent(0)){ // Add
				// see if next is enabled or we go on.
				if (addToolbar.getComponent(1).isEnabled()) // Del
					return addToolbar.getComponent(1);
				else if (addToolbar.getComponent(2).isEnabled()) // Apply
					return addToolbar.getComponent(2);
				else if (addToolbar.getComponent(4).isEnabled()) // Help
					return addToolbar.getComponent(4);
				else 
					return accountIDField;
			}
			else if (aComponent == addToolbar.getComponent(1)){ // Del
				if (addToolbar.getComponent(2).isEnabled()) // Apply
					return addToolbar.getComponent(2);
				else if (addToolbar.getComponent(4).isEnabled()) // Help
					return addToolbar.getComponent(4);
				else 
					return accountIDField;
			}
			else if (aComponent == addToolbar.getComponent(2)){ // Apply
				if (addToolbar.getComponent(4).isEnabled()) // Help
					return addToolbar.getComponent(4);
				else 
					return accountIDField;
			}
			else if (aComponent == addToolbar.getComponent(4)) // Help
				return accountIDField;
			else if (aComponent == accountIDField)
				return addGlobal;
			else if (aComponent == addGlobal)
				return btnClose;
			else if (aComponent == btnClose){
				// From Close, focus wraps to the first enabled toolbar button.
				if (addToolbar.getComponent(0).isEnabled()) // Add
					return addToolbar.getComponent(0);
				else if (addToolbar.getComponent(1).isEnabled()) // Del
					return addToolbar.getComponent(1);
				else if (addToolbar.getComponent(2).isEnabled()) // Apply
					return addToolbar.getComponent(2);
				else if (addToolbar.getComponent(4).isEnabled()) // Help
					return addToolbar.getComponent(4);
				else 
					return accountIDField;
			}
			else
				return addGlobal;
		}
		/**
		 * @see java.awt.FocusTraversalPolicy.getComponentBefore()
		 */
		public Component getComponentBefore(Container focusCycleRoot,
				Component aComponent) {
			// This is the reverse of getComponentAfter. Unknown components go back to the field,
			// while getComponentAfter sends them to the check box.
			if (aComponent == btnClose)
				return addGlobal;
			else if (aComponent == addGlobal)
				return accountIDField;
			else if (aComponent == accountIDField){
				if (addToolbar.getComponent(4).isEnabled()) // Help
					return addToolbar.getComponent(4);
				else if (addToolbar.getComponent(2).isEnabled()) // Apply
					return addToolbar.getComponent(2);
				else if (addToolbar.getComponent(1).isEnabled()) // Del
					return addToolbar.getComponent(1);
				else if (addToolbar.getComponent(0).isEnabled()) // Add
					return addToolbar.getComponent(0);
				else 
					return btnClose;
			}
			else if (aComponent == addToolbar.getComponent(4)){// Help
				if (addToolbar.getComponent(2).isEnabled()) // Apply
					return addToolbar.getComponent(2);
				else if (addToolbar.getComponent(1).isEnabled()) // Del
					return addToolbar.getComponent(1);
				else if (addToolbar.getComponent(0).isEnabled()) // Add
					return addToolbar.getComponent(0);
				else 
					return btnClose;
			}
			else if (aComponent == addToolbar.getComponent(2)){ // Apply
				if (addToolbar.getComponent(1).isEnabled()) // Del
					return addToolbar.getComponent(1);
				else if (addToolbar.getComponent(0).isEnabled()) // Add
					return addToolbar.getComponent(0);
				else 
					return btnClose;
			}
			else if (aComponent == addToolbar.getComponent(1)){ // Del
				if (addToolbar.getComponent(0).isEnabled()) // Add
					return addToolbar.getComponent(0);
				else 
					return btnClose;
			}
			else if (aComponent == addToolbar.getComponent(0)) // Add
				return btnClose;
			else
				return accountIDField;
		}
		/**
		 * @see	java.awt.FocusTraversalPolicy.getFirstComponent(Container)
		 */
		public Component getFirstComponent(Container focusCycleRoot) {
			return accountIDField;
		}
		/**
		 * @see	java.awt.FocusTraversalPolicy.getLastComponent(Container)
		 */
		public Component getLastComponent(Container focusCycleRoot) {
			return btnClose;
		}
	}

}
