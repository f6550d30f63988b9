/*
 * Edits associations, each a row of printer, account and user, using two parallel structures: the
 * vectors stored and pending hold the String[] rows, and storedModel and pendingModel show copies
 * of them made by showRows. Because the two stay in the same order, a selected table row index is
 * also an index into its vector. populateTables opens the database, asks the EASSystemPanel
 * wrappers for records and closes it again; the records come back through returnDBRecords, which
 * fills stored or one of the combo boxes. addAssocToList grows pending, applyChangesToDatabase
 * writes and clears it, and removeAssocFromDB trims it or deletes stored rows. ui() turns the
 * controls off while the database is open, and enableComponents then narrows Delete, Apply and
 * Authorization by their toolbar positions.
 */
package xes.eas.easAcct;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;

import xes.eas.EASSystem.EASSystemPanel;
import xes.eas.dbe.DBEvent;
import xes.eas.dbe.DBEventListener;
import xes.eas.easPrinter.easEditPrinterPanel;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.util.genericTableModel;
import xes.javalib.window.StatusBar2;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarListener;

/**
 * The associations of the accounts being edited, as rows {printer, account, user}. A row is made
 * from an account, a user and a printer chosen in the combo boxes ('*' means every user or
 * printer); it is listed below the stored rows until Apply writes it. Delete removes the selected
 * stored rows from the database, and the selected listed rows from the list. Without accounts it
 * edits every association, and an account is chosen among those in the database or '*'.
 */
public class easAssocPanel extends JPanel implements StatusBarListener, DBEventListener
{
	/**
	 * Also passed to showHelp along with the help page, in OnHelp.
	 */
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";	// used by error log

	private static final String DIALOG_TITLE = UtilI18N.getText("Title.EditAssoc");

	/**
	 * returnDBRecords puts this first in the user, printer and account boxes; displayAccounts
	 * never adds it, so a fixed account list offers no '*'.
	 */
	private static final String ALL = "*";

	/**
	 * The column order matches the String[] rows built in addAssocToList, so a row array can be
	 * shown as it is.
	 */
	private final String[] columnNames = { UtilI18N.getText("Printer_Name"),
			UtilI18N.getText("AccountIDNoColon"), UtilI18N.getText("UserIDNoColon") };

	/** easAssocToolbar or easEditAssocToolbar: 0 Add, 1 Delete, 2 Apply, 3 Authorization. */
	private JToolBar toolbar;
	private JComboBox cboAccount = new JComboBox();
	private JComboBox cboUser = new JComboBox();
	private JComboBox cboPrinter = new JComboBox();
	/**
	 * Both models start empty. Only showRows refills them, each time from the whole vector in
	 * order, which keeps table row positions equal to vector positions.
	 */
	private genericTableModel storedModel = new genericTableModel(columnNames, new Object[0][3]);
	private genericTableModel pendingModel = new genericTableModel(columnNames, new Object[0][3]);
	private JTable storedTable;
	private JTable pendingTable;
	private StatusBar2 statusBar;
	private JButton btnClose;

	/** The accounts being edited; null for every account. */
	private Vector accounts;
	/** The stored rows, as shown; elements are String[]{printer, account, user}. */
	private Vector stored = new Vector();
	/** The rows added to the list and not yet applied. */
	private Vector pending = new Vector();
	/** The tab the editor was opened from. */
	private EASSystemPanel sys;

	/**
	 * Dialog mode: Close goes to dlg, and the account box offers only the given accounts.
	 */
	public easAssocPanel(easEditAssocDlg dlg, Vector accounts, EASSystemPanel sys)
	{
		init(dlg, accounts, sys, new easAssocToolbar(this));
	}

	/**
	 * The editor of every association, shown with the given toolbar (whose listener hands its
	 * buttons on to this panel) and without the Close button of the dialog.
	 */
	public easAssocPanel(JToolBar toolbar, EASSystemPanel sys)
	{
		init(null, null, sys, toolbar);
	}

