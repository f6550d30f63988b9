package xes.eas.EASSystem;

import java.awt.Component;
import java.awt.Event;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;

/**
 * A class to create JMenuBar for a System Window.
 */          
public class EASSystemMenuBar extends JMenuBar   {

	/**
	 * Constant used for enabling EAS Menu options and enableEASMenu().
	 */
	public static final int FILEMENU =0;
	
	/**
	 * Constant used for enabling EAS Menu options and enableEASMenu().
	 */
	public static final int VIEWMENU =1;

	/**
	 * Constant used for enabling EAS Menu options and enableEASMenu().
	 */
	public static final int CONFMENU =2;
	
	/**
	 * Constant used for enabling EAS Menu options and enableEASMenu().
	 */
	public static final int TRANMENU =3;

	/**
	 * Constant used for enabling EAS Menu options and enableEASMenu().
	 */
	public static final int HELPMENU =4;

	/**
	 * Constant for all EAS Menus; not handled by enableEASMenu().
	 */
	public static final int ALLMENU =5;

	/**
	 * Constant used for enabling MenuItems "Delete:Accounts" and enableEASMenuItem()
	 */
	public static final int DELACCT =0;

	/**
	 * Constant used for enabling MenuItems "Delete:Users" and enableEASMenuItem()
	 */
	public static final int DELUSER =1;

	/**
	 * Constant used for enabling MenuItems "Delete:Printers" and enableEASMenuItem()
	 */
	public static final int DELPRNT =2;

	/**
	 * Constant used for enabling MenuItems "Transaction:DeleteData" and enableEASMenuItem()
	 */
	public static final int DELRCRD =3;

	/**
	 * Constant used for enabling MenuItems "Find:Accounts" and enableEASMenuItem()
	 */
	public static final int FNDACCT =4;

	/**
	 * Constant used for enabling MenuItems "Find:Users" and enableEASMenuItem()
	 */
	public static final int FNDUSER =5;

	/**
	 * Constant used for enabling MenuItems "Find:Printers" and enableEASMenuItem()
	 */
	public static final int FNDPRNT =6;

	/**
	 * Constant for editing associations; not handled by enableEASMenuItem()
	 */
	public static final int EDTASSC =7;

	/**
	 * Constant used for enabling MenuItems "Configure:Edit Printer" and enableEASMenuItem()
	 */
	public static final int EDTPRNT =8;

	/**
	 * Constant used for enabling MenuItems "Transaction:Collect Raw Data" and enableEASMenuItem()
	 */
	public static final int TRNCOLL =9;

	/**
	 * Constant used for enabling all Transaction MenuItems and enableEASMenuItem()
	 */
	public static final int TRNALL =10;

	/**
	 * Constant used for enabling MenuItems "View:Tallied Job Accounting Data" and enableEASMenuItem()
	 */
	public static final int VWTALLY =11;

	/**
	 * Constant used for enabling MenuItems "Tansaction:Write Tallied to File" and enableEASMenuItem()
	 */
	public static final int WRTALLY =12;

	/**
	 * Constant used for enabling MenuItems "Transaction:Send Assoc to Printers" and enableEASMenuItem()
	 */
	public static final int SNDASSC =13;
	
	/**
	 * Constant used for enabling MenuItems "Transaction:Delete Raw from Printers" and enableEASMenuItem()
	 */
	public static final int DELTRAW =14;
	
	/**
	 * Constant used for enabling MenuItems "View:Job Accounting Associations" and enableEASMenuItem()
	 */
	public static final int VWASSOC =15;

	/**
	 * Constant used for enabling MenuItems "Tansaction:Write Raw to File" and enableEASMenuItem()
	 */
	public static final int WRRAW = 16;
	
	/**
	 * Constant used for enabling MenuItems "Tansaction:Tally Raw Acctg Data" (together with
	 * "Transaction:DeleteData") and enableEASMenuItem()
 	 */
	public static final int TALLYRAW = 17;
	
	/**
	 * Constant used for enabling MenuItems "Configuration:Job Accounting Options" and enableEASMenuItem()
	 */
	public static final int SETJOBOPT = 18;
	
