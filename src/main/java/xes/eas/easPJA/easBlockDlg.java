/*
 * Shows one block of raw accounting records (10 media, 14 scan, 18 scan to net) in a modal dialog
 * for a given printer, account, user and record id. The seven-argument constructor stores the
 * query values and then calls init, which builds the matching empty table model, opens the
 * database and calls the matching easPJAPanel retrieval between openTheDatabase and
 * closeTheDatabase. The display methods share blockModel and replace its rows from a Vector of
 * records, converting lengths to inches when the listener is not metric. Closing the dialog only
 * hides it.
 */
package xes.eas.easPJA;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import xes.ejb.eas.dbe.RawMediaPJAPK;
import xes.ejb.eas.dbe.RawNetPJAPK;
import xes.ejb.eas.dbe.RawScanPJAPK;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.util.Format;
import xes.javalib.util.genericTableModel;
import xes.javalib.window.SwingAlert;

public class easBlockDlg extends JDialog {

	private static final long serialVersionUID = 7526472295622777712L;

	private static final String DIALOG_TITLE = "";
	/**
	 * Header labels are looked up through UtilI18N once per dialog instance; their order must
	 * match the column indices written in displayMediaRawData, and the scan and net arrays
	 * likewise match their display methods.
	 */
	private final String[] mediaColumnNames = {UtilI18N.getText("RecordID"),
											   UtilI18N.getText("Printer_Name"),
											   UtilI18N.getText("AccountIDNoColon"),	
											   UtilI18N.getText("UserIDNoColon"),
										       UtilI18N.getText("MediaTypeNoColon"),
										       UtilI18N.getText("MediaWidth"),	
										       UtilI18N.getText("MediaLength"),
										       UtilI18N.getText("MediaArea"),	
										       UtilI18N.getText("MediaSheets"),
										       UtilI18N.getText("TimeStamp")};
	private final String[] scanColumnNames = {UtilI18N.getText("RecordID"),
			  								  UtilI18N.getText("Printer_Name"),
			  								  UtilI18N.getText("AccountIDNoColon"),
			  								  UtilI18N.getText("UserIDNoColon"),
			  								  UtilI18N.getText("ScanTime"),
			  								  UtilI18N.getText("ScanFileSize"),
			  								  UtilI18N.getText("ScanMediaWidth"),
			  								  UtilI18N.getText("ScanMediaLength"),
			  								  UtilI18N.getText("ScanSheets"),
											  UtilI18N.getText("TimeStamp")};
	private final String[] netColumnNames = {UtilI18N.getText("RecordID"),
											 UtilI18N.getText("Printer_Name"),
											 UtilI18N.getText("AccountIDNoColon"),
											 UtilI18N.getText("UserIDNoColon"),
											 UtilI18N.getText("ScanToNetDestination"),
											 UtilI18N.getText("ScanToNetCount"),
											 UtilI18N.getText("TimeStamp")}; 
	/**
	 * These counts must equal the lengths of the matching name arrays (10, 10 and 7), since they
	 * size both the empty initial model and each row built by the display methods.
	 */
	private final int MEDIA_COLUMN_COUNT = 10;
	private final int SCAN_COLUMN_COUNT = 10;
	private final int NET_COLUMN_COUNT = 7;
	/**
	 * Only used to size the visible table height, for example 3 rows with the default 16 pixel row
	 * height and 1 pixel spacing give 3 * (16 + 1) = 51 pixels.
	 */
	private final int INITIAL_ROW_COUNT = 3;
	
	private JButton btnClose;
	/**
	 * Set by casting the constructor's listener in init; it supplies the unit setting and the inch
	 * conversions used by the display methods.
	 */
	private easPJAPanel listener;
	private JTable blockTable;
	private genericTableModel blockModel;
	private JScrollPane blockScrollPane;
	private easBlockPanel blockPanel;
	private String printer, account, user;
	private long recoid;
	/**
	 * Selects which table init builds and which retrieval it runs; the two-argument constructor
	 * leaves it 0, so no table is added and no retrieval is called.
	 */
	private int columnBlock;
	private Frame parent;
	
