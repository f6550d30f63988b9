/*
 * Builds a non-floating toolbar of four action buttons, then a separator and a help button, each
 * wired through JEventListener to a handler method name on the listener object given to the
 * constructor. The listener is expected to provide addAssocToList, removeAssocFromDB,
 * applyChangesToDatabase, setPrinterAuthorization and OnHelp. After construction the owner toggles
 * Apply, Delete and Authorization through the enable methods, while Add and Help keep the state
 * they were built with.
 */
package xes.eas.easAcct;

import javax.swing.JButton;
import javax.swing.JToolBar;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.debug.Conditional;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.ImageFactory;

public class easAssocToolbar extends JToolBar
{
	/**
	 * Unlike the other buttons this one is protected, so code in the package or in subclasses can
	 * reach it directly as well as through enableApplyButton.
	 */
	protected JButton btnApply;
	
	private JButton btnAdd;
	private JButton btnDel;
	private JButton btnHelp;
	private JButton btnUpdateAuth;
	
	public easAssocToolbar(Object listener)
	{
		init(listener);
	}
	
	private void init(Object listener)
	{
		setFloatable(false);
		Conditional.run(this, new Object[]{Boolean.TRUE}, "setRollover", null, false);
		
		btnAdd = ImageFactory.createImageButton("Add1.eas.gif");
		btnAdd.setToolTipText(UtilI18N.getText("Tip.AddItem"));
		btnAdd.addActionListener(new JEventListener(listener,"addAssocToList","actionPerformed"));
		
		btnDel = ImageFactory.createImageButton("Delete1.eas.gif");
		btnDel.setToolTipText(UtilI18N.getText("Tip.DelItem"));
		btnDel.addActionListener(new JEventListener(listener,"removeAssocFromDB","actionPerformed"));
		
		btnApply = ImageFactory.createImageButton("ApplyDatabase.eas.gif");
		btnApply.setToolTipText(UtilI18N.getText("Tip.Apply"));
		btnApply.addActionListener(new JEventListener(listener,"applyChangesToDatabase","actionPerformed"));
		
		btnUpdateAuth = ImageFactory.createImageButton("UpdateAuth.eas.gif");
		btnUpdateAuth.setToolTipText(UtilI18N.getText("Tip.SetAuth"));
		btnUpdateAuth.addActionListener(new JEventListener(listener,"setPrinterAuthorization","actionPerformed"));
		
		btnHelp = ImageFactory.createImageButton("HelpButton.gif");
		btnHelp.setToolTipText(UtilI18N.getText("Tip.Help"));
		btnHelp.addActionListener(new JEventListener(listener,"OnHelp","actionPerformed"));
		
		// Buttons appear on the bar in the order they are added here, with Help set apart after
		// the separator.
		this.add(btnAdd);
		
		this.add(btnDel);
		
		this.add(btnApply);
		
		this.add(btnUpdateAuth);
		
		this.addSeparator();
		
		this.add(btnHelp);
		
	}
	
	public void enableApplyButton(boolean state)
	{
		btnApply.setEnabled(state);
	}

	public void enableDelButton(boolean state)
	{
		btnDel.setEnabled(state);
	}
	
	public void enableAuthButton(boolean state)
	{
		btnUpdateAuth.setEnabled(state);
	}
}
