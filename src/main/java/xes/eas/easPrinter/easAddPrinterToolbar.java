/*
 * Builds a non-floating toolbar of four image buttons whose clicks JEventListener forwards, by
 * method name, to the listener object given to the constructor. The add, delete and apply buttons
 * name addItemToList, removeItemFromList and addItemsToDatabase, and the help button names OnHelp.
 * Every button field is set during construction, so the enable methods can be called on any built
 * toolbar.
 */
package xes.eas.easPrinter;

import javax.swing.JButton;
import javax.swing.JToolBar;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.debug.Conditional;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.ImageFactory;

public class easAddPrinterToolbar extends JToolBar {

	protected JButton btnApply;
	protected JButton btnAdd;
	protected JButton btnDel;
	protected JButton btnHelp;
	
    /**
     * The listener is kept only inside each JEventListener, not in a field, so it cannot be
     * swapped after construction.
     */
    public easAddPrinterToolbar(Object listener) {
        init(listener);
    }

  private void init(Object listener) {

        // create the toolbar
        this.setFloatable(false);
    // Turn on rollover through a reflective call.
    Conditional.run(this, new Object[]{Boolean.TRUE}, "setRollover", null, false);

        btnAdd = ImageFactory.createImageButton("Add1.eas.gif");
        btnAdd.setToolTipText(UtilI18N.getText("Tip.AddItem"));
        btnAdd.addActionListener(new JEventListener(listener,
        "addItemToList", "actionPerformed"));
        
        btnDel = ImageFactory.createImageButton("Delete1.eas.gif");
        btnDel.setToolTipText(UtilI18N.getText("Tip.DelItem"));
        btnDel.addActionListener(new JEventListener(listener,
        "removeItemFromList", "actionPerformed"));
        
        btnApply = ImageFactory.createImageButton("ApplyDatabase.eas.gif");
        btnApply.setToolTipText(UtilI18N.getText("Tip.Apply"));
        btnApply.addActionListener(new JEventListener(listener,
        "addItemsToDatabase", "actionPerformed"));

        btnHelp = ImageFactory.createImageButton("HelpButton.gif");
        btnHelp.setToolTipText(UtilI18N.getText("Tip.Help"));
        btnHelp.addActionListener(new JEventListener(listener,
        "OnHelp", "actionPerformed"));
        
        // Add order sets the left-to-right layout: add, delete, apply, then a separator before
        // help.
        this.add(btnAdd);
        this.add(btnDel);
		this.add(btnApply);
		this.addSeparator();
		this.add(btnHelp);
    }

    /**
     * Buttons start enabled; these setters only toggle that state and never remove or re-add a
     * button.
     */
    public void enableApplyButton(boolean state) {
    	btnApply.setEnabled(state);
    }

    public void enableDelButton(boolean state) {
    	btnDel.setEnabled(state);
    }

    /**
     * Enable or disable the add button.
     * @param state true if enabled
     */
    public void enableAddButton(boolean state) {
    	btnAdd.setEnabled(state);
    }
}