	/**
	 * Leaves printer, account and user null and recoid 0, so init still opens and closes the
	 * database but runs no query.
	 */
	public easBlockDlg(Frame frame, Object listener) {
		super(frame);
		this.parent = frame;
		init(listener);
	}
	
	/**
	 * Creates a modal dialog showing the raw records of the given block
	 * (10 = media, 14 = scan, 18 = scan to net).
	 *
	 */
	public easBlockDlg(Frame frame, Object listener, String printer, String account, String user, long recoid, int block) {
		super(frame);
		this.parent = frame;
		this.printer = printer;
		this.account = account;
		this.user = user;
		this.columnBlock = block;
		this.recoid = recoid;
		// init must come last because it reads columnBlock and the query values set just above.
		init(listener);
	}

	/**
	 * Initializes the dialog.
	 */
	@SuppressWarnings("serial")
	public void init(Object listener) {
		// Keeps the dialog at least its packed preferred size: with preferred 600x300 and a resize
		// to 500x350, width becomes 600 and height stays 350. setSize is called only when one
		// dimension is too small, so a resize that already fits does not trigger another.
		ComponentListener compListener =
			new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {

				int width = easBlockDlg.this.getSize().width;
				int height = easBlockDlg.this.getSize().height;

				if (easBlockDlg.this.getSize().width < easBlockDlg.this.getPreferredSize().width) {
					width = easBlockDlg.this.getPreferredSize().width;
				}

				if (easBlockDlg.this.getSize().height < easBlockDlg.this.getPreferredSize().height) {
					height = easBlockDlg.this.getPreferredSize().height;
				}

				if (easBlockDlg.this.getSize().width < easBlockDlg.this.getPreferredSize().width ||
					easBlockDlg.this.getSize().height < easBlockDlg.this.getPreferredSize().height) {
					easBlockDlg.this.setSize(width, height);
				}
			}
		};

		addComponentListener(compListener);
		// The method names passed to JEventListener here and for the Close button must match the
		// public handlers below.
		addWindowListener(new JEventListener(this, "windowClosing", "windowClosing"));
		setTitle(DIALOG_TITLE);
		// Being modal, showDialog's setVisible(true) blocks its caller until one of the handlers
		// hides the dialog.
		setModal(true);

		JPanel mainPanel = new JPanel(new BorderLayout(), false);
		JPanel buttonPanel = new JPanel(false);
		JPanel southPanel = new JPanel(new BorderLayout());
		
		// The listener must be an easPJAPanel; any other object makes this cast throw
		// ClassCastException.
		this.listener = (easPJAPanel) listener;
		
		blockPanel = new easBlockPanel(this);
		// The table and blockModel must exist before the query below, because the display methods
		// fill blockModel. A block other than 10, 14 or 18 adds no table, runs no query and leaves
		// blockModel null.
		if (columnBlock == 10)
			blockPanel.add(createMediaTable());
		else if (columnBlock == 14)
			blockPanel.add(createScanTable());
		else if (columnBlock == 18)
			blockPanel.add(createNetTable());	
		
 		// The database is opened before and closed after the retrieval, so all three retrieval
 		// calls run inside that window.
 		easPJAPanel.openTheDatabase();
 		// The query values go in a fixed order: printer, account, user, then recoid as a decimal
 		// string such as "42".
 		Vector v = new Vector();
 		   
 		v.add(printer);
 		v.add(account);
 		v.add(user);
 		v.add(""+recoid);
 		if (columnBlock == 10)
 			easPJAPanel.retrieveMediaRawFromDB(this.listener, v);
 		else if (columnBlock == 14)
 			easPJAPanel.retrieveScanRawFromDB(this.listener, v);
 		else if (columnBlock == 18)
 			easPJAPanel.retrieveNetRawFromDB(this.listener, v);
 		