	/**
	 * Constant used for enabling MenuItems "Tansaction:Update AX Config DB" and enableEASMenuItem().
	 */
	public static final int SNDCFG = 19;

	/**
	 * Constant used for enabling MenuItems "Tansaction:Delete All Raw Acctng Data" and enableEASMenuItem()
	 */
	public static final int DELALLRAW = 20;
	
	/**
	 * Listener method name handed to JEventListener. It is also the name searched for by
	 * reflection to decide how a panel listener is bound.
	 */
	private static final String ap= "actionPerformed";
	
	/**
	 * Same as View(JBA) Menu option.
	 */
	public static final String DO_VIEW_EAS = new String("doViewEAS");
	
	/**
	 * Same as File:Import option.
	 */
	public static final String DO_IMPORT_JBA = new String("doTransImport");
	
	/**
	 * Same as File:Exit option.
	 */
	public static final String DO_EXIT = new String("doFileExit");
	
	/**
	 * Edit Associations option.
	 */
	public static final String DO_ASSOC_EDIT = new String("doConfigEditAssoc");
	
	/**
	 * Same as Config:Edit Printers option.
 	 */
	public static final String DO_CONFIG_EDIT = new String("doConfigEditPrinter");
	
	/**
	 * Same as Config:Job Options option.
 	 */
	public static final String DO_CONFIG_JO = new String("doConfigJobOptions");
	
	/**
	 * Same as Config:Add=Accounts option.
 	 */
	public static final String DO_ADD_ACCOUNTS = new String("doAddAccounts");

	/**
	 * Same as Config:Add=Users option.
 	 */
	public static final String DO_ADD_USERS = new String("doAddUsers");

	/**
	 * Same as Config:Add=Printers option.
 	 */
	public static final String DO_ADD_PRINTERS = new String("doAddPrinters");

	/**
	 * Same as Configuration:Delete:Accounts
	 */
	public static final String DO_DEL_ACCOUNTS = new String("dodelAccounts");

	/**
	 * Same as Configuration:Delete:Users
	 */
	public static final String DO_DEL_USERS = new String("dodelUsers");

	/**
	 * Same as Configuration:Delete:Printers
	 */
	public static final String DO_DEL_PRINTERS = new String("dodelPrinters");

	/**
	 * Same as Configuration:Find:Users option.
 	 */
	public static final String DO_FIND_USERS = new String("doFindUsers");
	
	/**
	 * Same as Configuration:Find:Accounts option.
 	 */
	public static final String DO_FIND_ACCOUNTS = new String("doFindAccounts");
	
	/**
	 * Same as Configuration:Find:Printers option.
 	 */
	public static final String DO_FIND_PRINTERS = new String("doFindPrinters");
	
	/**
	 * Same as Transaction:Write Tallied to File
	 */
	public static final String DO_EXPORT_JBA = new String("doTransExport");
	
	/**
	 * Same as Transaction:Write Raw to File
	 */
	public static final String DO_EXPORT_JBA_RAW = new String("doTransExportRaw");
	
	/**
	 * Same as Transaction:Update AX Config DB
	 */
	public static final String DO_UPDATE_ACCXES = new String("doTransUpdateAccXES");
	
	/** 
	 * Same as Transaction:Send Assoc to Printers
	 */
	public static final String DO_GET_JBA = new String("doTransGetJBA");
	 
	/**
	 * Same as Transaction:Delete Raw from Printers
	 */
	public static final String DO_PURGE_JBA = new String("doTransPurgeJBA");

	/**
	 * Same as Transaction:Collect Raw Data
	 */
	public static final String DO_UPDATE_JBA = new String("doTransUpdateJBA");

	/**
	 * Same as Transaction:Tally Raw Acctg Data
	 */
	public static final String DO_TALLY_JBA = new String("doTransTallyJBA");
	
	/**
	 * Same as Transaction:Delete Data DB
	 */
	public static final String DO_DEL_REC = new String("doDeleteRecords");
	/**
	 * Same as Transaction:Delete All Raw Job Accounting Data
	 */
	public static final String DO_DEL_ALL_RAW = new String("doDeleteAllRaw");

