package xes.eas.easAssoc;

import java.awt.event.ActionEvent;

import xes.eas.EASSystem.EASSystemActionListener;
import xes.javalib.error.AppException;

/**
 * This is the action listener for the JBA Admin application.
 *
 * @see xes.eas.EASSystem.EASSystemActionListener
 */
public class easAssocActionListener extends EASSystemActionListener {
    private static final String SOURCE_CODE_VERSION = "$ $";
    easEditAssocTab assocTab = null;

    /**
     * This is the class' constructor.
     *
     * @param panel the main jPanel of the JBA Admin application.
     */
    public easAssocActionListener(easEditAssocTab panel) {
        // A null panel is rejected here with an Error rather than an exception, so every handler
        // below can call assocTab without checking it.
        if(panel == null)
          throw new Error(AppException.FATALERRMSG);
        assocTab = panel;
    }

    /**
     * Refreshes the association display.
     */
    public void init() {
        assocTab.updateDisplay();
    }

    /**
     * This is called when user selects "File - Exit" from the menus.
     * @param e the action event object
     */
    public int doFileExit(ActionEvent e) {
        // Each handler only forwards to the tab and returns 0; the tab does the work.
        assocTab.exit();
        return FINISHED;
    }

    /**
     * This is called to handle viewing association attributes from the menus.
     * @param e the action event object
     */
    public int doViewAssoc(ActionEvent e) {
        assocTab.viewAssoc(e);
        return FINISHED;
    }

    /**
     * This is called to handle Help from the menus.
     * @param e the action event object
     */
    public int doHelp(ActionEvent e) {
        assocTab.OnHelp(e);
        return FINISHED;
    }

    /**
     * This is called to handle changing a user's password from the menus.
     * @param e the action event object
     */
    public int doChangePassword(ActionEvent e) {
        assocTab.OnChangePassword(e);
        return FINISHED;
    }

    /**
     * This is called to import a XES AccXES encoded accounting file.
     * @param e the action event object
     */
    public int doTransImport(ActionEvent e) {
        assocTab.importAccXESFile(e);
        return FINISHED;
    }

    /**
     * This is called to set/update the JBA authorization on the printers.
     * @param e the action event object
     */
    public int doTransGetJBA(ActionEvent e) {
        // Uses the same tab method, setPrinterAuthorization, as the toolbar's authorize button, so
        // the menu item and the button take one path.
        assocTab.setPrinterAuthorization(e);
        return FINISHED;
    }
 } // easAssocActionListener
