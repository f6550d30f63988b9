package xes.eas.EASSystem;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import xes.eas.easAcct.easAcctPanel;
import xes.eas.easAssoc.easEditAssocTab;
import xes.eas.easPJA.easPJAPanel;
import xes.eas.easPrinter.easPrinterPanel;
import xes.eas.easUser.easUserPanel;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.PersistentData;
import xes.javalib.persistence.TaggedKeyword;
import xes.javalib.persistence.UtilProperties;
import xes.javalib.thread.AsyncTaskListener;
import xes.javalib.util.AppInit;
import xes.javalib.window.SplashWindow;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesPanel;
import xes.javalib.window.event.CancelEvent;

/**
 * Main application frame. Holds the five EAS tabs, answers the system menu commands and tab
 * changes, and closes the application once every tab panel has reported its exit through
 * asyncTaskExit.
 */
public class EASClient extends EASDroppableFrame
                       implements EASSystemViewListener,
                       AsyncTaskListener
{
   private static final long serialVersionUID = 7526472295622777712L;
   private static final String sep = File.separator;
   public static final String APP_NAME = "AccXES AMT";
   private static final String SOURCE_CODE_VERSION = "$Revision: 1.24 $";

   public static void
   main(String[] args)
   throws Exception
   {
      // These Mac OS X properties are set before any window is created, so AWT picks them up.
      System.setProperty("apple.laf.useScreenMenuBar", "true");  // Mac OS X
      System.setProperty("apple.awt.showGrowBox", "true");  // Mac OS X
      new EASClient();
   }

   /**
    * Number of panels that have reported an exit status other than 1 in the current exit attempt.
    */
   private int exitCount = 0;
   /**
    * Number of EASSystemPanel tabs registered as async listeners; asyncTaskExit closes the
    * application when exitCount reaches it.
    */
   private int asyncCount = 0;
   private EASSystemMenuBar menuBar = null;
   private JFrame frame = null;
   private JTabbedPane tabPane = null;
   private easAcctPanel acctPanel = null;
   private easUserPanel userPanel = null;
   private easPrinterPanel printerPanel = null;
   private easPJAPanel pjaPanel = null;
   private XesPanel grow = null;
   private easEditAssocTab assocTab = null;
   private String currentView = null;
   private EASSystemActionListener al = null;
   private Component comp = null;
   private Document name = null;
   private JPanel glassPane = null;
   private int minWidth, minHeight, maxWidth, maxHeight;
   private SplashWindow splash = null;
   private boolean validPassword = true;
   private
      Persistence persistence = null;
   //  Debug output is on when 'app.spew' is set.
   private static String spew = System.getProperty("app.spew");

   //  Creates the tabs and initializes each of the panels.
   public JPanel createTabs()
   {
      // The menu bar is created inside the first panel's arguments, so it is set before the other
      // panels below receive it.
      acctPanel  = new easAcctPanel(this,
                                    (menuBar = new EASSystemMenuBar(this)));
      userPanel    = new easUserPanel(this, menuBar);
      printerPanel = new easPrinterPanel(this, menuBar);
      assocTab    = new easEditAssocTab(this, menuBar);
      // All five panels must exist before systemViewEAS below adds them as tabs.
      pjaPanel = new easPJAPanel(this);
      //  Displays the EAS view.
      systemViewEAS(new ActionEvent(this,
                                    0,
                                    EASSystemMenuBar.DO_VIEW_EAS));

      //  ChangeListener.
      tabPane.addChangeListener(this);

      //  Make the JTabbedPane font bigger for XP.
      if ( (System.getProperty("os.name").startsWith("Windows")) &&
           (System.getProperty("os.name").indexOf("XP") != -1) )
         tabPane.setFont(new Font("Palatino Linotype", Font.PLAIN, 12));

      //  Disable all tabs.
      Component [] c = tabPane.getComponents();
      // Tabs were added by systemViewEAS above, before the change listener, so that first
      // selection raised no stateChanged. Each component of the tab pane is one tab here, so its
      // index serves as the tab index; all tabs start disabled.
      for (int i=0; i < c.length; i++)
         tabPane.setEnabledAt(i,false);

      //  Disable the AMT menu items.
      EASSystemMenuBar.enableEASMenu(EASSystemMenuBar.FILEMENU,false);
      EASSystemMenuBar.enableEASMenu(EASSystemMenuBar.VIEWMENU,false);
      EASSystemMenuBar.enableEASMenu(EASSystemMenuBar.CONFMENU,false);
      EASSystemMenuBar.enableEASMenu(EASSystemMenuBar.TRANMENU,false);

      // On a MAC OS X system, pad the panel.
      if (System.getProperty("mrj.version") != null)
      {
         // Only on Mac OS X is one padding value non-zero (14); elsewhere the tab pane gets no
         // padding.
         grow = new XesPanel(0, 0, 14, 0, new BorderLayout());
         grow.add(tabPane);
      }
      else
      {
         grow = new XesPanel(0, 0, 0, 0, new BorderLayout());
         grow.add(tabPane);
      }

      return(grow);
   }

   //  Shows the frame.
   public void
   showFrame()
   {
      setVisible(true);
   }

   //  Constructor.
   public EASClient()
   {

      // The look and feel is set before any Swing component below is created, so they all use it.
      // Failure is only printed and the default look and feel stays.
      try
      {
         if (System.getProperty("os.name").startsWith("Windows") ||
             (System.getProperty("mrj.version") != null) )
         {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
         }
         else 
         if (System.getProperty("os.name").startsWith("Linux"))
         {
            UIManager.LookAndFeelInfo []lafi =
                                         UIManager.getInstalledLookAndFeels();
            // The first installed look and feel is taken; an empty list throws here and lands in
            // the catch below.
            UIManager.setLookAndFeel(lafi[0].getClassName());
         }
      }
      catch (Exception e)
      {
         System.err.println("Failed to set look and feel");
      }

      tabPane = new JTabbedPane();
      name = new PlainDocument();
      glassPane = new JPanel();

      // Registers the About and Quit handlers for the Mac OS X application menu.
      if (System.getProperty("mrj.version") != null)
         new MacOSAppHandler();
      // Kept so the anonymous listeners below can use the frame as their event source.
      frame = this;
      // Both utilities are set up before the splash, which already asks UtilI18N for text.
      UtilProperties.init();
      UtilI18N.init();
      if (validPassword)
      {
         // Create and start a splash window.
         splash = new SplashWindow("AccXESS.gif",
                                   UtilI18N.getText("LoadingAMT"));
         splash.start();
         // The static limits are set before createTabs builds the panels.
         getAMTLimits();
         //  Read the props files and figure out which langs are available.
         AppInit.init(APP_NAME);
         //  Creates an instance of 'UserPreferences'
         UserPreferences.init();
         splash.addMessage(UtilI18N.getText("LoadingAMT"));
         //  Creates a new frame for AMT.
         getContentPane().setLayout(new BorderLayout());
         getContentPane().add(createTabs(), BorderLayout.CENTER);
         // pack sizes the frame to its contents; determineOptimalSize and the fixed 800x600 below
         // then replace that size.
         pack();
         //  Get menubar.
         setJMenuBar(menuBar);
         //  Initializes the 'SwingAlert' utility.
         SwingAlert.init(this);
         //  Initializes the 'HelpViewer' utility.
         HelpViewer.init(this,
                         UtilI18N.getText("Back"),
                         UtilI18N.getText("Forward"),
                         UtilI18N.getText("Done"),
                         UtilI18N.getText("Help"));
         //  'use SystemExit'
         setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
         //  Instantiate an instance of 'PersistentData'.
         persistence = new Persistence();
         // Loading runs Persistence.load, which calls selectHelpViewer and pjaPanel.load, so it
         // needs the tabs and menu bar built above. A failed load is ignored and the defaults
         // stay.
         try
         {
            //  Get the persistence file path.
            String persistenceFile = AppInit.getPersistenceFilePath(
                                         AppInit.AMT_FILE);
            //  Load persistence file.
            persistence.load(persistenceFile);
         }
         //  Catch exception AppException.
         catch (AppException e1)
         {}
         //  Default dimensions.
         determineOptimalSize();
         // Set before the resize listener is attached below, so this 800x600 is not clamped to the
         // computed limits at this point.
         setSize(800, 600);
         //  Default view = EAS.
         // currentView is set by now, so this call adds no tabs again; it selects tab 0, refreshes
         // the menus and re-registers the async listeners.
         systemViewEAS(new ActionEvent(this, 0, EASSystemMenuBar.DO_VIEW_EAS));
         //  Mouse listener (glass panel).
         glassPane.addMouseListener(
            new MouseAdapter()
            {
            } );
         //  Keyboard listener (glass panel).
         glassPane.addKeyListener(
            new KeyAdapter()
            {
               public void
               keyPressed(KeyEvent e)
               {
                  // Key presses reaching the glass pane are swallowed. The empty mouse listener
                  // above still makes the pane take mouse events, so while it is shown the
                  // components beneath cannot be clicked.
                  e.consume();
               }
            } );
         //  Transparent glass pane.
         glassPane.setOpaque(false);
         setGlassPane(glassPane);
         //  Mouse listener.
         getContentPane().addMouseListener(
            new MouseAdapter()
            {
            } );
         //  Window closing.
         WindowListener windowListener = new WindowAdapter()
            {
               // Closing the window goes through systemExit, since the default close operation
               // does nothing; the window goes away only once asyncTaskExit disposes it.
               public void
               windowClosing(WindowEvent e)
               {
                  //  Exit.
                  systemExit(new ActionEvent(
                                frame,
                                0,
                                EASSystemMenuBar.DO_EXIT));
               }
            };
         //  Keyboard listener.
         KeyListener keyListener = new KeyAdapter()
            {
               public void
               keyPressed(KeyEvent e)
               {
                  // Help key, 'F1'.
                  if ( (e.getKeyCode() == KeyEvent.VK_HELP) ||
                       (e.getKeyCode() == KeyEvent.VK_F1) )
                  {
                     //  Get the selected tab's tab tray.
                     comp = tabPane.getSelectedComponent();
                     // Help goes to the selected tab only when it is an EASSystemPanel with a
                     // system action listener; otherwise F1 does nothing.
                     if (comp instanceof EASSystemPanel)
                     {
                        //  Get the system action listener.
                        al = ((EASSystemPanel)comp).getSystemActionListener();
                        //  If not null, do help.
                        if (al != null)
                           al.doHelp(new ActionEvent(
                                         frame,
                                         0,
                                         EASSystemMenuBar.DO_HELP));
                     }
                  }
               }
            };
         //  Add window listener.
         addWindowListener(windowListener);
         //  Add keyboard listener.
         // It hears the keys pressed in whichever component of the frame has the focus; a key
         // listener added to the frame itself hears only those pressed while the frame has it.
         KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(
            new KeyEventDispatcher()
            {
               public boolean
               dispatchKeyEvent(KeyEvent e)
               {
                  if (isFocused() && (e.getID() == KeyEvent.KEY_PRESSED))
                     keyListener.keyPressed(e);
                  return false;
               }
            } );
         //  Add component listener.
         addComponentListener(
            new JEventListener(this, "componentResized", "componentResized"));
         //  Add asynchronous task listeners.
         addAsyncTaskListeners();
         //  Kill the splash window.
         splash.cancel(new CancelEvent(this));
         //  Show the frame.
         showFrame();
         //  Update the accounts menu relative to the selected tab.
         menuBar.updateTabMenus(tabPane);
         //  If Linux or Windows, set Web Browser viewer as the default.
         if (System.getProperty("os.name").startsWith("Linux") ||
             System.getProperty("os.name").startsWith("Windows"))
            selectHelpViewer(true);
      }
      else
         System.exit(0);
   }

   //  Allows the user to dynamically allow/prevent the dimensions of the window
   //  form being resized smaller than the optimal size necessary to view & display
   //  components.
   public void
   componentResized(ComponentEvent e)
   {
      // Called by name through the JEventListener registered in the constructor, so the name and
      // public access must stay. Width and height are clamped separately between the limits from
      // determineOptimalSize; setSize fires another resize, which then finds the size in range and
      // stops. With a 1280x1024 screen the maximum is 1230x974, so a drag to 1300 wide snaps back
      // to 1230.
      boolean changed = false;
      // Resizing not allowed on OS X, skip this.
      if (System.getProperty("mrj.version") != null)
         return;
      //  Panel dimensions.
      int width = this.getSize().width;
      int height = getSize().height;
      //  Minimum width.
      if (width < minWidth)
      {
         width = minWidth;
         changed = true;
      }
      else
         if (width > maxWidth)
         {
            width = maxWidth;
            changed = true;
         }
      //  Minimum height.
      if (height < minHeight)
      {
         height = minHeight;
         changed = true;
      }
      else
         if (height > maxHeight)
         {
            height = maxHeight;
            changed = true;
         }
      //  If true, set the new size (width, height).
      if (changed)
         setSize(width, height);
   }

   //  Called when a different tab is selected.
   public void
   stateChanged(ChangeEvent event)
   {
      //  Did the tab change?
      if (event.getSource() instanceof JTabbedPane)
         comp = tabPane.getSelectedComponent();
      //  Popup/enable the accounts menu.
      menuBar.updateTabMenus((JTabbedPane)event.getSource());
      //  Process tab change event.
      if (comp != null)
      {
         // Every tab is cast to EASSystemPanel next, so each tab added must be one. comp keeps its
         // earlier value when the event source is not a tab pane.
         tabPane.doLayout();
         //  Update ui components on tab (i.e. sort menu).
         ((EASSystemPanel)comp).showPanel();
         if (comp instanceof easAcctPanel)
            ((easAcctPanel)comp).doTabChange();
         else
            if (comp instanceof easUserPanel)
               ((easUserPanel)comp).doTabChange();
            else
               if (comp instanceof easPrinterPanel)
                  ((easPrinterPanel)comp).doTabChange();
         else
               if (comp instanceof easEditAssocTab)
                  ((easEditAssocTab)comp).doTabChange();
            else
                  if (comp instanceof easPJAPanel)
                     ((easPJAPanel)comp).doTabChange();
      }
   }

   //  Updates & refreshes the tabs (repaint).
   private void
   updateTabUI(String view)
   {
      //  UI.
      tabPane.updateUI();
      //  Repaint.
      tabPane.repaint();
      //  Layout.
      tabPane.doLayout();
      //  Set selected tab index = 0.
      tabPane.setSelectedIndex(0);
      //  Update tab menus & view menu.
      menuBar.updateTabMenus(tabPane);
      // currentView is set only after the menus are updated; systemViewEAS relies on it being
      // non-null to skip adding the tabs again.
      menuBar.updateViewMenu(view);
      //  Sets the current view.
      currentView = view;
   }

   //  Displays the EAS system view.
   public void
   systemViewEAS(ActionEvent event)
   {
        //  On the first call, add the EAS tabs.
        if (currentView == null)
        {
          // Accounts tab.
          tabPane.addTab(
                         UtilI18N.getText("Accounts"),
                         null,
                         acctPanel,
                         UtilI18N.getText("Tip.AccountTab"));
          // User Tab.
          tabPane.addTab(
                         UtilI18N.getText("Users"),
                         null,
                         userPanel,
                         UtilI18N.getText("Tip.UserTab"));             
          // Printers tab.
          tabPane.addTab(
                         UtilI18N.getText("Printers"),
                         null,
                         printerPanel,
                         UtilI18N.getText("Tip.PrinterTab"));
               //  Associations tab.
               tabPane.addTab(
                     UtilI18N.getText("Title.EditAssoc"),
                     null,
                     assocTab,
                     UtilI18N.getText("Tip.EditAcct"));
        // Tabs are added only while currentView is null, that is on the first call. The PJA tab
        // comes last, leaving Accounts at index 0, which asyncTaskExit relies on.
        tabPane.addTab(
           UtilI18N.getText("Title.PJA"),
           null,
           pjaPanel,
           UtilI18N.getText("Tip.PJATab"));
         }
        //  Update the UI for the tabbed pane.
        updateTabUI(EASSystemMenuBar.DO_VIEW_EAS);
        //  Update the title of the main window.
        setTitle(UtilI18N.getText("Title.AMT"));
        //  Add asynchronous task listeners to each tab (if statement) through
        //  each call to this method.
        addAsyncTaskListeners();
   }

   //  Select Help viewer to display help files.
   public void
   systemSelectViewer(ActionEvent event)
   {
      selectHelpViewer(false);
   }

   //  Select web browser to display help files.
   public void
   systemSelectBrowser(ActionEvent event)
   {
      selectHelpViewer(true);
   }

   //  Select Web Browser or Help Viewer for displaying help files.
   private void
   selectHelpViewer(boolean webBrowser)
   {
      //  Get tab count.
      int count = tabPane.getTabCount();
      //  Enable web browser.
      HelpViewer.enableWebBrowser(webBrowser);
      //  Update browse menu indicator.
      menuBar.updateBrowseMenu(webBrowser);
      //  For all tabs, do browser selection (enables in viewer menu
      //  selected viewer).
      for (int i = 0; i < count; i++)
      {
         //  Deternine if the target tab's tab tray is a 'EASSystemPanel'.
         Component c = null;
         // Runs during construction through Persistence.load and again at the end of the
         // constructor on Linux and Windows, where the web browser then replaces the stored
         // choice. Tabs that are not an EASSystemPanel, or have no listener, are skipped.
         if ((c = tabPane.getComponentAt(i)) instanceof EASSystemPanel)
         {
            //   Get the target tab's system action listener.
            EASSystemActionListener al = null;
            //  Is the system action listener valid?
            if ((al = ((EASSystemPanel)c).getSystemActionListener()) != null)
               //  Do browser selection.
               al.doBrowser(new ActionEvent(this,0,EASSystemMenuBar.DO_BROWSER));
         }
      }
   }

   //  Method to set user validation
   public void setValidPassword(boolean valid) {
     validPassword = valid;
   }
   
   //  Exit the system.
   public void
   systemExit(ActionEvent event)
   {
      //  Get tab count.
      int count = tabPane.getTabCount();
      //  Init exit count.
      exitCount = 0;
      // Save user prefs before exiting.
      try
      {
         // A failed preference save is only reported; the exit carries on.
         UserPreferences.save();
      }
      catch (AppException e)
      {
         SwingAlert.showAlert(
                  UtilI18N.getText("Msg.FileSaveError",
                                   new String[] {AppInit.getUserPropertyPath()}),
                  APP_NAME,
                  1,
                  e.getSeverity());
      }
      //  Store persistence data.
      String filename = AppInit.getPersistenceFilePath(AppInit.AMT_FILE);
      // Preferences and persistence are written before any panel is asked to exit, so they are
      // saved even if a panel then cancels the exit.
      try
      {
         if (spew != null)
         {
            StringBuffer sb = new StringBuffer("Storing AMT settings to: ");
            sb.append(filename);
            System.err.println (sb.toString());
         }
         persistence.store(filename);
      }
      catch (AppException appExp)
      {
         if (spew != null)
            System.err.println("Error storing AMT setings to file:");
         appExp.logStackTrace(SOURCE_CODE_VERSION);
         // Show the error to the user.
         SwingAlert.showAlert(
            UtilI18N.getText("Msg.FileSaveError", new String[] {filename}),
            UtilI18N.getText("Title.AMT"),
            1,
            4);
      }
      //  For each tab, get the system action listener and do the exit method.
      for (int i = count - 1; i >= 0; i--)
      {
         //  Deternine if the target tab's tab tray is a 'EASSystemPanel'.
         Component c = null;
         // Tabs are asked from last to first. The first panel whose doFileExit returns -1 stops
         // the loop; panels with a higher index have already run their exit code. The process
         // itself ends later, in asyncTaskExit.
         if ( (c = tabPane.getComponentAt(i)) instanceof EASSystemPanel)
         {
            //   Get the target tab's system action listener.
            EASSystemActionListener al = null;
            //  Is the system action listener valid?
            if ( (al = ( (EASSystemPanel)c).getSystemActionListener()) != null)
            {
               //  Do exit method.
               int exitResults = al.doFileExit(
                                    new ActionEvent(
                                       this,
                                       0,
                                       EASSystemMenuBar.DO_EXIT));
               //  If cancel exit is selected.
               if (exitResults == EASSystemActionListener.INCOMPLETE)
                  return;
            }
         }
      }
   }

   //  Change user password command.
   public void
   systemChangePassword(ActionEvent event)
   {
      // Get the User password dialog to init & call doModal
      EASChangePWDlg.doModal(this);
   }

   //  Add all ayndc task listeners for each tab.
   public void
   addAsyncTaskListeners()
   {
      //  Reset async tasks and get the tab count.
      int count = tabPane.getTabCount();
      // asyncCount is rebuilt from zero on each call, so it matches the number of EASSystemPanel
      // tabs at that moment.
      asyncCount = 0;
      //  Add this parent window as the listener for all the tabs (tab trays).
      for (int i = 0; i < count; i++)
      {
         //  Deternine if the target tab's tab tray is a 'EASSystemPanel'.
         Component c = null;
         if ((c = tabPane.getComponentAt(i)) instanceof EASSystemPanel)
         {
            //  Add this as the listener.
            ( (EASSystemPanel)c).addAsyncTaskListener(this);
            //  Bump the asynchronous task count.
            asyncCount++;
         }
      }
   }

   /**
    * Called by each tab panel when its exit work ends. Status 1 is ignored; any other status is
    * counted, and only when every EASSystemPanel counted by addAsyncTaskListeners has reported
    * does the application close. With five such tabs, the fifth non-1 report triggers the
    * shutdown; if asyncCount is 0, the first one does.
    */
   public void
   asyncTaskExit(int status)
   {
      EASSystemPanel sp = null;
      if (status != 1)
      {
         exitCount++;
         if (exitCount >= asyncCount)
         {
            int btn = 0;
            //  Warn the user that the system is updating, but may exit...with
            //  the consequence that the database may be corrupted.
            if (status == 2)
            {
               // Choosing cancel returns with exitCount already at the limit; systemExit sets it
               // back to 0 before the next exit attempt, so counts do not carry over.
               btn = SwingAlert.showAlert(
                        UtilI18N.getText("?.DbExit"),
                        null,
                        3,
                        JOptionPane.WARNING_MESSAGE);
               //  Cancel exit?
               if (btn == JOptionPane.CANCEL_OPTION)
                  return;
               // Tab 0 is the Accounts panel added first by systemViewEAS, so this cast needs that
               // tab to stay an EASSystemPanel.
               sp = (EASSystemPanel)tabPane.getComponentAt(0);
               //  Cancel any async task.
               sp.cancel(new CancelEvent(this));
               //  Popup a dialog showing that the database is saving.
               SwingAlert.setAutoDrop(true);
               // The alert drops by itself; the loop that follows blocks this thread until
               // getCurrentDBState no longer reports busy, so the database shutdown below starts
               // only after that.
               SwingAlert.showAlert(UtilI18N.getText("ExitingAMT"),
                                    null,
                                    32,
                                    1);
               while (EASSystemPanel.dbBusy(EASSystemPanel.getCurrentDBState()));
            }
            //  Shutdown, save and close the database to prevent possible
            //  database corruption.
            try
            {
               // Any failure while shutting the database down is swallowed so that dispose and
               // System.exit still run.
               EASSystemPanel.getBeanSym().getEngine().shutdownDatabase();
               if (System.getProperty("app.spew") != null)
               {
                  System.out.println("Closing database prior to exiting");
                  // The one-second pause runs only when app.spew is set.
                  Thread.sleep(1000);
               }
            }
            catch (Exception e)
            {}
            //  Dispose of the frame and exit.
            dispose();
            System.exit(0);
         }
      }
   }

   //  Help.
   public void
   systemHelp(ActionEvent event)
   {
      //  Shows the help screen.
      try
      {
         HelpViewer.showHelp("index.htm");
      }
      catch (Exception ex)
      {
         //  Show error message..unable to access help html pages.
         AppException appException = new AppException(4);
         appException.appendMsg(UtilI18N.getText("Msg.HelpURL"));
         appException.logStackTrace(SOURCE_CODE_VERSION);
         // Show the error to the user.
         SwingAlert.showAlert(
            UtilI18N.getText("Msg.HelpURL"),
            null,
            1,
            4);
      }
   }

   //  About.
   public void
   systemAbout(ActionEvent event)
   {
      //  Shows the about dialog.
      EASAboutDlg.doModal(this);
   }
   //  Method to manage sizing of the AMT GUI for various platforms
   private void
   determineOptimalSize()
   {
      //  Toolkit.
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      //  Max width.
      maxWidth = toolkit.getScreenSize().width - 50;
      //  Max height.
      maxHeight = toolkit.getScreenSize().height - 50;
      // The maximum is the screen size less 50 in each direction. Without a tab pane the frame's
      // preferred size is used, capped at that maximum.
      if (tabPane == null)
      {
         if (getPreferredSize().width > maxWidth)
            minWidth = maxWidth;
         else
            minWidth = getPreferredSize().width;
         //  Minimum height.
         if (getPreferredSize().height > maxHeight)
            minHeight = maxHeight;
         else
            minHeight = getPreferredSize().height;
         return;
      }
      // Otherwise the minimum is the largest preferred width and the largest preferred height over
      // all tabs, taken independently: tabs of 600x400 and 500x550 give 600x550, then capped at
      // the maximum, e.g. 974x718 on a 1024x768 screen.
      int count = tabPane.getTabCount();
      //  Min. width & height = 0.
      minWidth = 0;
      minHeight = 0;
      //  For each tab.
      for (int i = 0; i < count; i++)
      {
         Component comp = tabPane.getComponentAt(i);
         if (comp != null)
         {
            int compWidth = comp.getPreferredSize().width;
            int compHeight = comp.getPreferredSize().height;
            //  Min width.
            if (minWidth < compWidth)
               minWidth = compWidth;
            //  Min height.
            if (minHeight < compHeight)
               minHeight = compHeight;
         }
      }
      //  Minimum window dimension = the maximum dimension of the largest
      //  tab tray, capped at the maximum dimension.
      if (minWidth > maxWidth)
         minWidth = maxWidth;
      if (minHeight > maxHeight)
         minHeight = maxHeight;
   }
   //  Sets the product limits.
   private void
   getAMTLimits()
   {
       // These static limits on EASSystemPanel apply application-wide.
       EASSystemPanel.MAX_PRINTERS = 999;
       EASSystemPanel.MAX_ACCOUNTS = 9999;
       EASSystemPanel.MAX_USERS = 9999;
       EASSystemPanel.MAX_ASSOCIATIONS = 12001;
   }

   //  Utility to update old AMT databases to the new format.
   private void
   updateAMTDatabase()
   {
      // Get the application home.
      String home = System.getProperty("app.home");
      // Paths are built as app.home, sep, "..", sep, "AMTdatabase", sep, file name; with app.home
      // "/opt/amt" and "/" as separator the new script is "/opt/amt/../AMTdatabase/newdb.script".
      String dbdir = "AMTdatabase";
      // Create the file handles.
      String newScript = new StringBuilder(sep).append("..")
        .append(sep).append(dbdir).append(sep).append("newdb.script").toString();
      String oldScript = new StringBuilder(sep).append("..")
        .append(sep).append(dbdir).append(sep).append("AccXESjadb.script").toString();
      String oldData = new StringBuilder(sep).append("..")
        .append(sep).append(dbdir).append(sep).append("AccXESjadb.data").toString();
      String oldProp = new StringBuilder(sep).append("..")
        .append(sep).append(dbdir).append(sep).append("AccXESjadb.properties").toString();
      String oldBack = new StringBuilder(sep).append("..")
        .append(sep).append(dbdir).append(sep).append("AccXESjadb.backup").toString();
      File newdbScript = new File(new StringBuilder(String.valueOf(home)).append(newScript).toString());
      // If the newdb.script file exists, back up any existing database files.
      if (newdbScript.exists())
        {
          // This branch writes to splash, so the method must run while the splash window is alive.
          splash.addMessage(UtilI18N.getText("BackDB"));
          // Get handles to the old database files.
          File olddbScript = new File(new StringBuilder(String.valueOf(home)).append(oldScript).toString());
          File olddbData = new File(new StringBuilder(String.valueOf(home)).append(oldData).toString());
          File olddbProp = new File(new StringBuilder(String.valueOf(home)).append(oldProp).toString());
          File olddbBack = new File(new StringBuilder(String.valueOf(home)).append(oldBack).toString());
          // If they exist rename them.
          if (olddbScript.exists())
            olddbScript.renameTo(new File(new StringBuilder(String.valueOf(home))
                 .append(oldScript).append(".backup").toString()));
          if (olddbData.exists())
            olddbData.renameTo(new File(new StringBuilder(String.valueOf(home))
                .append(oldData).append(".backup").toString()));
          if (olddbProp.exists())
            olddbProp.renameTo(new File(new StringBuilder(String.valueOf(home))
                .append(oldProp).append(".backup").toString()));
          if (olddbBack.exists())
            olddbBack.renameTo(new File(new StringBuilder(String.valueOf(home))
                .append(oldBack).append(".backup").toString()));
          // Old files are moved to ".backup" names first so newdb.script can take the
          // AccXESjadb.script name. renameTo results are not checked; a failed rename leaves that
          // file in place.
          splash.addMessage(UtilI18N.getText("LoadDB"));
        // Rename the newdatabse filename.
        newdbScript.renameTo(new File(new StringBuilder(String.valueOf(home))
             .append(oldScript).toString()));
      }
      else
      {
        splash.addMessage(UtilI18N.getText("LoadingAMT"));
      }
   }

   //  Inner class.  To persist user data across invocations.
   private class Persistence extends PersistentData
   {
      //  Constructor.
      public Persistence()
      {}

      //  Called to load data from the persistence file.
      public void
      load(TaggedKeyword tk,
           int iteration)
      throws AppException
      {
         //  Key for the generic section.
         String sectionName = sectionIteration("GENERIC_SECTION", iteration);
         //  Select section.
         tk.selectSection(sectionName);
         //  Set the viewer/web browser accordingly.
         selectHelpViewer(tk.getBoolean("BROWSER_USED"));
         //  Let the PJA panel load its persistent data.
         pjaPanel.load(tk,iteration);
      }

      //  Called to store data to the persistence file.
      public void
      store(TaggedKeyword tk,
            int iteration)
      throws AppException
      {
         //  Key for the generic section.
         String sectionName = sectionIteration("GENERIC_SECTION", iteration);
         //  Create a section.
         tk.createSection(sectionName);
         //  Select section.
         tk.selectSection(sectionName);
         //  Set the version.
         tk.setInteger("VERSION", 1);
         //  Is web brqwser used?
         tk.setBoolean("BROWSER_USED", HelpViewer.isWebBrowser());
         //  Let the PJA panel save its persistent data.
         pjaPanel.store(tk,iteration);
      }
   }

   class MacOSAppHandler extends Application
   {
      public MacOSAppHandler()
      {
         addApplicationListener(new AppHandlerAdapter());
      }

      class AppHandlerAdapter extends ApplicationAdapter
      {
         public void handleAbout(ApplicationEvent event)
         {
            // Marking About handled means only the application's own about dialog is shown.
            event.setHandled(true);
            systemAbout(new ActionEvent(event, 0, event.toString()));
         }

         /**
          * Quit is handed to systemExit without being marked handled; the process ends only after
          * every panel reports through asyncTaskExit, and a panel can cancel it.
          */
         public void handleQuit(ApplicationEvent event)
         {
           systemExit(new ActionEvent(event, 0, event.toString()));
         }
      }
   }
}