	/**
	 * Same as View:Accounts
	 */
	public static final String DO_VIEW_ACCTS = new String("doViewAccounts");
	
	/**
	 * Same as View:Users
	 */
	public static final String DO_VIEW_USERS = new String("doViewUsers");
	
	/**
	 * Same as View:Printers
	 */
	public static final String DO_VIEW_PRINTERS = new String("doViewPrinters");

	/**
	 * Same as View:Job Acctng Associations
	 */
	public static final String DO_VIEW_ASSOCS = new String("doViewAssoc");
	/**
	 * Same as View:Raw Job Acctg Data
	 */
	public static final String DO_VIEW_RAWJBA = new String("doViewRawJBA");
	
	/**
	 * Same as View:Tallied Job Acctg Data
	 */
	public static final String DO_VIEW_TALLYJBA = new String("doViewTallyJBA");
	
	/**
	 * Same as Help:Topics option.
 	 */
	public static final String DO_HELP = new String("doHelp");
	
	/**
	 * Same as Help:About EAS option.
 	 */
	public static final String DO_ABOUT = new String("doAbout");
	
	/**
	 * Use Viewer option.
 	 */
	public static final String DO_VIEWER = new String("doViewer");

	/**
	 * Use Browser option.
 	 */
	public static final String DO_BROWSER = new String("doBrowser");
/**
 File, configuration, Transaction, View and Help menus.
 */
    private static JMenu menuFile    = new JMenu();
    /**
     * These menus and the command arrays are static, so every instance and the static enable
     * methods share them. A Swing component has one parent, so adding them to a second bar takes
     * them out of the first.
     */
    private static JMenu menuView    = new JMenu();
    private static JMenu menuConfig  = new JMenu();
    private static JMenu menuTrans   = new JMenu();
    private static JMenu menuHelp    = new JMenu();
   
    private static JMenu menuSubAdd  = new JMenu(UtilI18N.getText("Add"));
    private static JMenu menuSubDel  = new JMenu(UtilI18N.getText("Delete"));
    private static JMenu menuSubFind = new JMenu(UtilI18N.getText("Find"));
    
	private EASSystemViewListener sysView = null;
	
