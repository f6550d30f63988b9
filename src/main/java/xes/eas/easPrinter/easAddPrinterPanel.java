/*
 * Collects new printers in a pending list and writes them to the database in one batch. Entries
 * typed into the name, address and description fields go through isValidEntry, which stores a
 * result code in error; postErrorDialog later turns that code into an alert. Valid entries become
 * PrinterPK objects in newPrinters, and displayPrinters rebuilds the table from that vector each
 * time, so table rows and vector elements always match by position. Applying opens the database
 * through EASSystemPanel, adds the whole vector, commits, closes, asks the owning easPrinterPanel
 * to reload, then empties the list, while that panel forwards its database states to ui whenever
 * the dialog is visible.
 */
package xes.eas.easPrinter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import xes.eas.EASSystem.EASSystemPanel;
import xes.eas.dbe.DBEvent;
import xes.ejb.eas.dbe.PrinterPK;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.connection.IPAddress;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.util.genericTableModel;
import xes.javalib.window.AlphaNumTextField;
import xes.javalib.window.AlphaNumericTextField;
import xes.javalib.window.StatusBar2;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesJTable;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.DnsEvent;
import xes.javalib.window.event.DnsListener;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarListener;

/**
 * Panel for collecting a list of printers (name, IP address, description) and adding them to the
 * database. A printer name that can be looked up fills in its address.
 */
public class easAddPrinterPanel extends JPanel implements CancelListener, StatusBarListener, DnsListener
{
	private static final long serialVersionUID = 7526472295622777712L;
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

	/** Result codes of the last isValidEntry call, read by postErrorDialog. */
	private static final int NO_ERROR = 0;
	private static final int DUPLICATE_NAME_ERROR = -1;
	private static final int LIST_FULL_ERROR = -2;
	private static final int MISSING_NAME_ERROR = -3;
	private static final int INVALID_ADDRESS_ERROR = -4;
	private static final int DUPLICATE_ADDRESS_ERROR = -5;

	/**
	 * Only sizes the visible area: the viewport height is this many rows times row height plus
	 * spacing, and further rows scroll.
	 */
	private final int INITIAL_ROW_COUNT = 10;
	/**
	 * Length limits handed to the name and description field constructors.
	 */
	private final int MAX_PRINTER_ID_LEN = 48;
	private final int MAX_PRT_DESC_LEN = 80;

	/**
	 * Column order must match the order displayPrinters fills each row: name, address,
	 * description.
	 */
	private final String printerColumnNames[] = { UtilI18N.getText("Printer_Name"),
			UtilI18N.getText("IPaddress"), UtilI18N.getText("PrinterDesc") };

	private AlphaNumTextField printerNameField;
	private IPAddress ipAddress;
	private AlphaNumericTextField printerDesc;
	private XesJTable addPrintersTable;
	private easAddPrinterToolbar addToolbar;
	private StatusBar2 statusBar;
	private genericTableModel printersModel;
	private JButton btnClose;

	/** The pending printers, in table row order. */
	private Vector<PrinterPK> newPrinters = new Vector<PrinterPK>();
	/**
	 * Owning panel, used for stored-printer duplicate lookups, for cancel handling and for the
	 * reload after applying.
	 */
	private easPrinterPanel printerPanel = null;
	/**
	 * Written by every isValidEntry call and read afterwards by postErrorDialog, so the two must
	 * run in that order on the same entry.
	 */
	private int error = NO_ERROR;

	public easAddPrinterPanel(Object listener, easPrinterPanel printerPanel)
	{
		this.printerPanel = printerPanel;
		init(listener);
	}

