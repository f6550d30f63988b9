package xes.eas.easUser;

import java.awt.event.ActionEvent;

import xes.eas.EASSystem.EASSystemActionListener;
import xes.javalib.error.AppException;

/**
 * This class implements UserActionListener which is the action listener tightly bound to
 * the User Panel.
*/ 
public class easUserActionListener extends EASSystemActionListener 
{
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";
	
	/**
	 * Never null after construction, so the handlers below call it without checks.
	 */
	easUserPanel userPanel = null;
	/**
	* Constructs the easUserActionListener.
	* @param panel This is the easUserPanel.
	* @stereotype constructor
	*/
	public easUserActionListener(easUserPanel panel)
	{
		// A null panel is rejected here with an Error rather than failing later in a handler.
		if(panel == null)
			throw new Error(AppException.FATALERRMSG);
		userPanel = panel; 
	}
	/**
	* Updates the display.
	* @stereotype action
	*/
	public void init()
	{
		userPanel.updateDisplay();
	}
	/**
	* Exits the program.
	* @param e This is the action event.
	* @stereotype action
	* @return int
	*/
	public int doFileExit(ActionEvent e)
	{
		userPanel.exit();
		// Every handler here delegates to the panel and returns 0 whatever the outcome.
		return FINISHED;
	}
	/**
	* Puts up a help dialog of HTML help panel.
	* @param e This is the action event.
	* @stereotype action
	*/
	public int doHelp(ActionEvent e)
	{
		userPanel.OnHelp(e);
		return FINISHED;
	}
	/**
	* Puts up the change password dialog for the current user.
	* @param e This is the action event.
	* @stereotype action
	* @return int
	*/
	public int doChangePassword(ActionEvent e)
	{
		userPanel.OnChangePassword(e);
		return FINISHED;
	}
	/**
	* Puts up the find users dialog.
	* @param e This is the action event.
	* @stereotype action
	* @return int
	*/
	public int doFindUsers(ActionEvent e)
	{
		userPanel.findUsers(e);
		return FINISHED;
	}
	/**
	* Puts up the Delete user dialog.
	* @param e This is the action event.
	* @stereotype action
	* @return int
	*/
	public int dodelUsers(ActionEvent e)
	{
		userPanel.delUsers(e);
		return FINISHED;
	}
	/**
	* Puts up the Add user dialog.
	* @param e This is the action event.
	* @stereotype action
	* @return int
	*/
	public int doAddUsers(ActionEvent e)
	{
		userPanel.addUsers(e);
		return FINISHED;
	}
	/**
	* Puts up the view user dialog.
	* @param e This is the action event.
	* @stereotype action
	*/
	public int doViewUsers(ActionEvent e)
	{
		userPanel.viewUsers(e);
		return FINISHED;   
	}
	/**
	* Imports the Account XES list.
	* @param e This is the action event.
	* @stereotype action
	* @return int
	*/
	public int doTransImport(ActionEvent e)
	{																	
		userPanel.importAccXESFile(e);
		return FINISHED;
	}
}