    private ButtonGroup group0 = new ButtonGroup();
    private ButtonGroup group1 = new ButtonGroup();
    
/*
 * Command arrays for each main heading. Each string element contains the method to be
 * activated on selection, and is used to populate the JEventListener object that is
 * added to the MenuItem.
 */
/** 
 Commands for File menu.
*/
private static Command [] fileCommands = {
	new Command (DO_IMPORT_JBA, "ImportFile...",0, true),
	new Command (DO_EXIT,"Exit", 1, false)};
/**
 Commands for View menu.
 */ 	
private static Command [] viewCommands = {
	new Command (DO_VIEW_ACCTS, "Accounts"),
	new Command (DO_VIEW_USERS, "Users"),
	new Command (DO_VIEW_PRINTERS, "Printers"),
	new Command (DO_VIEW_ASSOCS, "Associations"),
	new Command (DO_VIEW_RAWJBA,"RawJobAcctgData"),
	new Command (DO_VIEW_TALLYJBA, "TalliedJobAcctgData")};
/**
 Commands for Config Menu.
 */
private static Command [] configCommands = {
	new Command (DO_CONFIG_EDIT, "Title.EditPrinter"),
	new Command (DO_CONFIG_JO, "JobAcctOptions"),
	new Command (DO_ADD_ACCOUNTS, "Accounts"),
	new Command (DO_ADD_USERS, "Users"),
	new Command (DO_ADD_PRINTERS, "Printers"),
	new Command (DO_DEL_ACCOUNTS, "Accounts"),
	new Command (DO_DEL_USERS, "Users"),
	new Command (DO_DEL_PRINTERS, "Printers"),
	new Command (DO_FIND_ACCOUNTS, "Accounts"),
	new Command (DO_FIND_USERS, "Users"),
	new Command (DO_FIND_PRINTERS, "Printers")};
/** 
 Commands for Transaction Menu
 */
private static Command [] transCommands = { 
	new Command (DO_EXPORT_JBA, "WriteTalliedToFile..."),
	new Command (DO_EXPORT_JBA_RAW, "WriteRawToFile..."),
	new Command (DO_UPDATE_ACCXES, "UpdateAXConfigDB"),
	new Command (DO_GET_JBA, "SendAssocToPrinters"),
	new Command (DO_PURGE_JBA, "DeleteRawFromPrinters"),
	new Command (DO_UPDATE_JBA, "CollectRawData"),
	new Command (DO_TALLY_JBA, "TallyRawAcctgData"),
	new Command (DO_DEL_REC, "DeleteDataDB"),
	new Command (DO_DEL_ALL_RAW, "DeleteAllRawDataDB")};
/** 
 Commands for Help Menu
 */
private static Command [] helpCommands = {
	new Command (DO_HELP, "HelpTopics"),
	new Command (DO_ABOUT, "About.About")};

/**
 * Menu commands for browser selection.
 */
 private static RadioCommand [] browseCommands = {
	new RadioCommand (DO_VIEWER,"UseViewer", true),
	new RadioCommand (DO_BROWSER,"UseBrowser", false)};
	
/**
 * Menu command for viewing default EAS screen. Only one
 * option in list.
 */
 private static RadioCommand [] viewEASCommands = {
	new RadioCommand (DO_VIEW_EAS, "Title.EAS", true)};
		
/**
 * Constructor for default system menu bar.
 */
public EASSystemMenuBar () {
	super();
	sysView = null;
	jbInit();
}

/** 
 * Constructor for default System menu bar with a listener for
 * system menu events.
 * @param	svl	listener for system menu events.
 */
public EASSystemMenuBar (EASSystemViewListener svl) {
	super();
	sysView = svl;
	jbInit();
}
/**
 * Set option in browse menu dependent on Browser status.
 * @param	browser boolean.
 */
public void updateBrowseMenu (boolean browser) { 
	// true selects "UseBrowser" (index 1); false selects "UseViewer". group1 deselects the other
	// one.
	if (browser)
		browseCommands[1].setSelected(true);
	else browseCommands[0].setSelected(true);
}
/**
 * Set option in View menu.
 * @param	view View option to select
 * Currently there is only one view option (DO_VIEW_EAS = "doViewEAS").
 * Otherwise, don't change the view setting.
 */
 public void updateViewMenu (String view) { 
 	// null or any other value leaves the selection unchanged. The bar is still laid out again and
 	// repainted.
 	if (view !=null) { 
		if (view.equals(DO_VIEW_EAS)) {
			viewEASCommands[0].setSelected(true);
		}
	}
	doLayout();
	repaint();
}

private void jbInit() { 
	// File Menu	
	menuFile.setText(UtilI18N.getText("File"));
	// The mnemonic is the first character of the translated text, so that text must not be empty
	// or charAt(0) throws.
	menuFile.setMnemonic(UtilI18N.getText("File").charAt(0));
	// View Menu
	menuView.setText(UtilI18N.getText("View"));
	// Configuration Menu
	menuConfig.setText(UtilI18N.getText("Configuration"));
	// Transaction Menu
	menuTrans.setText(UtilI18N.getText("Transaction"));
	// Help (Navication) Menu
	menuHelp.setText(UtilI18N.getText("Help"));
	
	// File Menu: Import, and Exit when not running under MRJ
	menuFile.add(fileCommands[0]);// Import
	// Exit and its separator are added only when mrj.version is unset. Exit still receives its
	// sysView listener in activateSystemMenus while it is not in the menu.
	if (System.getProperty("mrj.version") == null) {
		menuFile.addSeparator();
		menuFile.add(fileCommands[1]);// Exit
	}

	// Configuration Menu Options
	menuSubAdd.add(configCommands[2]);
	menuSubAdd.add(configCommands[3]);
	menuSubAdd.add(configCommands[4]);
	menuSubDel.add(configCommands[5]);
	menuSubDel.add(configCommands[6]);
	menuSubDel.add(configCommands[7]);
	menuSubFind.add(configCommands[8]);
	menuSubFind.add(configCommands[9]);
	menuSubFind.add(configCommands[10]);
	menuConfig.add(menuSubAdd);
	menuConfig.add(menuSubDel);
	menuConfig.add(menuSubFind);
	menuConfig.addSeparator();
	menuConfig.add(configCommands[0]);
	menuConfig.add(configCommands[1]);
	
	// Transaction Menu Options 
	menuTrans.add(transCommands[0]);
	menuTrans.add(transCommands[1]);
	menuTrans.addSeparator();
	menuTrans.add(transCommands[2]);
	menuTrans.add(transCommands[3]);
	menuTrans.add(transCommands[4]);
	menuTrans.add(transCommands[5]);
	menuTrans.add(transCommands[6]);
	menuTrans.add(transCommands[7]);
	menuTrans.addSeparator();
	menuTrans.add(transCommands[8]);
	
	// View Menu Options
	menuView.add(viewCommands[0]);
	menuView.add(viewCommands[1]);
	menuView.add(viewCommands[2]);
	menuView.add(viewCommands[3]);
	menuView.addSeparator();	
	menuView.add(viewCommands[4]);
	menuView.add(viewCommands[5]);
	
	// Help Menu Options
	menuHelp.add(helpCommands[0]);
	// About is added only when mrj.version is unset, with the same rule as Exit.
	if (System.getProperty("mrj.version") == null)
		menuHelp.add(helpCommands[1]);
	//Link Browser Menu items to one logical group
	group1.add(browseCommands[0]);
	group1.add(browseCommands[1]);
	
	// This order sets the order of the menus on the bar.
	add(menuFile);
	add(menuView);
	add(menuConfig);
	add(menuTrans);
	add(menuHelp);
}
/** 
 Activate the System menu options (Help, About, Viewer/Browser, Exit) on the
 system view listener. These do not depend upon the current tab pane.
 */
public void activateSystemMenus (){
	// With no sysView, the system items keep no listener from this method.
	if (sysView !=null) { 		
		// Each item keeps at most one listener, so rebinding here never stacks handlers.
		fileCommands[1].removeActionListener();
		helpCommands[0].removeActionListener();
		helpCommands[1].removeActionListener();
		browseCommands[0].removeActionListener();
		browseCommands[1].removeActionListener();
		
		JEventListener jel = new JEventListener (sysView,"systemHelp", ap);
		helpCommands[0].setJEventListener(jel);
		
		jel = new JEventListener (sysView, "systemAbout", ap);
		helpCommands[1].setJEventListener(jel);
		
		jel = new JEventListener (sysView, "systemSelectViewer", ap);
		browseCommands[0].setJEventListener(jel);
		
		jel = new JEventListener (sysView, "systemSelectBrowser", ap);
		browseCommands[1].setJEventListener(jel);
		
		jel = new JEventListener (sysView, "systemExit", ap);
		fileCommands[1].setJEventListener(jel);
		// Bound to the system view, so enabled whatever the selected tab is.
		fileCommands[1].setEnabled(true);
		helpCommands[0].setEnabled(true);
		helpCommands[1].setEnabled(true);
		menuFile.setEnabled(true);
	}
}				
		
/** 
 * Populate the menu options with ActionListeners that are
 * supplied by the user's current View (tabbed JPanel). These selections
 * only take effect within the current View. getSystemActionListener
 * returns the listener of the selected JPanel; each command whose method
 * it declares is bound to it.
 */
private void activateActionListeners (Command [] cmd, JTabbedPane tp, JMenu jm){ 
	boolean hasActionPerformed = false;	
	Method [] m = null;
	EASSystemActionListener tabListener = null;
	Component selected = tp.getSelectedComponent();

	// The cast assumes the selected tab is an EASSystemPanel. updateTabMenus checks this with
	// instanceof before calling, so a null selection or another component never gets here.
	if ((tabListener=((EASSystemPanel)selected).getSystemActionListener()) != null) { 
		tabListener.init();
		// getDeclaredMethods lists only methods declared by the listener's own class. A command
		// method or actionPerformed that is inherited is not seen, and its item stays unbound.
		m = tabListener.getClass().getDeclaredMethods();
		int i;
		for (i=0; i <m.length; i++) 
			if (m[i].getName().equals(ap))
				hasActionPerformed = true;
		JEventListener jel;
		for (i=0; i <m.length; i++) {
			for (int j=0; j <cmd.length; j++) {
				if (m[i].getName().equals(cmd[j].getMethod()) && tabListener != null) {	 
					// A listener that declares actionPerformed gets every matching item directly
					// and must tell them apart by action command, which Command sets to the method
					// name. Otherwise a JEventListener pairs the listener with the command's
					// method name.
					if (hasActionPerformed)
						cmd[j].setActionListener(tabListener);
					else {
						jel = new JEventListener (tabListener, cmd[j].getMethod(), ap);
						cmd[j].setJEventListener(jel);
					}
				}
			}
		}
	}
	// Turn Menu on if and only if there are enabled menu items
	if (setCheckEnabled(cmd))
		jm.setEnabled(true);
 	else jm.setEnabled(false);
	// The three submenus are always re-enabled; their items may still be disabled individually.
	menuSubAdd.setEnabled(true);
	menuSubDel.setEnabled(true);
	menuSubFind.setEnabled(true);
	// If Database is processing, don't allow access to certain menus:
	
	if (EASSystemPanel.dbBusy(EASSystemPanel.getCurrentDBState())) {
		fileCommands[0].setEnabled(false);
		menuView.setEnabled(false);
		menuConfig.setEnabled(false);
		menuTrans.setEnabled(false);
	}
}

/**
 * Disables every command without a listener.
 * @return true if at least one command has a listener.
 */
public boolean setCheckEnabled (Command [] cmd){ 
	// An empty array returns false without touching anything.
	boolean menuEnabled = false;
	for (int i=0; i<cmd.length; i++)  {	
		if (cmd[i].isActive())
			menuEnabled = true;
		else cmd[i].setEnabled(false);
	}
	return menuEnabled;	
}
/** 
 * Enables or disables all menu selections.
 */
 public void setEnabledAll (boolean enable) { 
	// The browse radio items and the menu headings are not changed here.
	int i;
	for (i=0; i<fileCommands.length; i++) 
		fileCommands[i].setEnabled(enable);
	for (i=0; i<viewCommands.length; i++) 
		viewCommands[i].setEnabled(enable);
	for (i=0; i<configCommands.length; i++) 
		configCommands[i].setEnabled(enable);
	for (i=0; i<transCommands.length; i++)
		transCommands[i].setEnabled(enable);
	for (i=0; i<helpCommands.length; i++)
		helpCommands[i].setEnabled(enable);
}
/** 
 Remove all action listeners as the preface to revamping a Menu option.
 The method removes both an ActionListener and a JEventListener.
 */
public void removeActionListeners() { 
	// The browse radio items are not cleared here; activateSystemMenus rebinds them.
	int i;
 	for (i=0; i<fileCommands.length; i++)
		fileCommands[i].removeActionListener();
	for (i=0; i<configCommands.length; i++)
		configCommands[i].removeActionListener();
	for (i=0; i<viewCommands.length; i++)
		viewCommands[i].removeActionListener();
	for (i=0; i<transCommands.length; i++)
		transCommands[i].removeActionListener();
	for (i=0; i<helpCommands.length; i++)
		helpCommands[i].removeActionListener();
}
/** 
 Add action listeners from components only if contained in Tabbed view, else class
 cast exception.
 */
public void updateTabMenus (JTabbedPane tp) { 
	Component comp = tp.getSelectedComponent();

// Make sure everything off and clear out ActionListeners
	setEnabledAll(false);
	removeActionListeners();
	menuConfig.setEnabled(false);
	menuView.setEnabled(false);
	menuTrans.setEnabled(false);
	
	if (comp instanceof EASSystemPanel) { 
		setEnabledAll(true);
		activateActionListeners(fileCommands, tp, menuFile);
		activateActionListeners(configCommands, tp, menuConfig);
		activateActionListeners(viewCommands,tp, menuView);
		activateActionListeners(transCommands, tp, menuTrans);
	}
	// Must follow removeActionListeners, which clears Exit and Help. It also replaces any panel
	// binding of Exit from the fileCommands pass with the sysView one.
	activateSystemMenus();
}
/** 
 * Set Enabled for main menus only.
 */
public static void enableEASMenu (int identifier, boolean enable) { 
	// FILEMENU toggles only the Import item, not the File menu. ALLMENU and any other value fall
	// to default and change nothing.
	switch (identifier) {
		case FILEMENU:
			fileCommands[0].setEnabled(enable);
			break;
		case VIEWMENU:
			menuView.setEnabled(enable);
			break;
		case CONFMENU:
			menuConfig.setEnabled(enable);
			break;
		case TRANMENU:
			menuTrans.setEnabled(enable);
			break;
		case HELPMENU:
			menuHelp.setEnabled(enable);
			break;
		default: ;
	}
	disableUnbound();
}
/** enableEASMenuItem 
  * Set Enabled for a single MenuItem or group of MenuItems.
  * @param identifier 	specifies selected menu item
  * @param enable		false disables the menuitem
  */
 public static void enableEASMenuItem (int identifier, boolean enable) {
	// EDTASSC, ALLMENU-style values and any unknown identifier fall to default and change nothing.
	switch (identifier) {
		case DELACCT:
			configCommands[5].setEnabled(enable); 
			break;
		case DELUSER:
			configCommands[6].setEnabled(enable);
			break;
		case DELPRNT:
			configCommands[7].setEnabled(enable);
			break;
		case TALLYRAW:
			// No break: TALLYRAW also toggles "DeleteDataDB" (transCommands[7]). Keep this case
			// directly above DELRCRD.
			transCommands[6].setEnabled(enable);
			// falls through to DELRCRD
		case DELRCRD:
			transCommands[7].setEnabled(enable);
			break;
		case FNDACCT:
			configCommands[8].setEnabled(enable);
			break;
		case FNDUSER:
			configCommands[9].setEnabled(enable);
			break;
		case FNDPRNT:
			configCommands[10].setEnabled(enable);
			break;
		case EDTPRNT:
			configCommands[0].setEnabled(enable);
			break;
		case TRNCOLL:
			transCommands[5].setEnabled(enable);
			break;
		case TRNALL:
			// All nine transaction items, including those outside the separators.
			for (int i=0; i <transCommands.length; i++) 
				transCommands[i].setEnabled(enable);
			break;
		case VWTALLY:
			viewCommands[5].setEnabled(enable);
			break;
		case WRTALLY:
			transCommands[0].setEnabled(enable);
			break;
		case SNDASSC:
			transCommands[3].setEnabled(enable);
			break;
		case DELTRAW:
			transCommands[4].setEnabled(enable);
			break;
		case VWASSOC:
			viewCommands[3].setEnabled(enable);
			break;
		case WRRAW:
			transCommands[1].setEnabled(enable);
			break;
		case SETJOBOPT:
			configCommands[1].setEnabled(enable);
			break;
		case SNDCFG:
			transCommands[2].setEnabled(enable);
			break;
		case DELALLRAW:
			transCommands[8].setEnabled(enable);	
			break;
		default :;
	}
	disableUnbound();
}	
/**
 * Every tab enables its menus and items on each change of the database state, also while
 * another tab is selected; the items no listener of the selected tab is bound to, and the
 * menus left without one, stay disabled.
 */
private static void disableUnbound () {
	Command [][] cmds = {fileCommands, viewCommands, configCommands, transCommands};
	JMenu [] menus = {null, menuView, menuConfig, menuTrans};
	for (int i=0; i<cmds.length; i++) {
		boolean active = false;
		for (int j=0; j<cmds[i].length; j++) {
			if (cmds[i][j].isActive())
				active = true;
			else cmds[i][j].setEnabled(false);
		}
		if (!active && menus[i] != null)
			menus[i].setEnabled(false);
	}
}
/**
 * Menu item bound to the name of the method it activates.
 */
static class Command extends JMenuItem {

/**
 * System method for MenuItem to activate when selected.
 */ 
	String method = null;
	/**
	 * JEventListener object that contains the method selected by the user
	 * and the processor (listener object). Entended ActionListener class.
	 */ 
	JEventListener jel = null;
	/**
	 * ActionListener object that processes the selection.
	 */ 
	ActionListener al = null;
		