		easPJAPanel.closeTheDatabase();

		// create the Close button
		btnClose = new JButton(UtilI18N.getText("Close"));
		btnClose.addActionListener(new JEventListener(this, "onClose", "actionPerformed"));
		
		// build the layout
		mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		mainPanel.add(blockPanel, BorderLayout.CENTER);
		mainPanel.add(southPanel, BorderLayout.SOUTH);

		southPanel.add(buttonPanel, BorderLayout.NORTH);

		FlowLayout buttonLayout = new FlowLayout();
		buttonLayout.setAlignment(FlowLayout.RIGHT);
		buttonPanel.setLayout(buttonLayout);
		buttonPanel.add(btnClose);

		getContentPane().add(mainPanel, BorderLayout.CENTER);

		// pack sets the dialog to its preferred size, which the resize listener then treats as the
		// minimum.
		pack();
	}

	private JPanel createMediaTable() {
		JPanel panel = new JPanel();
			
		// The model starts with zero rows; only a display method puts data into it.
		blockModel = new genericTableModel(mediaColumnNames, new Object[0][MEDIA_COLUMN_COUNT]);
			
		// A temporary three-row model gives the column and row sizes for the viewport, for example
		// 10 default 75 pixel columns give 750 pixels of width, before setModel swaps in
		// blockModel.
		blockTable = new JTable(INITIAL_ROW_COUNT, mediaColumnNames.length);
		blockTable.setPreferredScrollableViewportSize(new Dimension
				(blockTable.getColumnModel().getTotalColumnWidth(), INITIAL_ROW_COUNT *
				(blockTable.getRowHeight() + blockTable.getIntercellSpacing().height)));
		blockTable.setRowSelectionAllowed(false);
		// With auto resize off, columns keep their widths and a wide table scrolls horizontally
		// instead of being squeezed.
		blockTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		blockTable.getTableHeader().setReorderingAllowed(false);
		blockTable.setModel(blockModel);
	
		blockScrollPane = new JScrollPane(blockTable);

		// Add the scroll pane to this panel.
		panel.setLayout(new BorderLayout());
		panel.add(blockScrollPane, BorderLayout.CENTER);
		
		return panel;
	}
	
	/**
	 * Same construction as createMediaTable, using the ten scan columns.
	 */
	private JPanel createScanTable() {
		JPanel panel = new JPanel();
			
		blockModel = new genericTableModel(scanColumnNames, new Object[0][SCAN_COLUMN_COUNT]);		
		
		blockTable = new JTable(INITIAL_ROW_COUNT, scanColumnNames.length);
		blockTable.setPreferredScrollableViewportSize(new Dimension
			(blockTable.getColumnModel().getTotalColumnWidth(), INITIAL_ROW_COUNT *
			(blockTable.getRowHeight() + blockTable.getIntercellSpacing().height)));
		blockTable.setRowSelectionAllowed(false);
		blockTable.getTableHeader().setReorderingAllowed(false); 
		blockTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		blockTable.setModel(blockModel);
	
	    blockScrollPane = new JScrollPane(blockTable);

		// Add the scroll pane to this panel.
		panel.setLayout(new BorderLayout());
		panel.add(blockScrollPane, BorderLayout.CENTER);
		
		return panel;
	}
	
	/**
	 * Same construction as createMediaTable, using the seven scan-to-net columns.
	 */
	private JPanel createNetTable() {
		JPanel panel = new JPanel();
			
		blockModel = new genericTableModel(netColumnNames, new Object[0][NET_COLUMN_COUNT]);		
		
		blockTable = new JTable(INITIAL_ROW_COUNT, netColumnNames.length);
		blockTable.setPreferredScrollableViewportSize(new Dimension
			(blockTable.getColumnModel().getTotalColumnWidth(), INITIAL_ROW_COUNT *
			(blockTable.getRowHeight() + blockTable.getIntercellSpacing().height)));
		blockTable.setRowSelectionAllowed(false);
		blockTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		blockTable.getTableHeader().setReorderingAllowed(false); 
		blockTable.setModel(blockModel);
	
	    blockScrollPane = new JScrollPane(blockTable);

		// Add the scroll pane to this panel.
		panel.setLayout(new BorderLayout());
		panel.add(blockScrollPane, BorderLayout.CENTER);
		
		return panel;
	}
	/**
	 * Hides the dialog when the Close button is pressed.
	 */
	public void onClose(ActionEvent e) {
		// Hiding ends the modal wait in showDialog; the dialog is not disposed and can be shown
		// again.
		setVisible(false);
	}

	/**
	 * Hides the dialog when the window is closed.
	 */
	public void windowClosing(WindowEvent e) {
		setVisible(false);
	}

	/**
	 * Shows the dialog modally.
	 */
	public void showDialog() {
		//Display the window.
		setLocationRelativeTo(parent);
	    // Returns only after the dialog is hidden, because init made it modal.
	    setVisible(true);
	}

	/**
	 * 
	 * Loads the table model with data in the Vector dbEntries.  Vector
	 * dbEntries is a vector of instances of the class RawMediaPJAPK.
	 * @param dbEntries values to be displayed
	 * @return <code>boolean</code> if <code>true</code> - find successful
	 */
	public boolean displayMediaRawData(Vector dbEntries) {
		// The unit setting is read once and applies to every row of this call.
		boolean metric = listener.isMetric();
		
		// test for no queue entries returned
		if ((dbEntries == null)||(dbEntries.size() < 1)) {
			// no records to view
			SwingAlert.showAlert(UtilI18N.getText("Msg.NoRecordsToView"), UtilI18N.getText("RawMediaBlock"),
								1, 1);
			return (false);
		}

		// data is array of strings (recoid, printer, account, user, media type, media width, media length, sqArea, media sheets, and timestamp)
		Object[][] queueData = new Object[dbEntries.size()][MEDIA_COLUMN_COUNT];
		for (int j = 0; j < dbEntries.size(); j++) {
			RawMediaPJAPK queueEntry = (RawMediaPJAPK)dbEntries.elementAt(j);
			queueData[j][0] = "" + queueEntry.getRecOID();
			queueData[j][1] = queueEntry.getPrinterName();
			queueData[j][2] = queueEntry.getAccountId();
			queueData[j][3] = queueEntry.getUserId();
			String media = queueEntry.getMediaType();
			// The media type code is shown as its localized text rather than the raw code.
			queueData[j][4] = translateComspec(media);
			long width = queueEntry.getMediaWidth();
			long length = queueEntry.getMediaLength();
			long sqArea = queueEntry.getMediaSqArea();
			// In non-metric mode width, length and area are converted to inches and square inches
			// and formatted with one decimal; in metric mode the stored numbers are shown
			// unchanged.
			if (!metric) {
				double widthD = listener.convertToInchesDouble(width);
				double lengthD = listener.convertToInchesDouble(length);
				queueData[j][5] = Format.toString(widthD, 1);
				queueData[j][6] = Format.toString(lengthD, 1);
				double msqa = listener.convertSqMMToSqInDouble(sqArea);
				queueData[j][7] = Format.toString(msqa, 1);
			}
			else {
				queueData[j][5] = "" + width;
				queueData[j][6] = "" + length;
				queueData[j][7] = "" + sqArea;
			}
			queueData[j][8] = "" + queueEntry.getMediaSheets();
			queueData[j][9] = "" + queueEntry.getTimeStamp();
		}
		// Clearing first means setData replaces rather than adds to any rows already shown.
		blockModel.clearTableData();
		blockModel.setData(queueData);
		return true;
	}
	/**
	 * Follows displayMediaRawData, except that entries must be RawScanPJAPK, there is no area
	 * column and scan time, file size and sheets are shown as stored.
	 */
	public boolean displayScanRawData(Vector dbEntries) {
		boolean metric = listener.isMetric();
		
		// test for no queue entries returned
		if ((dbEntries == null)||(dbEntries.size() < 1)) {
			// no records to view
			SwingAlert.showAlert(UtilI18N.getText("Msg.NoRecordsToView"), UtilI18N.getText("RawScanBlock"),
								1, 1);
			return (false);
		}
		
		// data is array of strings (recoid, printer, account, user, scan time, file size, scan width, scan length, scan sheets, and timestamp)
		Object[][] queueData = new Object[dbEntries.size()][SCAN_COLUMN_COUNT];
		for (int j = 0; j < dbEntries.size(); j++) {
			RawScanPJAPK queueEntry = (RawScanPJAPK)dbEntries.elementAt(j);
			queueData[j][0] = "" + queueEntry.getRecOID();
			queueData[j][1] = queueEntry.getPrinterName();
			queueData[j][2] = queueEntry.getAccountId();
			queueData[j][3] = queueEntry.getUserId();
			queueData[j][4] = queueEntry.getScanTime() + "";
			queueData[j][5] = queueEntry.getScanFileSize() + "";
			long width = queueEntry.getScanWidth();
			long length = queueEntry.getScanLength();
			if (!metric) {
				double widthD = listener.convertToInchesDouble(width);
				double lengthD = listener.convertToInchesDouble(length);
				queueData[j][6] = Format.toString(widthD, 1);
				queueData[j][7] = Format.toString(lengthD, 1);
			}
			else {
				queueData[j][6] = "" + width;
				queueData[j][7] = "" + length;
			}
			queueData[j][8] = queueEntry.getScanSheets() + "";
			queueData[j][9] = "" + queueEntry.getTimeStamp();
		}
		blockModel.clearTableData();
		blockModel.setData(queueData);
		return true;
	}
	
	/**
	 * Follows the same pattern with RawNetPJAPK entries but needs no unit conversion, since no
	 * column holds a length.
	 */
	public boolean displayNetRawData(Vector dbEntries) {
		
		// test for no queue entries returned
		if ((dbEntries == null)||(dbEntries.size() < 1)) {
			// no records to view
			SwingAlert.showAlert(UtilI18N.getText("Msg.NoRecordsToView"), UtilI18N.getText("RawNetBlock"),
								1, 1);
			return (false);
		}
		
		// data is array of strings (recoid, printer, account, user, net destination, scan count, and timestamp)
		Object[][] queueData = new Object[dbEntries.size()][NET_COLUMN_COUNT];
		for (int j = 0; j < dbEntries.size(); j++) {
			RawNetPJAPK queueEntry = (RawNetPJAPK)dbEntries.elementAt(j);
			queueData[j][0] = "" + queueEntry.getRecOID();
			queueData[j][1] = queueEntry.getPrinterName();
			queueData[j][2] = queueEntry.getAccountId();
			queueData[j][3] = queueEntry.getUserId();
			queueData[j][4] = queueEntry.getNetDest();
			queueData[j][5] = queueEntry.getScanCount() + "";
			queueData[j][6] = "" + queueEntry.getTimeStamp();
		}
		blockModel.clearTableData();
		blockModel.setData(queueData);
		return true;
	}
	/**
	 * A non-empty code becomes a lookup key after trimming, so " A4 " looks up "Comspec.A4"; an
	 * empty code gives "" without a lookup, a whitespace-only code looks up "Comspec." and a null
	 * code throws NullPointerException.
	 */
	private String translateComspec(String comspec) {
		if (comspec.length()>0) {
			String translate = "Comspec." + comspec.trim();
			return UtilI18N.getText(translate);
		}
		return "";
	}
}
