package xes.eas.easUser;

import javax.swing.JButton;
import javax.swing.JToolBar;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.debug.Conditional;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.ImageFactory;

/**
 * Add Users Panel toolbar.
*/ 
public class easAddUserToolbar extends JToolBar
{
	private JButton btnApply;
	private JButton btnAdd;
	private JButton btnDel;
	private JButton btnHelp;
	/**
	* Constructs the toolbar.
	* @param listener This is the object that facilitates an event.
	* @stereotype constructor
	*/
	public easAddUserToolbar(Object listener)
	{
		init(listener);
	}
	private void init(Object listener)
	{
		// Keeps the bar docked in the panel.
		setFloatable(false);
		// Calls setRollover(true) by reflection
		Conditional.run( this, new Object[] { Boolean.TRUE }, "setRollover", null, false );
		btnAdd = ImageFactory.createImageButton("Add1.eas.gif");
		btnAdd.setToolTipText(UtilI18N.getText("Tip.AddItem"));
		// Handlers are named by string. Renaming addItemToList, removeItemFromList,
		// addItemsToDatabase or OnHelp in the panel must be matched in these calls.
		btnAdd.addActionListener(new JEventListener (listener, "addItemToList", "actionPerformed"));
		btnDel = ImageFactory.createImageButton("Delete1.eas.gif");
		btnDel.setToolTipText(UtilI18N.getText("Tip.DelItem"));
		btnDel.addActionListener(new JEventListener (listener, "removeItemFromList", "actionPerformed"));
		btnApply = ImageFactory.createImageButton("ApplyDatabase.eas.gif");
		btnApply.setToolTipText(UtilI18N.getText("Tip.Apply"));
		btnApply.addActionListener(new JEventListener (listener, "addItemsToDatabase", "actionPerformed"));
		btnHelp = ImageFactory.createImageButton("HelpButton.gif");
		btnHelp.setToolTipText(UtilI18N.getText("Tip.Help"));
		btnHelp.addActionListener(new JEventListener (listener, "OnHelp", "actionPerformed"));
		// This add order sets the getComponent indices that AddUserTravPolicy relies on: 0 Add, 1
		// Delete, 2 Apply, 3 separator, 4 Help. Reordering or inserting items changes focus
		// traversal.
		add(btnAdd);
		add(btnDel);
		add(btnApply);
		addSeparator();
		add(btnHelp);
	}
	/**
	* Enables the Add user button.
	* @param state is a boolean that enables or disables the button.
	* @stereotype action
	*/
	protected void enableAddButton(boolean state)
	{
		btnAdd.setEnabled(state);
	}
	/**
	* Enables the Apply button.
	* @param state is a boolean that enables or disables the button.
	* @stereotype action
	*/
	protected void enableApplyButton(boolean state)
	{
		btnApply.setEnabled(state);
	}
	/**
	* Enables the Delete user button.
	* @param state is a boolean that enables or disables the button.
	* @stereotype action
	*/
	protected void enableDelButton(boolean state)
	{
		btnDel.setEnabled(state);
	}
}
