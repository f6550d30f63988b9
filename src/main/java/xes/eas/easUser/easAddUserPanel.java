package xes.eas.easUser;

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
 * Panel for collecting a list of users and adding them to the database.
*/ 
public class easAddUserPanel extends JPanel
									implements CancelListener, StatusBarListener
{
	private static final long serialVersionUID = 7526472295622777712L;
	/**
	* The code version.
	*/
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.6 $";
	
	/**
	 * Result codes of the last isValidEntry call; only postErrorDialog reads them, to pick a
	 * message.
	 */
	private static final int NO_ERROR = 0;
	private static final int DUPLICATE_ID_ERROR = -1;
	private static final int LIST_FULL_ERROR = -2;
	private static final int MISSING_ID_ERROR = -3;
	
	private final int INITIAL_ROW_COUNT = 10;
	private final int COLUMN_COUNT = 1;
	/**
	 * Passed to AlphaNumericTextField as the length limit of the user ID field.
	 */
	private final int MAX_USER_ID_LEN = 32;
	
	private final String userColumnNames[] = {UtilI18N.getText("UserToAdd")};
	
	private AlphaNumericTextField userIDField;
	private XesJTable addUsersTable;
	private easAddUserToolbar addToolbar;
	private StatusBar2 statusBar;
	private genericTableModel usersModel; 
	private JScrollPane usersScrollPane;
	private JButton btnClose;
	private JCheckBox addGlobal;
	private JLabel lblAddGlobal;
	
	/**
	 * Holds the pending IDs in table row order; displayUsers rebuilds the table from it, so row i
	 * always shows element i.
	 */
	private Vector<String> newUsers = new Vector<String>();
	private AddUsersDlg listener = null;
	private easUserPanel userPanel = null;
	/**
	 * Set by every isValidEntry call, so it describes the most recent check.
	 */
	private int error = NO_ERROR;
	/**	
	* Constructs the easAddUserPanel.
	* @param listener This is the event listener for the UI.
	* @param userPanel This is the class instance that facilitates the 
	* communication between EAS UI and the EAS Interface. 
	* @stereotype constructor
	*/
	public easAddUserPanel(Object listener, easUserPanel userPanel)
	{
		this.userPanel = userPanel;
		init(listener);
	}
	
	private void init(Object listener)
	{
		// The cast fails with ClassCastException unless listener is an AddUsersDlg; a null only
		// prints a warning.
		this.listener = (AddUsersDlg)listener;
		if(this.listener == null)
			System.out.println("easAddUserPanel: listener is null!");
		addToolbar = new easAddUserToolbar(this);
		JPanel userIDPanel = new JPanel();
		userIDField = new AlphaNumericTextField(MAX_USER_ID_LEN);
		userIDField.requestFocus();
			AddDocumentListener adl = new AddDocumentListener();
			userIDField.getDocument().addDocumentListener(adl);
		// Pressing Enter in the field runs the same handler as the toolbar Add button.
		userIDField.addActionListener( new JEventListener(this, "addItemToList", "actionPerformed") ); 
		userIDPanel.setBorder(BorderFactory.createTitledBorder(UtilI18N.getText("UserID")));
		userIDPanel.add(userIDField);
		JPanel panel1 = new JPanel(new BorderLayout());
		panel1.add(userIDPanel, BorderLayout.CENTER);
		JPanel toolBarPanel = new JPanel(new BorderLayout());
		toolBarPanel.add(addToolbar, BorderLayout.NORTH);
		toolBarPanel.add(panel1, BorderLayout.SOUTH);
		JPanel statusPanel = new JPanel(new BorderLayout());
		statusBar = new StatusBar2(true, false);
		statusBar.setBorder(BorderFactory.createEmptyBorder());
		btnClose = new JButton(UtilI18N.getText("Close"));
		// The raw listener object, not this panel, receives the Close action.
		btnClose.addActionListener(new JEventListener (listener, "closeButtonAction", "actionPerformed") );
		statusPanel.add(statusBar, BorderLayout.CENTER);
		statusPanel.add(btnClose, BorderLayout.EAST);
		statusPanel.setBorder(BorderFactory.createRaisedBevelBorder());
		JPanel userTablePanel = createUsersTable();
		setLayout( new BorderLayout() );
		add(toolBarPanel, BorderLayout.NORTH);
		add(userTablePanel, BorderLayout.CENTER);
		add(statusPanel, BorderLayout.SOUTH);
		// Must come after createUsersTable, since enableComponents reads the table's selection and
		// row count.
		enableComponents();
		statusBar.addCancelListener(this);
		statusBar.enable(new StatusBarEvent(this, false));
		setFocusTraversalPolicyProvider(true);
		setFocusTraversalPolicy(new AddUserTravPolicy());
		// The table is left out of keyboard traversal; AddUserTravPolicy has no entry for it.
		addUsersTable.setFocusable(false);
	}
	/**	
	* Implements the CancelListener interface.
	* @param event This is the cancel event given when the cancel button is pressed. 
	* @stereotype action
	*/
	public void cancel(CancelEvent event)
	{
		userPanel.cancel(event);
	}
	/**	
	* Creates the table that displays the list of users to be added to the database.
	* @returns JPanel This returns the panel that contains the table displays a list
	* of users to be added to the database.
	* @stereotype creator
	*/
	private JPanel createUsersTable()
	{
		JPanel panel = new JPanel();
		// The model starts with zero rows and one column.
		usersModel = new genericTableModel(userColumnNames, new Object[0][1]);
		addUsersTable = new XesJTable (this, INITIAL_ROW_COUNT,  COLUMN_COUNT);
		addUsersTable.setModel(usersModel);
		usersScrollPane = new JScrollPane(addUsersTable);
		// The viewport is sized for INITIAL_ROW_COUNT rows; with a row height of 16 and a vertical
		// spacing of 1 that is 10 * 17 = 170 pixels.
		addUsersTable.setPreferredScrollableViewportSize(new Dimension( addUsersTable.getColumnModel().getTotalColumnWidth(), INITIAL_ROW_COUNT*( addUsersTable.getRowHeight()+addUsersTable.getIntercellSpacing().height ) ));
		addUsersTable.setRowSelectionAllowed(true);
		addUsersTable.getTableHeader().setReorderingAllowed(false);
		lblAddGlobal = new JLabel(UtilI18N.getText("AddUsersGlobal"));
		addGlobal = new JCheckBox();
		JPanel addGlobalPanel = new JPanel();
		addGlobalPanel.setLayout(new BorderLayout());
		addGlobalPanel.add(lblAddGlobal, BorderLayout.CENTER);
		addGlobalPanel.add(addGlobal, BorderLayout.WEST);
		panel.setLayout(new BorderLayout());
		panel.add(addGlobalPanel, BorderLayout.NORTH);
		panel.add(usersScrollPane, BorderLayout.CENTER);
		return panel;
	}
	/**	
	* Implements the table key listener.
	* @param e This is the key up or key down event the user pressed to navigate
	* through the list.
	* @stereotype action
	*/
	public void tableKeyReleased(KeyEvent e)
	{
		int keycode = e.getKeyCode();
		// Arrow keys move the selection, so the button states are refreshed.
		if(keycode == KeyEvent.VK_UP)
			enableComponents();
		else if(keycode == KeyEvent.VK_DOWN)
			enableComponents();
	}
	/**	
	* Implements the table mouse listener.
	* @param e This is the mouse is released.
	* @stereotype action
	*/
	public void tableMouseReleased(MouseEvent e)
	{
		// Only the Delete button depends on a mouse selection change.
		addToolbar.enableDelButton(addUsersTable.getSelectedRow() != -1); 
	}
	/**	
	* Enables the toolbar buttons based on the current selection, entry field and table contents.
	* @stereotype action
	*/
	private void enableComponents()
	{
		addToolbar.enableDelButton( addUsersTable.getSelectedRow() != -1 );
		addToolbar.enableAddButton( userIDField.getText().length()>0 );
		addToolbar.enableApplyButton( isTableNotEmpty() );
	}
		/**	
		* Returns true if the table is not empty.
		* @return boolean.
		* @stereotype action
		*/
	private boolean isTableNotEmpty()
	{
		if( addUsersTable.getRowCount() > 0 ) {
			return true;
		} else {
			return false;
		}
	}
	/**	
	* Adds the listed users to the database. If the global checkbox is selected,
	* the users are also added globally unless the max number of associations
	* would be exceeded, in which case a message is shown.
	* @param e This is the action event.
	* @stereotype action
	*/
	public void addItemsToDatabase(ActionEvent e)
	{
		String entry = userIDField.getText();
		// A valid ID still in the field would be lost, so the user is asked first. An answer of 4
		// aborts with no database access. Any other answer goes on, and resetDefaults then clears
		// the field.
		if(isValidEntry(entry))
		{
			int answer = SwingAlert.showAlert(UtilI18N.getText("?.EntryNotAdded", new String[]{entry}), AddUsersDlg.DIALOG_TITLE, 
				12, 2);
			if(answer == 4)
				return;
		}
		if(isTableNotEmpty())
		{
			// -2: open transaction state
			ui(-2, true, 0, 0);
			easUserPanel.openTheDatabase();
			// Order matters: records are added inside the open transaction, and the global step
			// uses the same list before the commit.
			easUserPanel.addUserRecordsToDatabase(newUsers);
			if(addGlobal.isSelected())
			{
				// The whole batch is checked at once. If it is over the limit, no user is added
				// globally, but the records added above are still committed.
				boolean maxExceeded = EASSystemPanel.isMaxAssociationsReached(0, newUsers.size());
				if(maxExceeded)
					SwingAlert.showAlert(UtilI18N.getText("Msg.MaxAssocExceeded"), AddUsersDlg.DIALOG_TITLE, 1, 4);
				else
					easUserPanel.addUserGlobal(newUsers, this.userPanel);
			}
			easUserPanel.commitDBTransaction();
			easUserPanel.closeTheDatabase();
			// The list is cleared even when the global add was skipped.
			userPanel.validateDisplay(true);
			resetDefaults();
		}
		else
			SwingAlert.showAlert(UtilI18N.getText("Msg.BlankUserNameList"), AddUsersDlg.DIALOG_TITLE, 1, 4);
	}
	/**	
	* Checks to see if there are any valid entries in the entry field or the table
	* that cannot be ignored before closing the dialogue.
	* @return boolean
	* @stereotype action
	*/
	protected boolean isExitOk()
	{
		// Returns true when the dialog may close. If the field holds an ID that fails validation,
		// the check falls through to the table.
		if(userIDField.getText().length() > 0)
		{
			String newUser = userIDField.getText();
			if(isValidEntry(newUser))
			{
				int answer = SwingAlert.showAlert(UtilI18N.getText("?.LossOfDataIgnore"), AddUsersDlg.DIALOG_TITLE, 
					12, 2);
				// An answer of 4 also puts focus back on the field. Only 8 permits exit.
				if(answer == 4)
					userIDField.requestFocus();
				if(answer == 8)
					return true;
				else	
					return false;
			}
		}
		if(isTableNotEmpty())
		{
			int answer = SwingAlert.showAlert(UtilI18N.getText("?.LossOfDataIgnore"), AddUsersDlg.DIALOG_TITLE, 
				12, 2);
			if(answer == 8)
				return true;
			else
				return false;
		}
		return true;
	}
	/**	
	* Checks to see if the new user name is not blank, not a duplicate and fits in the list.
	* @param newUser This is the new user name.
	* @return boolean
	* @stereotype action
	*/
	private boolean isValidEntry(String newUser)
	{
		// Checks run in order: blank, already listed, already in the database, list full. The
		// error code reflects the first one that fails.
		if(newUser == null || newUser.length() == 0)
		{
			error = MISSING_ID_ERROR;
			return false;
		}
		if(newUsers.contains(newUser))
		{
			error = DUPLICATE_ID_ERROR;
			return false;
		}
		// A result of -1 means the ID was not found in the database.
		if(userPanel.dbItemSearch(newUser) != -1)
		{
			error = DUPLICATE_ID_ERROR;
			return false;
		}
		// Capacity is tested against the size before this ID is added.
		if(EASSystemPanel.isMaxUsersReached(newUsers.size()))
		{
			error = LIST_FULL_ERROR;
			return false;
		}
		error = NO_ERROR;
		return true;
	}
	/**	
	* Post an error dialog with the appropriate message.
	* @stereotype action
	*/
	protected void postErrorDialog() 
	{
		// Nothing is shown when the last check passed.
		if(error == NO_ERROR)
			return;
		userIDField.requestFocus();
		statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.EntryInvalid")));
		if(error == MISSING_ID_ERROR)
			SwingAlert.showAlert(UtilI18N.getText("Msg.BlankUserNameField"), AddUsersDlg.DIALOG_TITLE, 1, 4);
		else if(error == LIST_FULL_ERROR)
		{
			Vector<String> msg = new Vector<String>();
			msg.addElement(UtilI18N.getText("Msg.ErrorAddingUsers"));
			// Reports the count the list would reach. With 5 IDs listed, the message shows 6
			// against the available space.
			msg.addElement(UtilI18N.getText("Msg.ExceedsMax.1", new Integer[]{new Integer(newUsers.size() + 1), new Integer(EASSystemPanel.getAvailableUserSpace())}));
			SwingAlert.showAlert(msg, AddUsersDlg.DIALOG_TITLE, 1, 4);
		}
		else if(error == DUPLICATE_ID_ERROR)
			SwingAlert.showAlert(UtilI18N.getText("Msg.UniqueUser"), AddUsersDlg.DIALOG_TITLE, 1, 4);
	}

	/**	
	* Validates the new field entry and adds the new item to the list,
	* or posts an error dialog if the entry is invalid.
	* @param e This is the action event.
	* @stereotype action
	*/
	public void addItemToList(ActionEvent e)
	{
		if(newUsers == null)
			newUsers = new Vector<String>();
		String newUser = userIDField.getText();
		if(isValidEntry(newUser))
		{
			newUsers.addElement(newUser);
			displayUsers(newUsers);
			statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.EntryAddedToList")));
			// Clearing the field fires removeUpdate, which disables the Add button.
			userIDField.setText("");
			userIDField.requestFocus();
		}
		else
			postErrorDialog();
	}
	/**	
	* Removes item(s) from list.
	* @param e This is the action event.
	* @stereotype action
	*/
	public void removeItemFromList(ActionEvent e)
	{
		int userCount = addUsersTable.getSelectedRowCount();
		if(userCount > 0)
		{
			int[] positions = addUsersTable.getSelectedRows();
			// Removes from the highest selected index down, so earlier removals do not shift
			// indices still to be removed. Example: rows {1, 3} are removed as 3, then 1. This
			// relies on getSelectedRows returning indices in ascending order.
			for(int i = 1; i <= userCount; i++)
				newUsers.removeElementAt(positions[userCount - i]);
			displayUsers(newUsers);
			statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.EntriesRemovedFromList")));
		}
	}	
	/**	
	* Displays the context sensitive help for Users Panel.
	* @param e This is the action event.
	* @stereotype action
	*/
	public void OnHelp(ActionEvent e) 
	{
		try
		{
			// A failure to open help is logged and reported in a dialog; it does not propagate to
			// the caller.
			HelpViewer.showHelp("users.htm#adduser");
		}
		catch(Exception ex)
		{
			AppException appException = new AppException(4);
			appException.appendMsg(UtilI18N.getText("Msg.HelpURL"));
			appException.logStackTrace(SOURCE_CODE_VERSION);
			SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"), null, 1, 4);
		}
	}
	/**	
	* Resets default text and state.
	* @stereotype action
	*/
	protected void resetDefaults()
	{
		userIDField.setText("");
		userIDField.requestFocus();
		if(newUsers != null)
			newUsers.removeAllElements();
		// The model is cleared directly rather than through displayUsers. enableComponents
		// follows, so Delete and Apply turn off.
		usersModel.clearTableData();
		enableComponents();
		statusBar.reportStatus(new StatusBarEvent(this, ""));  // Clear the status bar
	}
	/**	
	* Displays the user list in the panel.
	* @param newUsers This is the new list of users.
	* @stereotype action
	*/
	private void displayUsers(Vector<String> newUsers)
	{
		// The table data is rebuilt as a whole from the vector after every change.
		Object queueData[][] = new Object[newUsers.size()][COLUMN_COUNT];
		String queueEntry;
		for(int j = 0; j < newUsers.size(); j++)
		{
			queueEntry = newUsers.elementAt(j);
			queueData[j][0] = queueEntry;    // First column is item names
		}
		usersModel.setData(queueData);
		enableComponents();
	}
	/**
	 * This class implements the Document Listener interface for managing the add button
	 * on the toolbar.
	 * @stereotype inner class
	 */
	protected class AddDocumentListener implements DocumentListener
	{
		/**
		 * Keeps the Add button enabled only while the field has text. This mirrors the rule in
		 * enableComponents.
		 */
		public void insertUpdate(DocumentEvent e) 
		{
			addToolbar.enableAddButton(e.getDocument().getLength()>0);
		}
		public void removeUpdate(DocumentEvent e)
		{
			addToolbar.enableAddButton(e.getDocument().getLength()>0);
		}
		/**
		 * Attribute changes do not alter the text length, so they are ignored.
		 */
		public void changedUpdate(DocumentEvent e){}
	}

	/**
	* Passes the event on to the status bar.
	* @param sbe is the status bar event with the message to be displayed.
	* @stereotype action
	*/
	public void enable(StatusBarEvent sbe)
	{
		statusBar.enable(sbe);
	}
	/**
	* Passes the event on to the status bar.
	* @param sbe is the status bar event with the message to be displayed.
	* @stereotype action
	*/
	public void reportStatus(StatusBarEvent sbe)
	{
		statusBar.reportStatus(sbe);
	}
	/**
	* Passes the event on to the status bar.
	* @param sbe is the status bar event with the message to be displayed.
	* @stereotype action
	*/
	public void reportSupportStatus(StatusBarEvent sbe)
	{
		statusBar.reportSupportStatus(sbe);
	}
	/**
	* Manages the UI.
	* @param state This is the state in which we enable UI components.
	* @param opened This is true if the database is open, false otherwise.
	* @param openCount This is the cumulative duplicate open count.
	* @param closeCount This is the cumulative duplicate close count.
	* @stereotype action
	*/
	public void ui (int state, boolean opened, int openCount, int closeCount)
	{
		// While the database is open, entry, the global option and Close are blocked. addUserBusy
		// depends on the Close button's enabled state.
		userIDField.setEditable( !opened );
		userIDField.setEnabled( !opened );
		btnClose.setEnabled( !opened );
		addGlobal.setEnabled( !opened );
		// Focus returns to the field only once the database is reported closed.
		if(!opened) userIDField.requestFocus();
		
		// -2: open transaction, -3: close transaction, -5: cancelling, -6: stasis
		if( state == -2 )
		{
			statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.AddingUsers")));
			statusBar.startSpinning();
		}
		else if( state == -3 )
		{
			userPanel.displayNumTypes( DBEvent.USERS, statusBar );
		}
		else if( state == -5 )
		{
			statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Cancelled...Ready")));
			userIDField.requestFocus();
		}
		else if( state == EASSystemPanel.STASIS )
		{
			userPanel.displayNumTypes( DBEvent.USERS, statusBar );
			statusBar.stopSpinning();
			System.err.println("Add Users Dialog: state = STASIS" );
		}
	}
	/**
	* Checks to see if addUser is busy.
	* @return boolean, returns true if the Add Users dialog is busy.
	* @stereotype action
	*/
	public boolean addUserBusy()
	{
		// Busy is inferred from the Close button, which only ui() toggles.
		return !( btnClose.isEnabled());
	}
	/**	
	* Class to enable traversal through the AddUsers UI.<br>
	*/
	public class AddUserTravPolicy extends FocusTraversalPolicy
	{
		/**	
		* Gets the default component to focus on the component received.<p>
		* @param focusCycleRoot The focus component root.<p>
		* @return Component the default component to focus on.<p>
		*/
		public Component getDefaultComponent(Container focusCycleRoot)
		{
			return userIDField;
		}
		
		/**	
		* Gets the default first component to focus on the component received.<p>
		* @param focusCycleRoot The focus component root.<p>
		* @return Component the first component to focus on.<p>
		*/
		public Component getFirstComponent(Container focusCycleRoot)
		{
			return userIDField;
		}
		/**	
		* Gets the last component for focusing on the component received.<p>
		* @param focusCycleRoot The focus component root.<p>
		* @return Component the last component to focus on.<p>
		*/
		public Component getLastComponent(Container focusCycleRoot)
		{
			return btnClose;
		}
		/**	
		* Gets the next component for focusing on the component received.<p>
		* @param focusCycleRoot The focus component root.<p>
		* @param aComponent The current component.<p>
		* @return Component the next component to focus on.<p>
		*/
		public Component getComponentAfter(Container focusCycleRoot, Component aComponent)
		{
			// Toolbar indices follow easAddUserToolbar's add order: 0 Add, 1 Delete, 2 Apply, 3
			// separator, 4 Help. Index 3 is never a target, and disabled buttons are skipped.
			if(aComponent == addToolbar.getComponent(0))
			{
				if(addToolbar.getComponent(1).isEnabled())
					return addToolbar.getComponent(1);
				if(addToolbar.getComponent(2).isEnabled())
					return addToolbar.getComponent(2);
				if(addToolbar.getComponent(4).isEnabled())
					return addToolbar.getComponent(4);
				else
					return userIDField;
			}
			else if(aComponent == addToolbar.getComponent(1))
			{
				if(addToolbar.getComponent(2).isEnabled())
					return addToolbar.getComponent(2);
				if(addToolbar.getComponent(4).isEnabled())
					return addToolbar.getComponent(4);
				else
					return userIDField;
			}
			else if(aComponent == addToolbar.getComponent(2))
			{
				if(addToolbar.getComponent(4).isEnabled())
					return addToolbar.getComponent(4);
				else
					return userIDField;
			}
			else if(aComponent == addToolbar.getComponent(4))
				return userIDField;
			else if(aComponent == userIDField)
				return addGlobal;
			else if(aComponent == addGlobal)
				return btnClose;
			else if(aComponent == btnClose)
			{
				if(addToolbar.getComponent(0).isEnabled())
					return addToolbar.getComponent(0);
				if(addToolbar.getComponent(1).isEnabled())
					return addToolbar.getComponent(1);
				if(addToolbar.getComponent(2).isEnabled())
					return addToolbar.getComponent(2);
				if(addToolbar.getComponent(4).isEnabled())
					return addToolbar.getComponent(4);
				else
					return userIDField;
			}
			else
				return addGlobal;
		}
		/**	
		* Gets the previous component for focusing on the component received.<p>
		* @param focusCycleRoot The focus component root.<p>
		* @param aComponent The current component.<p>
		* @return Component the previous component to focus on.<p>
		*/
		public Component getComponentBefore(Container focusCycleRoot, Component aComponent)
		{
			// This is the exact reverse of getComponentAfter, skipping disabled toolbar buttons
			// the same way.
			if(aComponent == btnClose)
				return addGlobal;
			else if(aComponent == addGlobal)
				return userIDField;
			else if(aComponent == userIDField)
			{
				if(addToolbar.getComponent(4).isEnabled())
					return addToolbar.getComponent(4);
				if(addToolbar.getComponent(2).isEnabled())
					return addToolbar.getComponent(2);
				if(addToolbar.getComponent(1).isEnabled())
					return addToolbar.getComponent(1);
				if(addToolbar.getComponent(0).isEnabled())
					return addToolbar.getComponent(0);
				else
					return btnClose;
			}
			else if(aComponent == addToolbar.getComponent(4))
			{
				if(addToolbar.getComponent(2).isEnabled())
					return addToolbar.getComponent(2);
				if(addToolbar.getComponent(1).isEnabled())
					return addToolbar.getComponent(1);
				if(addToolbar.getComponent(0).isEnabled())
					return addToolbar.getComponent(0);
				else
					return btnClose;
			}
			else if(aComponent == addToolbar.getComponent(2))
			{
				if(addToolbar.getComponent(1).isEnabled())
					return addToolbar.getComponent(1);
				if(addToolbar.getComponent(0).isEnabled())
					return addToolbar.getComponent(0);
				else
					return btnClose;
			}
			else if(aComponent == addToolbar.getComponent(1))
			{
				if(addToolbar.getComponent(0).isEnabled())
					return addToolbar.getComponent(0);
				else
					return btnClose;
			}
			else if(aComponent == addToolbar.getComponent(0))
				return btnClose;
			else
				return userIDField;
		}
	}
}
