package xes.eas.EASSystem;

import java.awt.event.ActionEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 Interface for generic listeners on view events.
 */
public interface EASSystemViewListener extends ChangeListener { 
	
	
/** stateChanged 
 Implements ChangeListener. Triggers from a change in the Tabbed State.
*/
	void stateChanged (ChangeEvent e);
	/** systemViewEAS
			ViewEAS Menu Item
			*/
	void systemViewEAS (ActionEvent e);
	
	/** systemExit
	 	File menu "Exit" Item
		*/
	void systemExit (ActionEvent e);
	/**
		Help menu "HelpTopics" Item
		*/
	void systemHelp (ActionEvent e);
	/**
	 Change password.
	 */
 	void systemChangePassword (ActionEvent e);
	/**
		 Help menu "About..." Item
		*/
 	void systemAbout (ActionEvent e);
	/**
	 "Use Viewer" Item
	 */
 	void systemSelectViewer (ActionEvent e);
	/**
	 "Use Browser" Item
	 */
 	void systemSelectBrowser (ActionEvent e);

}
