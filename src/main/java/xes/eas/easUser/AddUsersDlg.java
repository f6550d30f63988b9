/*
 * A modal dialog that hosts an easAddUserPanel built for the given user panel. showDialog resets
 * the panel's defaults, centres the dialog on the parent and shows it. Both the window close box
 * and closeButtonAction go through close(), which hides the dialog only when the panel is not busy
 * and agrees that exit is allowed.
 */
package xes.eas.easUser;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;

public class AddUsersDlg extends JDialog
{
	private static final long serialVersionUID = 7526472295622777712L;
    
	protected static final String DIALOG_TITLE  = UtilI18N.getText("Title.AddUsers");

	private easAddUserPanel    addUserPanel;
	private easUserPanel       userPanel;
    private Frame             parent;

	public AddUsersDlg(Frame parent, easUserPanel userPanel)
	{
		super(parent);
        
        this.parent    = parent;
		this.userPanel = userPanel;
        
        init(userPanel);
	}

	private  void init(easUserPanel userPanel)
	{
		// keeps the dialog from being resized below its preferred size
		ComponentListener compListener =
            new ComponentAdapter()
            {
                public void componentResized(ComponentEvent e)
                {
                    // Each side is clamped on its own: a preferred size of 400x300 dragged to
                    // 350x500 becomes 400x500.
                    int newWidth = getSize().width, newHeight = getSize().height;
                    if (getSize().width < getPreferredSize().width) {
                        newWidth = getPreferredSize().width;
                    }
                    if (getSize().height < getPreferredSize().height) {
                        newHeight = getPreferredSize().height;
                    }
                    // setSize runs only when a side was too small, so the resize event it fires
                    // finds nothing left to fix.
                    if (getSize().width < getPreferredSize().width ||
                        getSize().height < getPreferredSize().height) {
                        setSize(newWidth, newHeight);
                    }
                }
            };
        
        // The close box cannot hide the dialog by itself, so closing always goes through close().
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addComponentListener(compListener);
        addWindowListener(new JEventListener(this,"windowClosing","windowClosing"));
        setTitle(DIALOG_TITLE);
        // Because the dialog is modal, setVisible(true) in showDialog blocks until close() hides
        // it.
        setModal(true);
        
        JPanel datapanel = new JPanel(new BorderLayout(),false);
        addUserPanel  = new easAddUserPanel(this,userPanel);

        datapanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        datapanel.add(addUserPanel,BorderLayout.CENTER);
        
		getContentPane().add(datapanel,BorderLayout.CENTER);
        
        pack();
    }
    
    public void showDialog()
    {
    	// Defaults are reset on every showing, so a reused dialog never starts with the previous
    	// entry.
    	addUserPanel.resetDefaults();
        setLocationRelativeTo(parent);
        setVisible(true);
    }

    public void closeButtonAction(ActionEvent e)
    {
        close();
    }
    
    public void windowClosing(WindowEvent e)
    {
        close();
    }
    
    private void close()
    {
        // Close requests are ignored while an add is running, and the dialog stays open if
        // isExitOk returns false.
        if(addUserPanel.addUserBusy()) {
            return;
        } else if(addUserPanel.isExitOk()) {
            setVisible(false);
        }
    }
    
    public easAddUserPanel getAddPanel(){
    	return addUserPanel;
    }
}