	private void init(easEditAssocDlg dlg, Vector accounts, EASSystemPanel sys, JToolBar toolbar)
	{
		this.toolbar = toolbar;
		this.sys = sys;

		JPanel choices = new JPanel(new GridLayout(1, 3));
		choices.add(titled(cboAccount, "AccountIDNoColon"));
		choices.add(titled(cboUser, "UserIDNoColon"));
		choices.add(titled(cboPrinter, "Printer_Name"));
		JPanel north = new JPanel(new BorderLayout());
		north.add(toolbar, BorderLayout.NORTH);
		north.add(choices, BorderLayout.SOUTH);

		storedTable = createTable(storedModel);
		pendingTable = createTable(pendingModel);
		JPanel tables = new JPanel(new GridLayout(2, 1));
		tables.add(titled(new JScrollPane(storedTable), "Associations"));
		tables.add(titled(new JScrollPane(pendingTable), "AssocToAdd"));

		// Cancel on the status bar is reported to the tab, sys.
		statusBar = new StatusBar2(true, false);
		statusBar.setBorder(BorderFactory.createEmptyBorder());
		statusBar.addCancelListener(sys);
		statusBar.enable(new StatusBarEvent(this, false));
		btnClose = new JButton(UtilI18N.getText("Close"));
		btnClose.addActionListener(new JEventListener(dlg, "closeButtonAction", "actionPerformed"));
		// Without a dialog the button is hidden but kept, because editAssocBusy reads its enabled
		// flag, which ui() still sets.
		btnClose.setVisible(dlg != null);
		JPanel statusPanel = new JPanel(new BorderLayout());
		statusPanel.add(statusBar, BorderLayout.CENTER);
		statusPanel.add(btnClose, BorderLayout.EAST);
		statusPanel.setBorder(BorderFactory.createRaisedBevelBorder());

		setLayout(new BorderLayout());
		add(north, BorderLayout.NORTH);
		add(tables, BorderLayout.CENTER);
		add(statusPanel, BorderLayout.SOUTH);

		// The dialog's first showDialog() loads nothing, so the given accounts are loaded here.
		if (accounts != null)
			displayAccounts(accounts);
		// Runs after displayAccounts so the association query is limited to the given accounts;
		// with accounts null it loads every association and also the account ids.
		populateTables();
	}

