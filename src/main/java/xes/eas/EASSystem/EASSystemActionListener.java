/*
 * Gives every menu command of the user interface a do handler that returns UNIMPLEMENTED, plus an
 * actionPerformed that does nothing. A subclass must supply init, route events from
 * actionPerformed and override only the handlers it supports, so any command left alone still
 * returns UNIMPLEMENTED rather than failing.
 */
package xes.eas.EASSystem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*******************************************************************************************
 * EASISystem User Interface action event handler.
 *******************************************************************************************/
public abstract class EASSystemActionListener implements ActionListener
{
   /**
    * Handler results: FINISHED is 0 and INCOMPLETE is -1, while UNIMPLEMENTED (-999) marks a
    * handler that was not overridden.
    */
   protected static final int FINISHED=0;
   protected static final int INCOMPLETE=-1;
   protected static final int UNIMPLEMENTED=-999;
   
   
   /**
    * The constructor is protected, so only subclasses create instances, and they must also
    * implement init.
    */
   protected EASSystemActionListener() { }
   public abstract void init();
   
   /**
    * Events are ignored here; a do handler runs only if a subclass's actionPerformed calls it.
    */
   public void actionPerformed(ActionEvent e) { }
   
   protected int doFileExit(ActionEvent e) { return UNIMPLEMENTED; }
   protected int doChangePassword(ActionEvent e) { return UNIMPLEMENTED; }
   
   protected int doConfigAdd(ActionEvent e) { return UNIMPLEMENTED; }
   protected int doAddAccounts(ActionEvent e) { return UNIMPLEMENTED; }
   protected int doAddUsers(ActionEvent e) { return UNIMPLEMENTED; }
   protected int doAddPrinters(ActionEvent e) { return UNIMPLEMENTED; }
   
   /**
    * The names begin with lower-case "dodel", and an override must match them exactly; a method
    * named doDelAccounts would not override, and the default would still return UNIMPLEMENTED.
    */
   protected int dodelAccounts(ActionEvent e) { return UNIMPLEMENTED; }
   protected int dodelUsers(ActionEvent e) { return UNIMPLEMENTED; }
   protected int dodelPrinters(ActionEvent e) { return UNIMPLEMENTED; }
   
   protected int doFindPrinters(ActionEvent e) { return UNIMPLEMENTED; }
   protected int doFindUsers(ActionEvent e) { return UNIMPLEMENTED; }
   protected int doFindAccounts(ActionEvent e) { return UNIMPLEMENTED; }
   
   protected int doConfigFind(ActionEvent e) { return UNIMPLEMENTED; }
   protected int doConfigDel(ActionEvent e) { return UNIMPLEMENTED; }
   protected int doConfigEditPrinter(ActionEvent e) { return UNIMPLEMENTED; }
   protected int doConfigEditAssoc(ActionEvent e) { return UNIMPLEMENTED; }
   protected int doConfigJobOptions(ActionEvent e) { return UNIMPLEMENTED; }
   
   protected int doTransUpdateAccXES(ActionEvent e) { return UNIMPLEMENTED; }
   protected int doTransGetJBA(ActionEvent e) { return UNIMPLEMENTED; }
   protected int doTransTallyJBA(ActionEvent e) { return UNIMPLEMENTED; }
   protected int doDeleteRecords(ActionEvent e) { return UNIMPLEMENTED; }
   protected int doDeleteAllRaw(ActionEvent e) { return UNIMPLEMENTED; }
   protected int doTransImport(ActionEvent e) {return UNIMPLEMENTED; }
   protected int doTransExport(ActionEvent e) {return UNIMPLEMENTED; }
   protected int doTransPurgeJBA(ActionEvent e) {return UNIMPLEMENTED; }
   protected int doTransUpdateJBA(ActionEvent e) {return UNIMPLEMENTED; }
             
   protected int doViewAccounts(ActionEvent e) { return UNIMPLEMENTED; }
   protected int doViewUsers(ActionEvent e) { return UNIMPLEMENTED; }
   protected int doViewPrinters(ActionEvent e) { return UNIMPLEMENTED; }
   protected int doViewAssoc(ActionEvent e) { return UNIMPLEMENTED; }
   
   protected int doViewRawJBA(ActionEvent e) { return UNIMPLEMENTED; }
   protected int doViewTallyJBA(ActionEvent e) { return UNIMPLEMENTED; }
            
   protected int doHelp(ActionEvent e) { return UNIMPLEMENTED; }
   protected int doAbout(ActionEvent e) { return UNIMPLEMENTED; }
   protected int doViewer(ActionEvent e) { return UNIMPLEMENTED; }
   protected int doBrowser(ActionEvent e) { return UNIMPLEMENTED; }
        
}
