package xes.eas.easUser;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JToolBar;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.debug.Conditional;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.ImageFactory;

public class EasUserToolbar extends JToolBar
{    
    //buttons
    private JButton  btnView, btnAdd, btnFind, btnDel, btnHelp;
        
    private Frame frame;
        
	/**
	 * userPanel is untyped because each button handler is found on it by method name.
	 */
	public EasUserToolbar(Frame frame, Object userPanel)
	{
		super();
        this.frame = frame;
    	this.init(userPanel);
	}
	
	private void init(Object userPanel)
	{
        setFloatable(false);
        // setRollover is invoked by name so it is only called where available
        Conditional.run(this, new Object[] { Boolean.TRUE }, "setRollover", null, false);
        
		btnView = ImageFactory.createImageButton("View.eas.gif");
		btnView.setToolTipText(UtilI18N.getText("Tip.ViewUser"));
		// userPanel must provide viewUsers, addUsers, delUsers, findUsers and OnHelp, or these
		// buttons stay unwired.
		btnView.addActionListener(new JEventListener(userPanel, "viewUsers", "actionPerformed"));
		btnAdd = ImageFactory.createImageButton("Add1.eas.gif");
		btnAdd.setToolTipText(UtilI18N.getText("Tip.AddUser"));
		btnAdd.addActionListener(new JEventListener(userPanel, "addUsers", "actionPerformed"));
		btnDel = ImageFactory.createImageButton("Delete1.eas.gif");
		btnDel.setToolTipText(UtilI18N.getText("Tip.DelUser"));
		btnDel.addActionListener(new JEventListener(userPanel, "delUsers", "actionPerformed"));
		btnFind = ImageFactory.createImageButton("Find2.eas.gif");
		btnFind.setToolTipText(UtilI18N.getText("Tip.FindUser"));
		btnFind.addActionListener(new JEventListener(userPanel, "findUsers", "actionPerformed"));
		btnHelp = ImageFactory.createImageButton("HelpButton.gif");
		btnHelp.setToolTipText(UtilI18N.getText("Tip.Help"));
		btnHelp.addActionListener(new JEventListener(userPanel, "OnHelp", "actionPerformed"));
		
        // The order of these calls sets the on-screen button order, which differs from the
        // creation order above.
        this.add(btnView);
        this.add(btnAdd);
        this.add(btnDel);
        this.add(btnFind);
        // The separator sets Help apart from the user actions.
        this.addSeparator();
        this.add(btnHelp);
	}
}
