package xes.eas.easAcct;

import javax.swing.JButton;
import javax.swing.JToolBar;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.debug.Conditional;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.ImageFactory;

/**
 * Class:        easAddToolbar
 * Description:  Defines the Add Accounts Dialog button bar 
 *               at the top of the pane window.
 *                
 */
public class easAddToolbar extends JToolBar{

	/**
	* Apply new accounts
	*/
	private JButton btnApply;

	/**
	 *  Add account to the pending list.
	 */
	private JButton btnAdd;

	/**
	 * Remove account from the pending list.
	 */
	private JButton btnDel;
	
	/**
	 * Built-in help functionality.
	 */
	private JButton btnHelp;
	
	/**
	 * listener receives the button actions by method name and must provide addItemToList,
	 * removeItemFromList, addItemsToDatabase and OnHelp.
	 */
	public easAddToolbar(Object listener){
		
		init(listener);
	}

	/**
	 * Initializes the buttons. 
	 */
	private void init(Object listener)
	{
		this.setFloatable(false);
		
		// Invokes setRollover with Boolean.TRUE by name rather than by a direct call.
		Conditional.run(this, new Object[] {Boolean.TRUE}, "setRollover", null, false);
        
        //Create the add button.
		btnAdd = ImageFactory.createImageButton("Add1.eas.gif");
        btnAdd.setToolTipText(UtilI18N.getText("Tip.AddItem"));
        // The handler names are strings, so renaming a listener method breaks the button without a
        // compile error.
        btnAdd.addActionListener(new JEventListener(listener, "addItemToList", "actionPerformed"));

        // Create the Remove button.
        btnDel = ImageFactory.createImageButton("Delete1.eas.gif");
        btnDel.setToolTipText(UtilI18N.getText("Tip.DelItem"));
        btnDel.addActionListener(new JEventListener(listener, "removeItemFromList", "actionPerformed"));

        // Add the apply control
		btnApply = ImageFactory.createImageButton("ApplyDatabase.eas.gif");
        btnApply.setToolTipText(UtilI18N.getText( "Tip.Apply" ));
        btnApply.addActionListener(new JEventListener(listener, "addItemsToDatabase", "actionPerformed"));

        // Add the built-in help button.
        btnHelp = ImageFactory.createImageButton("HelpButton.gif");
        btnHelp.setToolTipText(UtilI18N.getText("Tip.Help"));
        btnHelp.addActionListener(new JEventListener(listener, "OnHelp", "actionPerformed"));

        // Add them to the toolbar
        this.add(btnAdd);
			  
        this.add(btnDel);
        
        this.add(btnApply);
        
        // The separator takes toolbar index 3, putting Help at index 4. The focus traversal policy
        // in easAddPanel depends on this order of adds.
        this.addSeparator();
        
        this.add(btnHelp);
	}	
	
	/**
	 * Enables/disables the apply button.
	 * 
	 * @param state	The enabled state (on/off)
	 */ 
	public void enableApplyButton( boolean state ){
        btnApply.setEnabled(state);
	}

	/**
	 * Enables/disables the add accounts button.
	 * 
	 * @param state	The enabled state (on/off)
	 */
	protected void enableAddButton( boolean state ){
		btnAdd.setEnabled(state);
	}

	/**
	 * Enables/disables the delete accounts button.
	 * 
	 * @param state	The enabled state (on/off)
	 */
	protected void enableDelButton( boolean state ){
		btnDel.setEnabled(state);
	}

}
