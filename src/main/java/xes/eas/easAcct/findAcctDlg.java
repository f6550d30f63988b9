/*
 * Shows a modal dialog wrapping an easFindPanel for entering an account ID, and acts as that
 * panel's listener for its searchDb and cancelSearch callbacks. The object given to the
 * constructor must be an easAcctPanel, because searches are passed to its dbItemSearch. Each
 * showDialog clears the field first. A non-blank search, Cancel, or closing the window hides the
 * dialog, while a blank search only shows an alert.
 */
package xes.eas.easAcct;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;

public class findAcctDlg extends JDialog
{
	private static final long serialVersionUID = 7526472295622777712L;

	private static final String DIALOG_TITLE = UtilI18N.getText("Title.FindAccts");

	/**
	 * Passed to easFindPanel as the length of its text field.
	 */
	private final int MAX_ACCOUNT_ID_LEN = 32;

	private easFindPanel findPanel;
	private easAcctPanel listener = null;
	private Frame parent;

	public findAcctDlg(final Frame frame,final Object listener)
	{
		super(frame);
		parent = frame;
		init(listener);
	}

	private void init(final Object listener)
	{
		// Any other type here throws ClassCastException during construction.
		this.listener = (easAcctPanel) listener;
		// Same size guard as the edit dialog: width and height are each raised to the preferred
		// size, and setSize is called only if one of them was below it.
		ComponentListener compListener = new ComponentAdapter()
		{
			public void componentResized(java.awt.event.ComponentEvent e)
			{
				int width = getSize().width;
				int height = getSize().height;
				if(getSize().width < getPreferredSize().width)
					width = getPreferredSize().width;
				if(getSize().height < getPreferredSize().height)
					height = getPreferredSize().height;
				if(getSize().width < getPreferredSize().width || getSize().height < getPreferredSize().height)
					setSize(width, height);
			}
		};
		this.addComponentListener(compListener);
		this.addWindowListener(new JEventListener(this,"windowClosing","windowClosing"));
		this.setTitle(DIALOG_TITLE);
		this.setModal(true);

		JPanel mainPanel = new JPanel(new BorderLayout(),false);

		this.findPanel = new easFindPanel(this,UtilI18N.getText("AccountIDNoColon"),MAX_ACCOUNT_ID_LEN);

		mainPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		mainPanel.add(findPanel,BorderLayout.CENTER);

		this.getContentPane().add(mainPanel,BorderLayout.CENTER);
		this.pack();
	}

	public void showDialog()
	{
		this.findPanel.resetDefaults();
		this.setLocationRelativeTo(parent);
		this.setVisible(true);
	}

	/**
	 * Invoked when the cancel button is clicked
	 * 
	 * @param evt
	 *            ActionEvent
	 */
	public void cancelSearch(java.awt.event.ActionEvent evt)
	{
		this.setVisible(false);
	}

	/**
	 * Invoked when the search button is clicked
	 * 
	 * @param evt
	 *            ActionEvent
	 */
	public void searchDb(java.awt.event.ActionEvent evt)
	{
		String accountID = findPanel.findField.getText();
		// Search is disabled while the field is empty, but this check still catches an empty
		// string reaching here and keeps the dialog open after the alert.
		if (accountID.equals(""))
		{
			SwingAlert.showAlert(UtilI18N.getText("Msg.BlankAcctNameField"), DIALOG_TITLE, 1, 4);
		}
		else
		{
		    int rowLocation = listener.dbItemSearch(accountID); // listener gets the request to search here
			// A result of -1 from dbItemSearch produces the not-found alert; the dialog is hidden
			// whether or not a match was found.
			if (rowLocation == -1)
			{
				SwingAlert.showAlert(UtilI18N.getText("Msg.EntryNotFound", new String[] {accountID}), DIALOG_TITLE, 1, 1);
			}
	        this.setVisible(false);
		}
	}

	/**
	 * Invoked when the window is closed using the window decorations.
	 * 
	 * @param e
	 *            WindowEvent
	 */
	public void windowClosing(java.awt.event.WindowEvent e)
	{
		this.setVisible(false);
	}
}