	Command (String method, String i18n) { 
		super(UtilI18N.getText(i18n));
		this.method = new String(method);
		// The method name doubles as the action command, so one listener handling many items can
		// tell them apart.
		setActionCommand(method);
	}
	Command (String method, String i18n, int mnemonic, boolean stroke) { 
		super(UtilI18N.getText(i18n));
		this.method = new String(method);
		setActionCommand(method);
		// The mnemonic is an index into the translated text. For Import it is 0 (first letter,
		// plus a Ctrl accelerator), for Exit it is 1 with no accelerator. An index past the text's
		// end throws.
		setMnemonic(UtilI18N.getText(i18n).charAt(mnemonic));
		if (stroke) { 
			char c = UtilI18N.getText(i18n).charAt(mnemonic);
			// The char widens to int, so this picks getKeyStroke(int keyCode, int modifiers) and
			// the character is read as a virtual key code. It matches VK_A to VK_Z only for the
			// uppercase letters A to Z.
			KeyStroke ks = KeyStroke.getKeyStroke(c,Event.CTRL_MASK);
			setAccelerator(ks);
		}
	}
	Command (String method, String i18n, char mnemonic) { 
		super(UtilI18N.getText(i18n));
		this.method = new String(method);
		setActionCommand(method);
		setMnemonic(mnemonic);
	}
	Command (String method, String i18n, KeyStroke ks) { 
		super(UtilI18N.getText(i18n));
		this.method = new String(method);
		setAccelerator(ks);
		setActionCommand(method);
	}
	public String getMethod() { 
		return method;
	}	
	/**
	 * Replaces any earlier listener, including a JEventListener, so an item holds only one at a
	 * time.
	 */
	public void setActionListener (ActionListener al) { 
		removeActionListener();
		super.addActionListener(al);
		this.al = al;
	}
	/**
	 * Safe to call when nothing is bound; both fields end up null.
	 */
	public void removeActionListener () {
		if (al !=null) 
			super.removeActionListener(al);
		if (jel != null) 
			super.removeActionListener(jel);
		al = null;
		jel = null;
	}	
	/**
	 * True when either kind of listener is bound. setCheckEnabled uses this to decide which items
	 * stay enabled.
	 */
	public boolean isActive () { 
		if (al !=null )
			return true;
		if (jel != null) 
			return true;
		return false;
	}	
	/**
	 * Also drops any plain ActionListener first.
	 */
	public void setJEventListener (JEventListener jel) { 
		removeActionListener();
		super.addActionListener(jel);
		this.jel = jel;
	}
	public JEventListener getJEventListener() { 
		return jel;
	}
	public ActionListener getActionListener () { 
		return al;
	}
} // End of Class

/**
 * Radio menu item with the same single-listener bookkeeping as Command. Exclusive selection comes
 * from the ButtonGroup it is added to.
 */
static class RadioCommand extends JRadioButtonMenuItem {

/**
 * System method for MenuItem to activate when selected.
 */ 
	String method = null;
	/**
	 * JEventListener object that contains the method selected by the user
	 * and the processor (listener object). Entended ActionListener class.
	 */ 
	JEventListener jel = null;
	/**
	 * ActionListener object that processes the selection.
	 */ 
	ActionListener al = null;
		
	RadioCommand (String method, String i18n, boolean active) { 
		// active sets the item's initial selected state.
		super(UtilI18N.getText(i18n), active);
		this.method = new String(method);
		setActionCommand(method);
	}

	public String getMethod() { 
		return method;
	}	
	public void setActionListener (ActionListener al) { 
		removeActionListener();
		super.addActionListener(al);
		this.al = al;
	}
	public void removeActionListener () {
		if (al !=null) 
			super.removeActionListener(al);
		if (jel != null) 
			super.removeActionListener(jel);
		al = null;
		jel = null;
	}	
	public boolean isActive () { 
		if (al !=null )
			return true;
		if (jel != null) 
			return true;
		return false;
	}	
	public void setJEventListener (JEventListener jel) { 
		removeActionListener();
		super.addActionListener(jel);
		this.jel = jel;
	}
	public JEventListener getJEventListener() { 
		return jel;
	}
	public ActionListener getActionListener () { 
		return al;
	}
} // End of Class
}