	private void init(Object listener)
	{
		addToolbar = new easAddPrinterToolbar(this);
		printerNameField = new AlphaNumTextField(MAX_PRINTER_ID_LEN, true);
		printerNameField.setColumns(16);
		// Name lookups report back through dnsUpdate, which fills the address field.
		printerNameField.addDnsListener(this);
		// Add is re-enabled or disabled on each edit of the name, without waiting for
		// enableComponents.
		printerNameField.getDocument().addDocumentListener(new AddDocumentListener());
		// Pressing Enter in the name field is routed to addItemToList, the same as Add.
		printerNameField.addActionListener(new JEventListener(this, "addItemToList", "actionPerformed"));
		ipAddress = new IPAddress();
		printerDesc = new AlphaNumericTextField(MAX_PRT_DESC_LEN);
		printerDesc.setColumns(20);
		JPanel fields = new JPanel();
		fields.add(titled(printerNameField, "Printer_Name"));
		fields.add(titled(ipAddress, "IPaddress"));
		fields.add(titled(printerDesc, "PrinterDesc"));
		JPanel toolBarPanel = new JPanel(new BorderLayout());
		toolBarPanel.add(addToolbar, BorderLayout.NORTH);
		toolBarPanel.add(fields, BorderLayout.SOUTH);

		statusBar = new StatusBar2(true, false);
		statusBar.setBorder(BorderFactory.createEmptyBorder());
		btnClose = new JButton(UtilI18N.getText("Close"));
		// Close is handled by the listener given to the constructor, not by this panel.
		btnClose.addActionListener(new JEventListener(listener, "closeButtonAction", "actionPerformed"));
		JPanel statusPanel = new JPanel(new BorderLayout());
		statusPanel.add(statusBar, BorderLayout.CENTER);
		statusPanel.add(btnClose, BorderLayout.EAST);
		statusPanel.setBorder(BorderFactory.createRaisedBevelBorder());

		// Starts with zero rows; displayPrinters replaces the data wholesale.
		printersModel = new genericTableModel(printerColumnNames, new Object[0][3]);
		addPrintersTable = new XesJTable(this, INITIAL_ROW_COUNT, 3);
		addPrintersTable.setModel(printersModel);
		addPrintersTable.setPreferredScrollableViewportSize(new Dimension(addPrintersTable.getColumnModel().getTotalColumnWidth(),
				INITIAL_ROW_COUNT * (addPrintersTable.getRowHeight() + addPrintersTable.getIntercellSpacing().height)));
		addPrintersTable.getTableHeader().setReorderingAllowed(false);
		// Not focusable, so typing stays in the entry fields.
		addPrintersTable.setFocusable(false);

		setLayout(new BorderLayout());
		add(toolBarPanel, BorderLayout.NORTH);
		add(new JScrollPane(addPrintersTable), BorderLayout.CENTER);
		add(statusPanel, BorderLayout.SOUTH);
		// With nothing selected, an empty name and an empty list, Delete, Add and Apply all start
		// disabled.
		enableComponents();
		statusBar.addCancelListener(this);
		statusBar.enable(new StatusBarEvent(this, false));
	}