	private static JPanel titled(Component c, String key)
	{
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(UtilI18N.getText(key)));
		panel.add(c, BorderLayout.CENTER);
		return panel;
	}

	private JTable createTable(genericTableModel model)
	{
		JTable table = new JTable(model);
		// The viewport is sized to four rows. With Swing's default row height of 16 and intercell
		// height of 1, that is 4 * 17 = 68 pixels.
		table.setPreferredScrollableViewportSize(new Dimension(table.getPreferredScrollableViewportSize().width,
				4 * (table.getRowHeight() + table.getIntercellSpacing().height)));
		// Fixed columns keep view column positions equal to the model's printer, account, user
		// order.
		table.getTableHeader().setReorderingAllowed(false);
		// Every selection change in either table re-evaluates Delete.
		table.getSelectionModel().addListSelectionListener(e -> enableComponents());
		return table;
	}

	/**
	 * Delete follows the selection, Apply the list; the stored associations can be sent to the
	 * printers while none is listed unapplied.
	 */
	private void enableComponents()
	{
		// Delete needs a selection in either table; for example, 0 stored and 2 listed rows
		// selected still enables it.
		toolbar.getComponent(1).setEnabled(storedTable.getSelectedRowCount() + pendingTable.getSelectedRowCount() > 0);
		// Apply and Authorization are always opposite: a listed row enables Apply and disables
		// sending until it is written.
		toolbar.getComponent(2).setEnabled(!pending.isEmpty());
		toolbar.getComponent(3).setEnabled(pending.isEmpty());
	}

	private void showRows(genericTableModel model, Vector rows)
	{
		// Each element is cast to String[], so the vectors must hold only such rows or this throws
		// ClassCastException.
		Object[][] data = new Object[rows.size()][];
		for (int j = 0; j < rows.size(); j++)
			data[j] = (String[])rows.elementAt(j);
		model.setData(data);
	}

	private static boolean contains(Vector rows, String[] row)
	{
		// Arrays.equals compares position by position, so rows match only when printer, account
		// and user are equal strings in the same order.
		for (Object r : rows)
			if (Arrays.equals((String[])r, row))
				return true;
		return false;
	}

	/**
	 * Shows the account ids being edited: they are the choices of the account box.
	 */
	public void displayAccounts(Vector accountIDs)
	{
		// Copies the vector, so later changes to the caller's vector do not reach this panel; the
		// old box items are dropped first.
		accounts = new Vector(accountIDs);
		cboAccount.removeAllItems();
		for (Object id : accounts)
			cboAccount.addItem(id);
	}

	/**
	 * Loads the stored rows of the accounts, and the users and printers (and without accounts, the
	 * accounts) to choose from. The wrappers answer at once, on this thread, through
	 * returnDBRecords.
	 */
	public void populateTables()
	{
		// One open and close brackets all the retrievals. Each returnDBRecords call has already
		// run by the time the next line starts.
		EASSystemPanel.openTheDatabase();
		EASSystemPanel.retrieveAssocDbRecords(this, accounts);
		EASSystemPanel.retrieveIdRecords(this, DBEvent.USERS);
		EASSystemPanel.retrieveIdRecords(this, DBEvent.PRINTERS);
		if (accounts == null)
			EASSystemPanel.retrieveIdRecords(this, DBEvent.ACCOUNTS);
		EASSystemPanel.closeTheDatabase();
		// Re-evaluated after the reload, because stored and the tables may have changed.
		enableComponents();
	}

	public void returnDBRecords(DBEvent e)
	{
		Vector records = e.getDBRecords();
		if (e.getRecordType() == DBEvent.ASSOC)
		{
			// Keeps the record vector itself, so removeAssocFromDB reads the deleted rows from
			// this same object.
			stored = records;
			showRows(storedModel, stored);
			return;
		}
		// Any type other than USERS or PRINTERS fills the account box; in practice that is the
		// ACCOUNTS reply sent without accounts.
		JComboBox box = (e.getRecordType() == DBEvent.USERS) ? cboUser
				: (e.getRecordType() == DBEvent.PRINTERS) ? cboPrinter : cboAccount;
		box.removeAllItems();
		box.addItem(ALL);
		for (Object id : records)
			box.addItem(id);
	}

	public void returnDBIntVal(DBEvent e)
	{
	}

	public void returnDBLongVal(DBEvent e)
	{
	}

	/**
	 * Lists the row of the chosen printer, account and user, unless it is stored or listed
	 * already or the associations would exceed their maximum.
	 */
	public void addAssocToList(ActionEvent e)
	{
		// The array order must match columnNames.
		String[] row = { (String)cboPrinter.getSelectedItem(), (String)cboAccount.getSelectedItem(),
				(String)cboUser.getSelectedItem() };
		// A row equal to a stored or listed one is refused. Otherwise the limit is checked for one
		// more than the listed count; for example, 2 listed rows asks about 3.
		if (contains(stored, row) || contains(pending, row))
		{
			SwingAlert.showAlert(UtilI18N.getText("Msg.UniqueAssoc"), DIALOG_TITLE, 1, 4);
		}
		else if (EASSystemPanel.isMaxAssociationsReached(pending.size() + 1, 0))
		{
			SwingAlert.showAlert(UtilI18N.getText("Msg.MaxAssocExceeded"), DIALOG_TITLE, 1, 4);
		}
		else
		{
			pending.addElement(row);
			showRows(pendingModel, pending);
			statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.EntryAddedToList")));
		}
		// Runs on every branch, so the first listed row turns Apply on and Authorization off.
		enableComponents();
	}

	/**
	 * Drops the selected listed rows; deletes the selected stored rows after a yes (8), then
	 * reloads.
	 */
	public void removeAssocFromDB(ActionEvent e)
	{
		// Listed rows are dropped without asking. getSelectedRows gives ascending indexes that are
		// also pending positions; for {1, 3}, 3 goes first, so 1 still names the same row.
		int[] positions = pendingTable.getSelectedRows();
		// backwards, so the positions still left stay valid
		for (int i = positions.length - 1; i >= 0; i--)
			pending.removeElementAt(positions[i]);
		if (positions.length > 0)
		{
			showRows(pendingModel, pending);
			statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.EntriesRemovedFromList")));
		}
		// Stored positions are read before any database change, while they still match stored.
		positions = storedTable.getSelectedRows();
		if (positions.length > 0
				&& SwingAlert.showAlert(UtilI18N.getText("?.ConfirmAssocDelete"), DIALOG_TITLE, 12, 2) == 8)
		{
			// Collects the stored String[] rows themselves, in selection order, for the delete
			// call.
			Vector rows = new Vector();
			for (int i = 0; i < positions.length; i++)
				rows.addElement(stored.elementAt(positions[i]));
			EASSystemPanel.openTheDatabase();
			EASSystemPanel.deleteAssocDbRecords(rows);
			EASSystemPanel.closeTheDatabase();
			// Reloading replaces stored and its table with what the database now holds.
			populateTables();
		}
		enableComponents();
	}

	/**
	 * Writes the listed rows, then shows them among the stored ones.
	 */
	public void applyChangesToDatabase(ActionEvent e)
	{
		EASSystemPanel.openTheDatabase();
		// Writes every listed row, then commits before closing.
		EASSystemPanel.addAssocRecordsToDatabase(pending);
		EASSystemPanel.commitDBTransaction();
		EASSystemPanel.closeTheDatabase();
		// Cleared only after the write, so the reload shows these rows as stored and
		// enableComponents turns Authorization back on.
		pending.removeAllElements();
		pendingModel.clearTableData();
		populateTables();
	}

	/** Sends the printers that need them their associations. */
	public void setPrinterAuthorization(ActionEvent e)
	{
		// sys is the tab passed to the constructor.
		easEditPrinterPanel.sendAssociationsToPrinters(sys);
	}

	public void OnHelp(ActionEvent e)
	{
		EASSystemPanel.showHelp("associations.htm", SOURCE_CODE_VERSION);
	}

	/**
	 * True while the database work runs: only ui() turns Close off and on.
	 */
	public boolean editAssocBusy()
	{
		// Correct only because ui() keeps Close off exactly while opened is true, even when the
		// button is hidden.
		return !btnClose.isEnabled();
	}

	/**
	 * 8 when the dialog may close: listed rows that are not applied are lost, so that needs a yes.
	 */
	public int isExitOk()
	{
		if (pending.isEmpty())
			return 8;
		// Returns the answer as it is, so callers compare it with 8 as they do for the empty case.
		return SwingAlert.showAlert(UtilI18N.getText("?.LossOfDataIgnore"), DIALOG_TITLE, 12, 2);
	}

	public void cleanUp()
	{
		// Drops listed rows without asking; the loss question belongs to isExitOk, which comes
		// first.
		pending.removeAllElements();
		pendingModel.clearTableData();
		storedTable.clearSelection();
		statusBar.reportStatus(new StatusBarEvent(this, ""));
		enableComponents();
	}

	/**
	 * Follows the database state: the controls are off while it is open.
	 */
	public void ui(int state, boolean opened, int openCount, int closeCount)
	{
		// every toolbar component except the last one (Help)
		Component[] c = toolbar.getComponents();
		// Every control is first switched by the open state; enableComponents then narrows Delete,
		// Apply and Authorization once the database is closed.
		for (int i = 0; i < c.length - 1; i++)
			c[i].setEnabled(!opened);
		cboAccount.setEnabled(!opened);
		cboUser.setEnabled(!opened);
		cboPrinter.setEnabled(!opened);
		btnClose.setEnabled(!opened);
		if (!opened)
			enableComponents();

		// The spinner started for state -2 stops only at STASIS; state -5 changes the message and
		// leaves the spinner as it is.
		if (state == -2)
		{
			statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.DBBusy")));
			statusBar.startSpinning();
		}
		else if (state == -5)
		{
			statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Cancelled...Ready")));
		}
		else if (state == EASSystemPanel.STASIS)
		{
			statusBar.reportStatus(new StatusBarEvent(this, ""));
			statusBar.stopSpinning();
		}
	}

	/**
	 * The tab reads this to show its import message and the association count.
	 */
	public StatusBar2 getStatusBar()
	{
		return statusBar;
	}

	/**
	 * These StatusBarListener calls arrive from the tab's statusSupport and go to this panel's own
	 * status bar.
	 */
	public void enable(StatusBarEvent sbe)
	{
		statusBar.enable(sbe);
	}

	public void reportStatus(StatusBarEvent sbe)
	{
		statusBar.reportStatus(sbe);
	}

	public void reportSupportStatus(StatusBarEvent sbe)
	{
		statusBar.reportSupportStatus(sbe);
	}
}
