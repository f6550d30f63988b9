/*
 * Hosts an easAssocPanel in a modal dialog and routes every close attempt through that panel,
 * which can refuse it. The constructor builds the layout once. One showDialog just centres and
 * shows the dialog, while the other first loads the given account IDs into the panel and refreshes
 * its tables. Closing from the window decoration or through closeButtonAction goes to close, which
 * checks whether the panel is busy and whether exit is allowed before cleaning up and hiding.
 */
package xes.eas.easAcct;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

import xes.eas.EASSystem.EASSystemPanel;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;

public class easEditAssocDlg extends JDialog
{
	//----------------------------------------------------------------------------------------------
	// Class Variables
	//----------------------------------------------------------------------------------------------
	private static final long serialVersionUID = 7526472295622777712L;

	private static final String DIALOG_TITLE = UtilI18N.getText("Title.EditAssoc");
	
	//----------------------------------------------------------------------------------------------
	// Instance Variables
	//----------------------------------------------------------------------------------------------
	private easAssocPanel editPanel;
	/**
	 * Kept only so showDialog() can centre the dialog over its owner.
	 */
	private java.awt.Frame parent;
	
	//----------------------------------------------------------------------------------------------
	// Constructor
	//----------------------------------------------------------------------------------------------
	public easEditAssocDlg(final java.awt.Frame frame,final EASSystemPanel sys, final java.util.Vector accounts)
	{
		super(frame);
		parent = frame;
		init(accounts,sys);
	}

	//----------------------------------------------------------------------------------------------
	// Initialization method
	//----------------------------------------------------------------------------------------------
	public void init(final java.util.Vector accounts,final EASSystemPanel sys)
	{
		// Keeps the dialog from shrinking below its packed preferred size. For example, with a
		// preferred size of 400x300 and a drag to 350x320, width becomes 400 and height stays 320,
		// so setSize(400,320) is called; a size at or above both bounds is left untouched.
		java.awt.event.ComponentListener compListener = new java.awt.event.ComponentAdapter()
		{
			public void componentResized(java.awt.event.ComponentEvent e)
			{
				int width = getSize().width;
				int height = getSize().height;
				if(getSize().width < getPreferredSize().width)
				{
					width = getPreferredSize().width;
				}
				if(getSize().height < getPreferredSize().height)
				{
					height = getPreferredSize().height;
				}
				if((getSize().width < getPreferredSize().width) || (getSize().height < getPreferredSize().height))
				{
					setSize(width, height);
				}
			}
		};
		// With the default close operation the dialog would hide before close() could consult the
		// panel; here only close() hides it.
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		this.addComponentListener(compListener);
		this.addWindowListener(new JEventListener(this,"windowClosing","windowClosing"));
		this.setTitle(DIALOG_TITLE);
		this.setModal(true);

		JPanel mainPanel = new JPanel(new BorderLayout(),false);

		// The panel receives this dialog along with the accounts and the system panel.
		editPanel = new easAssocPanel(this,accounts,sys);

		mainPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		mainPanel.add(editPanel,BorderLayout.CENTER);

		this.getContentPane().add(mainPanel,BorderLayout.CENTER);
		this.pack();
	}

	public void closeButtonAction(java.awt.event.ActionEvent e)
	{
		close();
	}

	public void windowClosing(java.awt.event.WindowEvent e)
	{
		close();
	}

	public void showDialog()
	{
		this.setLocationRelativeTo(parent);
		this.setVisible(true);
	}
	
	/**
	 * Unlike the no-argument version, this does not reposition the dialog; it refreshes the
	 * panel's accounts and tables before the modal show blocks.
	 */
	public void showDialog(final java.util.Vector accountIDs)
	{
		editPanel.displayAccounts(accountIDs);
		editPanel.populateTables();
		this.setVisible(true);
	}

	private void close()
	{
		if(editPanel.editAssocBusy())
		{
			return;
		}

		// Only a result of 8 hides the dialog; any other value keeps it open and cleanUp is not
		// called.
		if(editPanel.isExitOk()==8)
		{
			editPanel.cleanUp();
			this.setVisible(false);
		}		
	}
	
	public easAssocPanel getAssocPanel(){
		return editPanel;
	}
}
