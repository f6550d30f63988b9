package xes.eas.easPrinter;

import java.awt.event.ActionEvent;

import xes.eas.EASSystem.EASSystemActionListener;
import xes.javalib.error.AppException;

/**
 * Forwards menu actions to easPrinterPanel. Every handler returns 0 except doAddPrinters, which
 * returns -999.
 */
public class easPrinterActionListener extends EASSystemActionListener{
	
	public easPrinterActionListener(easPrinterPanel panel) {
		super();
		// A null panel is fatal at construction, so later handlers never run against a missing
		// panel.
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
		return 0;
	}

	public int doHelp(ActionEvent ev) {
		printerPanel.OnHelp(ev);
		return 0;
	}

	public int doChangePassword(ActionEvent ev) {
		printerPanel.OnChangePassword(ev);
		return 0;
	}
	
	public int doViewPrinters(ActionEvent ev){
		printerPanel.viewPrinters(ev);
		return 0;
	}
	
	public int doConfigEditPrinter(ActionEvent ev){
		printerPanel.editPrinters(ev);
		return 0;
	}
	
	public int doAddPrinters(ActionEvent ev){
		printerPanel.addPrinters(ev);
	    return -999;
	}
	
	public int dodelPrinters(ActionEvent ev){
		printerPanel.delPrinters(ev);
		return 0;
	}
	
	public int doFindPrinters(ActionEvent ev){
		printerPanel.findPrinters(ev);
		return 0;
	}
		
	/**
	 * These three handler names differ from what they call: import calls importAccXESFile,
	 * UpdateAccXES calls setPrinterConfiguration, and GetJBA calls setPrinterAuthorization.
	 */
	public int doTransImport(ActionEvent ev){
		printerPanel.importAccXESFile(ev);
		return 0;
	}
	
	public int doTransUpdateAccXES(ActionEvent ev){
		printerPanel.setPrinterConfiguration(ev);
		return 0;
	}
	
	public int doTransGetJBA(ActionEvent ev){
		printerPanel.setPrinterAuthorization(ev);
		return 0;
	}
	
	
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";
	easPrinterPanel printerPanel = null;
}