	private static JPanel titled(JComponent c, String key)
	{
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createTitledBorder(UtilI18N.getText(key)));
		panel.add(c);
		return panel;
	}

	public void cancel(CancelEvent event)
	{
		printerPanel.cancel(event);
	}

	/** A name that was looked up gives the address. */
	public void dnsUpdate(DnsEvent event)
	{
		ipAddress.updateIPAddress(event.getAddress());
		ipAddress.setIPv6Addr(event.getAddress());
	}

	public void tableKeyReleased(KeyEvent e)
	{
		enableComponents();
	}

	public void tableMouseReleased(MouseEvent e)
	{
		enableComponents();
	}

	private void enableComponents()
	{
		// Delete needs a selected row, Add a non-empty name, Apply at least one pending printer.
		addToolbar.enableDelButton(addPrintersTable.getSelectedRow() != -1);
		addToolbar.enableAddButton(printerNameField.getText().length() > 0);
		addToolbar.enableApplyButton(!newPrinters.isEmpty());
	}

	/**
	 * Checks, in this order: a name, one not listed or stored (case ignored), a valid address, one
	 * not listed or stored, and room below MAX_PRINTERS.
	 */
	private boolean isValidEntry(String name, String address)
	{
		error = NO_ERROR;
		// Only the first failing check is recorded, e.g. a blank name with a bad address reports
		// MISSING_NAME_ERROR alone. The address check reads the field's own isValidAddress, not
		// the address argument, and printerPanel.dbItemSearch also scrolls to and selects any
		// matching stored row.
		if (name.length() == 0)
			error = MISSING_NAME_ERROR;
		else if (isListed(name, null) || printerPanel.dbItemSearch(name, null) != -1)
			error = DUPLICATE_NAME_ERROR;
		else if (!ipAddress.isValidAddress())
			error = INVALID_ADDRESS_ERROR;
		else if (isListed(null, address) || printerPanel.dbItemSearch(null, address) != -1)
			error = DUPLICATE_ADDRESS_ERROR;
		else if (EASSystemPanel.isMaxPrintersReached(newPrinters.size()))
			error = LIST_FULL_ERROR;
		return error == NO_ERROR;
	}

	private boolean isListed(String name, String address)
	{
		// One argument is always null here; equalsIgnoreCase(null) and equals(null) are false, so
		// only the given value is compared, with names ignoring case and addresses compared
		// exactly.
		for (PrinterPK p : newPrinters)
			if (p.getPrinterName().equalsIgnoreCase(name) || p.getPrinterIPAddress().equals(address))
				return true;
		return false;
	}

	private boolean isFieldValid()
	{
		// Both values are trimmed, so a name of only spaces counts as missing.
		return isValidEntry(printerNameField.getText().trim(), ipAddress.extractIPAddress().trim());
	}

	protected void postErrorDialog()
	{
		// Nothing to show when the last check passed.
		if (error == NO_ERROR)
			return;
		printerNameField.requestFocus();
		statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.EntryInvalid")));
		if (error == MISSING_NAME_ERROR)
			SwingAlert.showAlert(UtilI18N.getText("Msg.PrntNameBlank"), addPrintersDlg.DIALOG_TITLE, 1, 4);
		else if (error == DUPLICATE_NAME_ERROR)
			SwingAlert.showAlert(UtilI18N.getText("Msg.PrntNameDup"), addPrintersDlg.DIALOG_TITLE, 1, 4);
		else if (error == INVALID_ADDRESS_ERROR)
			SwingAlert.showAlert(UtilI18N.getText("Msg.InvalidIPAdd"), addPrintersDlg.DIALOG_TITLE, 1, 4);
		else if (error == DUPLICATE_ADDRESS_ERROR)
			SwingAlert.showAlert(UtilI18N.getText("Msg.IPAddDup"), addPrintersDlg.DIALOG_TITLE, 1, 4);
		else if (error == LIST_FULL_ERROR)
		{
			Vector<String> msg = new Vector<String>();
			msg.addElement(UtilI18N.getText("Msg.ErrorAddingPrinters"));
			// The first number counts the entry being added: with 5 printers listed it shows 6,
			// next to getAvailableUserSpace().
			msg.addElement(UtilI18N.getText("Msg.ExceedsMax.1", new Integer[] { Integer.valueOf(newPrinters.size() + 1),
					Integer.valueOf(EASSystemPanel.getAvailableUserSpace()) }));
			SwingAlert.showAlert(msg, addPrintersDlg.DIALOG_TITLE, 1, 4);
		}
	}

	/**
	 * Adds the listed printers to the database; a valid entry still in the fields is left out after
	 * a yes.
	 */
	public void addItemsToDatabase(ActionEvent e)
	{
		// A valid entry still in the fields was never added to the list; when the prompt returns
		// 4, applying stops here with list and fields untouched.
		if (isFieldValid() && SwingAlert.showAlert(UtilI18N.getText("?.EntryNotAdded",
				new String[] { printerNameField.getText().trim() }), addPrintersDlg.DIALOG_TITLE, 12, 2) == 4)
			return;
		// Checked after the prompt, so an entry typed but never added still leaves the list empty.
		if (newPrinters.isEmpty())
		{
			SwingAlert.showAlert(UtilI18N.getText("Msg.BlankPrinterList"), addPrintersDlg.DIALOG_TITLE, 1, 4);
			return;
		}
		// Disables the fields and Close and starts the spinner before the database calls;
		// addPrinterBusy reports true until a later ui call passes opened false.
		ui(-2, true, 0, 0);
		EASSystemPanel.openTheDatabase();
		EASSystemPanel.addPrinterRecordsToDatabase(newPrinters);
		EASSystemPanel.commitDBTransaction();
		EASSystemPanel.closeTheDatabase();
		// true forces the owning panel to reload even when its row count already matches.
		printerPanel.validateDisplay(true);
		// after the database calls that are given newPrinters
		resetDefaults();
	}

	public void addItemToList(ActionEvent e)
	{
		if (isFieldValid())
		{
			PrinterPK p = new PrinterPK();
			p.setPrinterName(printerNameField.getText().trim());
			p.setPrinterIPAddress(ipAddress.extractIPAddress().trim());
			// The description is stored untrimmed and may be empty.
			p.setPrinterDesc(printerDesc.getText());
			newPrinters.addElement(p);
			displayPrinters();
			statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.EntryAddedToList")));
			// Clearing comes last and puts focus back in the name field for the next entry.
			clearFields();
		}
		else
			postErrorDialog();
	}

	public void removeItemFromList(ActionEvent e)
	{
		// getSelectedRows lists rows in ascending order, which the backward loop relies on.
		int[] positions = addPrintersTable.getSelectedRows();
		// from the last selected row backwards, so the others stay valid
		for (int i = positions.length - 1; i >= 0; i--)
			newPrinters.removeElementAt(positions[i]);
		// With no selection nothing changes and no status is shown.
		if (positions.length > 0)
		{
			displayPrinters();
			statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.EntriesRemovedFromList")));
		}
	}

	public void OnHelp(ActionEvent e)
	{
		EASSystemPanel.showHelp("printers.htm", SOURCE_CODE_VERSION);
	}

	/** True when the dialog may close: a valid entry or a list not applied is lost only after a yes. */
	boolean isExitOk()
	{
		// Typed text that fails validation does not count as data to lose, but any listed printer
		// does; only a prompt result of 8 allows closing. isFieldValid here also updates error and
		// may select a row in the owning panel.
		if ((printerNameField.getText().length() > 0 && isFieldValid()) || !newPrinters.isEmpty())
			return SwingAlert.showAlert(UtilI18N.getText("?.LossOfDataIgnore"), addPrintersDlg.DIALOG_TITLE, 12, 2) == 8;
		return true;
	}

	private void clearFields()
	{
		// The address is reset through both setters, the same pair dnsUpdate fills.
		printerNameField.setText("");
		ipAddress.updateIPAddress("");
		ipAddress.setIPv6Addr("");
		printerDesc.setText("");
		printerNameField.requestFocus();
	}

	void resetDefaults()
	{
		clearFields();
		newPrinters.removeAllElements();
		displayPrinters();
		statusBar.reportStatus(new StatusBarEvent(this, ""));
	}

	private void displayPrinters()
	{
		// Rebuilt from newPrinters each time, so row j is always element j, which
		// removeItemFromList relies on.
		Object[][] data = new Object[newPrinters.size()][];
		for (int j = 0; j < newPrinters.size(); j++)
		{
			PrinterPK p = newPrinters.elementAt(j);
			data[j] = new Object[] { p.getPrinterName(), p.getPrinterIPAddress(), p.getPrinterDesc() };
		}
		printersModel.setData(data);
		// Button states are refreshed because list size and selection may have changed.
		enableComponents();
	}

	/** Add follows the name field. */
	protected class AddDocumentListener implements DocumentListener
	{
		public void insertUpdate(DocumentEvent e)
		{
			addToolbar.enableAddButton(e.getDocument().getLength() > 0);
		}

		public void removeUpdate(DocumentEvent e)
		{
			addToolbar.enableAddButton(e.getDocument().getLength() > 0);
		}

		public void changedUpdate(DocumentEvent e)
		{
		}
	}

	/**
	 * Status bar events received from outside go straight to this panel's own status bar.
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

	/** While the database is open the fields and Close are off; addPrinterBusy reads Close. */
	public void ui(int state, boolean opened, int openCount, int closeCount)
	{
		// opened true disables entry and Close; a later call with opened false turns them back on.
		printerNameField.setEnabled(!opened);
		ipAddress.setEnabled(!opened);
		printerDesc.setEnabled(!opened);
		btnClose.setEnabled(!opened);
		// -2 reports adding and spins, -3 shows the printer count, -5 reports the cancel, and
		// STASIS shows the count and stops the spinner.
		if (state == -2)
		{
			statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.AddingPrinters")));
			statusBar.startSpinning();
		}
		else if (state == -3)
		{
			printerPanel.displayNumTypes(DBEvent.PRINTERS, statusBar);
		}
		else if (state == -5)
		{
			statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Cancelled...Ready")));
		}
		else if (state == EASSystemPanel.STASIS)
		{
			printerPanel.displayNumTypes(DBEvent.PRINTERS, statusBar);
			statusBar.stopSpinning();
		}
	}

	public boolean addPrinterBusy()
	{
		return !btnClose.isEnabled();
	}
}
