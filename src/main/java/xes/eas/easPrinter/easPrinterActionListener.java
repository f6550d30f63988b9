/*
 * Forwards each menu or toolbar command of the printer screen to the matching method on the
 * easPrinterPanel given at construction, then returns a status constant from
 * EASSystemActionListener, FINISHED in most cases. The constructor refuses a null panel, so every
 * handler can call it without a check; init asks the panel to load and format its data.
 */
package xes.eas.easPrinter;

import java.awt.event.ActionEvent;

import xes.eas.EASSystem.EASSystemActionListener;
import xes.javalib.error.AppException;

public class easPrinterActionListener extends EASSystemActionListener{
	
	public easPrinterActionListener(easPrinterPanel panel) {
		super();
		// A null panel stops construction with an Error rather than a checked exception.
		if(panel == null)
			throw new Error(AppException.FATALERRMSG);
		
		printerPanel = panel;
	}
	
	//Custom init for the printer panel
	public void init() {
		printerPanel.updateDisplay();  //get data from database and format it
	}
	
	//User has selected File>Exit from the menu
	public int doFileExit(ActionEvent ev) {
		printerPanel.exit();
		return FINISHED;
	}

	public int doHelp(ActionEvent ev) {
		printerPanel.OnHelp(ev);
		return FINISHED;
	}

	public int doChangePassword(ActionEvent ev) {
		printerPanel.OnChangePassword(ev);
		return FINISHED;
	}
	
	public int doViewPrinters(ActionEvent ev){
		printerPanel.viewPrinters(ev);
		return FINISHED;
	}
	
	public int doConfigEditPrinter(ActionEvent ev){
		printerPanel.editPrinters(ev);
		return FINISHED;
	}
	
	public int doAddPrinters(ActionEvent ev){
		printerPanel.addPrinters(ev);
	    return UNIMPLEMENTED;
	}
	
	public int dodelPrinters(ActionEvent ev){
		printerPanel.delPrinters(ev);
		return FINISHED;
	}
	
	public int doFindPrinters(ActionEvent ev){
		printerPanel.findPrinters(ev);
		return FINISHED;
	}
		
	/**
	 * Handler names differ from the panel's: this one calls importAccXESFile, and the two below
	 * call setPrinterConfiguration and setPrinterAuthorization.
	 */
	public int doTransImport(ActionEvent ev){
		printerPanel.importAccXESFile(ev);
		return FINISHED;
	}
	
	public int doTransUpdateAccXES(ActionEvent ev){
		printerPanel.setPrinterConfiguration(ev);
		return FINISHED;
	}
	
	public int doTransGetJBA(ActionEvent ev){
		printerPanel.setPrinterAuthorization(ev);
		return FINISHED;
	}
	
	
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";
	/**
	 * The null initializer runs after super() and before the constructor body, so the value
	 * assigned in the constructor is the one kept.
	 */
	easPrinterPanel printerPanel = null;
}
