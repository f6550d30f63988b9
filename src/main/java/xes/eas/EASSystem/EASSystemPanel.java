/*
 * Keeps the state behind the database tabs: one lazily created engine, open/close counters and
 * record counts, all static and so shared by every tab. Callers bracket wrapper calls between
 * openTheDatabase and closeTheDatabase, and the resulting state notices are posted to the Swing
 * event thread. A notice for a panel that is not yet displayable is held and only queued from
 * addNotify. Printer requests alone run on a worker thread, and their listener is answered from
 * it. The counts the wrappers refresh as a side effect feed the limit checks and the status bar.
 */
package xes.eas.EASSystem;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import xes.eas.dbe.DBEvent;
import xes.eas.dbe.DBEventListener;
import xes.eas.dbe.JDBEngine;
import xes.eas.easHttp.ExtractXML;
import xes.eas.easHttp.HttpResponse;
import xes.eas.easHttp.JbaHttp;
import xes.eas.easHttp.JbaHttpConfig;
import xes.eas.easHttp.JbaHttpUsersAccounts;
import xes.eas.easHttp.UserAccts;
import xes.eas.easHttp.parser.JbaParser2;
import xes.eas.easHttp.parser.TokenMgrError;
import xes.ejb.eas.dbe.JobOptPK;
import xes.ejb.eas.dbe.PrinterPK;
import xes.ejb.eas.dbe.RawPJAPK;
import xes.ejb.eas.dbe.editPrntPK;
import xes.javalib.help.HelpViewer;
import xes.javalib.error.AppException;
import xes.javalib.window.SwingAlert;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.thread.AsyncTaskListener;
import xes.javalib.util.genericTableModel;
import xes.javalib.window.StatusBar2;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarListener;

/**
 * Base of the tab panels: the database wrappers they share, the database state that their
 * EASSystemDBListener callbacks follow, and their status bar support.
 * <p>
 * The wrappers run their SQL at once on the calling thread through one shared engine. A wrapper
 * given a DBEventListener answers that listener alone, once. Opens and closes are counted: the
 * state is -2 (busy) after an open, -3 after a close that leaves the database open, and STASIS
 * once every open is closed. Each state change reaches the registered listeners later, on the
 * Swing event thread, as db(...) and then ui(...).
 */
public abstract class EASSystemPanel extends JPanel implements MouseListener, KeyListener, CancelListener
{
   /** These static limits on EASSystemPanel apply application-wide. */
   public static int MAX_PRINTERS = 999;
   public static int MAX_ACCOUNTS = 9999;
   public static int MAX_USERS = 9999;
   /**
    * These limits are not final, so any code may change them at run time; the isMax...Reached
    * checks read them on each call.
    */
   public static int MAX_ASSOCIATIONS = 12001;

   /** All database work is done. */
   public static final int STASIS = -6;

   /** Record counts; -1 means the count is not yet known. */
   public static volatile int numAccounts = -1;
   /**
    * Each count is replaced by a table count or a result size inside a wrapper's work, and only
    * when that work gets that far without an SQLException.
    */
   public static volatile int numAssociations = -1;
   public static volatile int numUsers = -1;
   public static volatile int numPrinters = -1;

   /** The remaining capacity found by the last limit check. */
   private static int availableSpace;

   /**
    * Created on the first getBeanSym call and never replaced, so every wrapper and every tab
    * shares one engine.
    */
   private static BeanSym beanSym;
   /** Source of the events this class sends. */
   protected static final Object dbe = new Object();

   /**
    * Copy-on-write, so a broadcast iterates a snapshot and a listener added meanwhile doesn't
    * disturb it.
    */
   private static final List systemDBListeners = new CopyOnWriteArrayList();
   private static volatile int currentState = STASIS;
   /**
    * openCount counts opens still in force; closeCount never goes past it, and both return to 0
    * when they meet or on cancel.
    */
   private static int openCount;
   private static int closeCount;
   private static volatile boolean importing;
   /**
    * One dialog for all tabs: the first tab through initTab creates it, and later tabs only add
    * their page to it.
    */
   private static ImportLegacyDialog importDialog;

   protected EASSystemActionListener actionListener;
   protected AsyncTaskListener asyncTaskListener;
   /**
    * Final and per panel, so status listeners belong to this panel alone.
    */
   public final StatusSupport statusSupport = new StatusSupport();
   /** State notices that arrived before this panel was displayable. */
   private final List heldNotices = new ArrayList();

   /**
    * Broadcasts status bar events to the registered listeners.
    */
   public static class StatusSupport
   {
      /**
       * Listeners are called in the order they were added, on the caller's thread; nothing is ever
       * removed.
       */
      private final List listeners = new CopyOnWriteArrayList();

      public void addStatusBarListener(StatusBarListener l)
      {
         listeners.add(l);
      }

      public void fireReportStatus(StatusBarEvent e)
      {
         for (Object l : listeners)
            ((StatusBarListener)l).reportStatus(e);
      }

      public void fireEnable(StatusBarEvent e)
      {
         for (Object l : listeners)
            ((StatusBarListener)l).enable(e);
      }
   }

   /**
    * Holds the database engine, created at its first use.
    */
   public static class BeanSym
   {
      private final JDBEngine engine = new JDBEngine();

      public JDBEngine getEngine()
      {
         return engine;
      }
   }

   /** Database work run by a wrapper. */
   private interface Work
   {
      /**
       * Lets each wrapper hand its SQL to run, which supplies the shared engine and handles the
       * SQLException in one place.
       */
      void run(JDBEngine engine) throws SQLException;
   }

   /**
    * Synchronized, so two first calls racing still create only one BeanSym.
    */
   public static synchronized BeanSym getBeanSym()
   {
      if (beanSym == null)
         beanSym = new BeanSym();
      return beanSym;
   }

   /**
    * Reloads the panel's records, at once or when the database is next at STASIS.
    */
   public abstract void validateDisplay(boolean alwaysUpdate);

// database state ---------------------------------------------------------------------------------

   public static synchronized void openTheDatabase()
   {
      // The count goes up before the open is tried, and the state becomes -2 either way, because
      // run reports a failure to the listeners itself.
      openCount++;
      run(new Work() { public void run(JDBEngine e) throws SQLException { e.openDatabase(); } });
      setState(-2);
   }

   public static synchronized void closeTheDatabase()
   {
      // The cap keeps a surplus close from pushing closeCount past openCount; with no opens, 0
      // equals 0 and the state goes straight to STASIS.
      if (closeCount < openCount)
         closeCount++;
      // With two opens, the first close gives 1 against 2 and reports -3; the second gives 2
      // against 2, resets both counts and reports STASIS.
      if (closeCount == openCount)
      {
         openCount = closeCount = 0;
         setState(STASIS);
      }
      else
         setState(-3);
   }

   /**
    * Every state except STASIS counts as busy, including -2, -3, -4 and -5.
    */
   public static boolean dbBusy(int state)
   {
      return state != STASIS;
   }

   public static int getCurrentDBState()
   {
      return currentState;
   }

   /** True while a legacy import runs, so the panels show the import message instead. */
   protected static boolean dbUIBusy(int state)
   {
      // False whenever no import runs, and also at STASIS during an import.
      return importing && state != STASIS;
   }

   static void setImporting(boolean value)
   {
      importing = value;
   }

   /**
    * Cancels the pending database work: the counts are reset, -5 is reported, then STASIS.
    */
   public void cancel(CancelEvent e)
   {
      // Locking on the class excludes the synchronized open and close while the counts reset and
      // both states are posted.
      synchronized (EASSystemPanel.class)
      {
         openCount = closeCount = 0;
         // The two notices are posted in this order, so each listener sees -5 before STASIS.
         setState(-5);
         setState(STASIS);
      }
   }

   protected static void addSystemDBListener(EASSystemDBListener l)
   {
      systemDBListeners.add(l);
   }

   private static void setState(int state)
   {
      currentState = state;
      // The counts are copied now because the notice runs later, and by then a close or cancel may
      // already have reset them.
      final boolean opened = openCount > closeCount;
      final int opens = openCount;
      final int closes = closeCount;
      for (Object o : systemDBListeners)
      {
         final EASSystemDBListener l = (EASSystemDBListener)o;
         post(l, new Runnable()
         {
            public void run()
            {
               // db always runs before ui within one notice, on the event thread.
               l.db(state, opened, opens, closes);
               l.ui(state, opened, opens, closes);
            }
         });
      }
   }

   /**
    * Notices for a panel that is not displayable yet are held until it is, so none reaches a panel
    * still being built.
    */
   private static void post(Object listener, Runnable notice)
   {
      // Only panels can be held; any other listener is queued at once.
      if (listener instanceof EASSystemPanel)
      {
         EASSystemPanel panel = (EASSystemPanel)listener;
         // The displayable check and the add happen under the same lock that addNotify flushes
         // under, so a notice can't be added after the flush has emptied the list.
         synchronized (panel.heldNotices)
         {
            if (!panel.isDisplayable())
            {
               panel.heldNotices.add(notice);
               return;
            }
         }
      }
      SwingUtilities.invokeLater(notice);
   }

   public void addNotify()
   {
      // super.addNotify runs first, so notices posted from here on see the panel as displayable
      // and are no longer held.
      super.addNotify();
      synchronized (heldNotices)
      {
         // Held notices are queued in arrival order, so a listener still sees db/ui states in the
         // order they changed.
         for (Object notice : heldNotices)
            SwingUtilities.invokeLater((Runnable)notice);
         heldNotices.clear();
      }
   }

   /**
    * Runs the work; a database error is printed and shown by the registered listeners.
    */
   private static boolean run(Work work)
   {
      try
      {
         // The work runs synchronously on the caller's thread; only SQLException is caught here,
         // and any other exception reaches the caller.
         work.run(getBeanSym().getEngine());
         return true;
      }
      catch (SQLException ex)
      {
         // The message is captured once because the notices that show it run later, on the event
         // thread.
         final String msg = ex.getMessage();
         System.err.println(msg);
         for (Object o : systemDBListeners)
         {
            final EASSystemDBListener l = (EASSystemDBListener)o;
            post(l, new Runnable() { public void run() { l.displayMessage(msg); } });
         }
         // false tells callers such as answer, sendPurge and collectRawData to use an empty result
         // or skip the printer work.
         return false;
      }
   }

   /** Answers the listener once, with an empty Vector when the work failed. */
   private static void answer(DBEventListener l, final Vector[] result, int type, Work work)
   {
      // A one-element array is the holder because the anonymous Work can't assign a captured
      // local; on failure, rows the work partly filled in are discarded for a fresh empty Vector.
      if (!run(work))
         result[0] = new Vector();
      // The listener is answered exactly once, before the wrapper returns, whether or not the work
      // succeeded.
      l.returnDBRecords(new DBEvent(dbe, result[0], type));
   }

   /**
    * Results go only to the listener given to a wrapper, once; nothing stays registered, so there
    * is nothing to remove.
    */
   public static void removeDBEventListener(DBEventListener l)
   {
   }

// accounts and associations ----------------------------------------------------------------------

   public static void createAccountsDbTable()
   {
      // The count is taken in the same work, so it follows the table creation even when the table
      // already held rows.
      run(new Work() { public void run(JDBEngine e) throws SQLException {
         e.createAccountsDbTable();
         numAccounts = e.countRows("ACCOUNTS");
      } });
   }

   /** Creates the associations with the users and printers tables they name. */
   public static void createAccountsAuthDbTable()
   {
      // The users table is created first because associations refer to users.
      run(new Work() { public void run(JDBEngine e) throws SQLException {
         e.createUsersDbTable();
         e.createAccountsAuthDbTable();
         numUsers = e.countRows("USERS");
         numAssociations = e.countRows("ASSOCIATIONS");
      } });
   }

   public static void retrieveAccountsDbRecords(DBEventListener l)
   {
      final Vector[] result = new Vector[1];
      // Here numAccounts comes from the size of the result rather than a separate count query.
      answer(l, result, DBEvent.ACCOUNTS, new Work() { public void run(JDBEngine e) throws SQLException {
         result[0] = e.retrieveAccounts();
         numAccounts = result[0].size();
      } });
   }

   public static void addAccountRecordsToDatabase(Vector accountIDs)
   {
      changeIds(true, "ACCOUNTS", "ACCOUNTID", accountIDs);
   }

   public static void deleteAccountsDbRecords(Vector accountIDs)
   {
      changeIds(false, "ACCOUNTS", "ACCOUNTID", accountIDs);
   }

   /**
    * Adds the accounts to the global list: every user may charge them on every printer.
    */
   public static void addAcctGlobal(Vector accountIDs)
   {
      Vector rows = new Vector();
      // Each id must be a String, or the cast throws before anything is stored.
      for (Object id : accountIDs)
         rows.addElement(new String[] { "*", (String)id, "*" });
      // The "*" printer and user act as wildcards; sendSetAuthToPrinters matches "*" as the
      // printer.
      addAssocRecordsToDatabase(rows);
   }

   public static void commitDBTransaction()
   {
      run(new Work() { public void run(JDBEngine e) throws SQLException { e.commit(); } });
   }

   /**
    * Answers ASSOC with the rows {printer, account, user} of the given accounts (all when null).
    */
   public static void retrieveAssocDbRecords(DBEventListener l, Vector accountIDs)
   {
      // Only a non-null list is copied; null is passed on and stands for every account.
      final Vector ids = accountIDs == null ? null : new Vector(accountIDs);
      final Vector[] result = new Vector[1];
      answer(l, result, DBEvent.ASSOC, new Work() { public void run(JDBEngine e) throws SQLException {
         result[0] = e.retrieveAssociations(ids);
      } });
   }

   /**
    * Answers the ids of the accounts, users or printers (type ACCOUNTS, USERS or PRINTERS), the
    * choices of the association editors.
    */
   public static void retrieveIdRecords(DBEventListener l, final int type)
   {
      final Vector[] result = new Vector[1];
      answer(l, result, type, new Work() { public void run(JDBEngine e) throws SQLException {
         // Any type other than ACCOUNTS or USERS reads printer names, and the event is still
         // tagged with the given type.
         if (type == DBEvent.ACCOUNTS)
            result[0] = e.retrieveIds("ACCOUNTS", "ACCOUNTID");
         else if (type == DBEvent.USERS)
            result[0] = e.retrieveIds("USERS", "USERID");
         else
            result[0] = e.retrieveIds("PRINTERS", "PRINTERNAME");
      } });
   }

   public static void addAssocRecordsToDatabase(Vector assocRows)
   {
      // The work uses this copy, so changes the caller later makes to its Vector don't reach the
      // rows being added.
      final Vector rows = new Vector(assocRows);
      run(new Work() { public void run(JDBEngine e) throws SQLException {
         e.addAssociations(rows);
         numAssociations = e.countRows("ASSOCIATIONS");
      } });
   }

   /**
    * The association count is re-read after the delete, so the associations status line and limit
    * check follow it.
    */
   public static void deleteAssocDbRecords(Vector assocRows)
   {
      final Vector rows = new Vector(assocRows);
      run(new Work() { public void run(JDBEngine e) throws SQLException {
         e.deleteAssociations(rows);
         numAssociations = e.countRows("ASSOCIATIONS");
      } });
   }

// printers and job options -----------------------------------------------------------------------

   /** Set when a printer configuration was sent. */
   private static volatile boolean printerChanged;

   /** Answers PRT_CONFIG with the validated printers. */
   public static void retrieveVerifiedPrinters(DBEventListener l)
   {
      // true asks retrievePrinters for the validated printers only; retrievePrintersDbRecords
      // passes false for all of them.
      final Vector[] result = new Vector[1];
      answer(l, result, DBEvent.PRT_CONFIG, new Work() { public void run(JDBEngine e) throws SQLException {
         result[0] = e.retrievePrinters(true);
      } });
   }

   /** Answers PJA_JOBOPTS with the one stored job options row (the defaults when none is). */
   public static void retrieveJobOptions(DBEventListener l)
   {
      final Vector[] result = new Vector[1];
      answer(l, result, DBEvent.PJA_JOBOPTS, new Work() { public void run(JDBEngine e) throws SQLException {
         // The single options object is wrapped in a Vector because DBEvent carries a Vector of
         // records.
         result[0] = new Vector();
         result[0].addElement(e.retrieveJobOptions());
      } });
   }

   public static void updateJobOptions(Vector jobOptions)
   {
      // Only the first element is used; an empty Vector makes firstElement throw before any work
      // runs.
      final JobOptPK options = (JobOptPK)jobOptions.firstElement();
      run(new Work() { public void run(JDBEngine e) throws SQLException { e.updateJobOptions(options); } });
   }

   public static void setPrinterChanged(boolean changed)
   {
      printerChanged = changed;
   }

   /** A request sent to one printer; true when the printer took it. */
   private interface PrinterRequest
   {
      /**
       * A thrown exception counts the same as false, except that sendToPrinters also logs it.
       */
      boolean send(JbaHttp printer) throws Exception;
   }

   /**
    * Sends the request to each printer off the calling thread (port 80 is always used), runs
    * done with the printers that took it, then answers the listener with them.
    */
   private static void sendToPrinters(Vector printers, final PrinterRequest request, final Work before,
         final DBEventListener l, final int type, final String flag)
   {
      // The copy matters here because the list is read later on another thread, after the caller
      // may have changed its Vector.
      final Vector list = new Vector(printers);
      new Thread("sendToPrinters")
      {
         public void run()
         {
            // Only printers whose send returned true end up here; these are what the listener
            // receives and what have their flag cleared.
            final Vector answered = new Vector();
            // before runs on the worker thread ahead of every send, so data it loads is in place
            // before the first request.
            if (before != null)
               EASSystemPanel.run(before);
            for (Object o : list)
            {
               PrinterPK p = (PrinterPK)o;
               try
               {
                  // A failing printer is logged and skipped, and the loop goes on to the rest.
                  if (request.send(new JbaHttp(p.getPrinterIPAddress(), 80)))
                     answered.addElement(p);
               }
               catch (Exception ex)
               {
                  System.err.println(p.getPrinterName() + ": " + ex.getMessage());
               }
            }
            // The flag is cleared for the answered printers only, so a printer that failed keeps
            // it for the next attempt.
            if (flag != null)
               EASSystemPanel.run(new Work() { public void run(JDBEngine e) throws SQLException {
                  e.setPrinterFlag(flag, false, answered);
               } });
            // This answer comes from the worker thread, not the event thread, after every printer
            // has been tried.
            l.returnDBRecords(new DBEvent(dbe, answered, type));
         }
      }.start();
   }

   /**
    * Sends the stored job options to each printer: its configuration is read, edited by
    * JbaHttpConfig and written back. The printers that took it have their job options flag
    * cleared, and the listener is answered PRT_CONFIG with them.
    */
   public static void setPrinterConfiguration(DBEventListener l, Vector printers)
   {
      // The Vector is shared by the before work, which fills it, and the request, which reads it
      // once per printer.
      final Vector options = new Vector();
      sendToPrinters(printers, new PrinterRequest() { public boolean send(JbaHttp h) throws Exception {
         HttpResponse config = h.getConfiguration();
         // A null configuration counts as not taken and makes no write attempt.
         return config != null && h.setConfiguration(new JbaHttpConfig(config, options).setConfiguration());
      } }, new Work() { public void run(JDBEngine e) throws SQLException {
         options.addElement(e.retrieveJobOptions());
      } }, l, DBEvent.PRT_CONFIG, "NEEDSJOBOPTS");
   }

   /**
    * Empties the job accounting log and the lists of each validated printer; the listener is
    * answered PJA_PURGE with the printers that took it.
    */
   public static void sendPurge(final DBEventListener l)
   {
      final Vector[] printers = new Vector[1];
      // The printer list is read on the caller's thread; if that read fails, the listener gets an
      // empty PJA_PURGE answer right away on that same thread.
      if (run(new Work() { public void run(JDBEngine e) throws SQLException { printers[0] = e.retrievePrinters(true); } }))
         sendToPrinters(printers[0], new PrinterRequest() { public boolean send(JbaHttp h) throws Exception { return h.purge(); } },
               null, l, DBEvent.PJA_PURGE, null);
      else
         l.returnDBRecords(new DBEvent(dbe, new Vector(), DBEvent.PJA_PURGE));
   }

// users ------------------------------------------------------------------------------------------

   /**
    * Adds the ids to ACCOUNTS or USERS, or deletes them with their associations; the counts
    * follow.
    */
   private static void changeIds(final boolean add, final String table, final String column, Vector idList)
   {
      // A single helper serves adds and deletes for both tables, and the three counts are re-read
      // after either change.
      final Vector ids = new Vector(idList);
      run(new Work() { public void run(JDBEngine e) throws SQLException {
         if (add)
            e.addIds(table, column, ids);
         else
            e.deleteIds(table, column, ids);
         // All three are recounted because a delete also removes the matching associations, so
         // numAssociations can drop even when users or accounts were the target.
         numAccounts = e.countRows("ACCOUNTS");
         numUsers = e.countRows("USERS");
         numAssociations = e.countRows("ASSOCIATIONS");
      } });
   }

   /** Answers USERS with the rows {user, creation date}. */
   public static void retrieveUsersDbRecords(DBEventListener l)
   {
      // The users count comes from the size of the result here.
      final Vector[] result = new Vector[1];
      answer(l, result, DBEvent.USERS, new Work() { public void run(JDBEngine e) throws SQLException {
         result[0] = e.retrieveUsers();
         numUsers = result[0].size();
      } });
   }

   public static void addUserRecordsToDatabase(Vector userIDs)
   {
      changeIds(true, "USERS", "USERID", userIDs);
   }

   public static void deleteUsersDbRecords(Vector userIDs)
   {
      changeIds(false, "USERS", "USERID", userIDs);
   }

   /**
    * Adds the users to the global list: they may charge every account on every printer.
    */
   public static void addUserGlobal(Vector userIDs, EASSystemPanel userPanel)
   {
      // Rows take the form {printer, account, user}, and the two wildcards cover every printer and
      // account.
      Vector rows = new Vector();
      for (Object id : userIDs)
         rows.addElement(new String[] { "*", "*", (String)id });
      addAssocRecordsToDatabase(rows);
   }

   public static boolean isMaxUsersReached(int pending)
   {
      // availableSpace is overwritten by every isMax...Reached check, so getAvailableUserSpace
      // returns whichever check ran last.
      availableSpace = MAX_USERS - numUsers;
      // The +1 counts the record about to be added. With numUsers 9998, pending 0 gives 9999,
      // which is not over 9999; pending 1 gives 10000, which is.
      return numUsers + pending + 1 > MAX_USERS;
   }

   /**
    * Starts a tab as the accounts tab starts: its page of the shared import dialog under its
    * index, its state listener, the tables. Answers the import dialog.
    */
   protected ImportLegacyDialog initTab(java.awt.Frame frame, int importIndex, EASSystemDBListener listener)
   {
      // The frame is used only when the dialog is first created; later calls ignore it.
      if (importDialog == null)
         importDialog = new ImportLegacyDialog(frame);
      importDialog.setImportLegacyTab(importIndex, new ImportLegacyFile(this));
      // The listener is registered before the open so it receives the -2 and the final state of
      // this bracket.
      addSystemDBListener(listener);
      openTheDatabase();
      createAccountsDbTable();
      createAccountsAuthDbTable();
      // This close returns the state to STASIS only if no other open is still outstanding.
      closeTheDatabase();
      return importDialog;
   }

// printers tab -----------------------------------------------------------------------------------

   public static void retrievePrintersDbRecords(DBEventListener l)
   {
      // false reads every printer, validated or not, and numPrinters is set to their number.
      final Vector[] result = new Vector[1];
      answer(l, result, DBEvent.PRINTERS, new Work() { public void run(JDBEngine e) throws SQLException {
         result[0] = e.retrievePrinters(false);
         numPrinters = result[0].size();
      } });
   }

   /** Adds the printers (PrinterPK). */
   public static void addPrinterRecordsToDatabase(Vector printers)
   {
      final Vector list = new Vector(printers);
      run(new Work() { public void run(JDBEngine e) throws SQLException {
         e.addPrinters(list);
         numPrinters = e.countRows("PRINTERS");
      } });
   }

   /** Deletes the named printers and their associations. */
   public static void deletePrintersDbRecords(Vector printerNames)
   {
      final Vector names = new Vector(printerNames);
      run(new Work() { public void run(JDBEngine e) throws SQLException {
         // Deleting by name also removes the printers' associations, so both counts are re-read.
         e.deleteIds("PRINTERS", "PRINTERNAME", names);
         numPrinters = e.countRows("PRINTERS");
         numAssociations = e.countRows("ASSOCIATIONS");
      } });
   }

   /** Answers PRTNAME_FIND with the printers of that name, case ignored. */
   public static void findPrinterByName(DBEventListener l, String name)
   {
      // The column name here chooses which lookup findPrinters runs.
      findPrinters(l, DBEvent.PRTNAME_FIND, "PRINTERNAME", name);
   }

   /** Answers PRTIPA_FIND with the printers of that address. */
   public static void findPrinterByIPAdd(DBEventListener l, String address)
   {
      findPrinters(l, DBEvent.PRTIPA_FIND, "IPADDRESS", address);
   }

   /**
    * Both finders share this path, and the type only tags the event.
    */
   private static void findPrinters(DBEventListener l, int type, final String column, final String value)
   {
      final Vector[] result = new Vector[1];
      answer(l, result, type, new Work() { public void run(JDBEngine e) throws SQLException {
         result[0] = e.findPrinters(column, value);
      } });
   }

   /** Writes the edits (editPrntPK). */
   public static void editPrinterRecords(Vector edits)
   {
      // The edits are applied one by one in a single work, so a failing edit stops the rest while
      // those before it stay applied.
      final Vector list = new Vector(edits);
      run(new Work() { public void run(JDBEngine e) throws SQLException {
         for (Object edit : list)
            e.editPrinter((editPrntPK)edit);
      } });
   }

   /**
    * The arguments go on in the order new name, then old.
    */
   public static void updatePrinterNameInAssocTab(final String newName, final String oldName)
   {
      run(new Work() { public void run(JDBEngine e) throws SQLException { e.renamePrinterInAssociations(newName, oldName); } });
   }

   /** Sets or clears a flag of the printers (PrinterPK). */
   private static void setPrinterFlag(final String column, final boolean value, Vector printers)
   {
      // Each flag wrapper copies the list and passes a column name and value to one engine call.
      final Vector list = new Vector(printers);
      run(new Work() { public void run(JDBEngine e) throws SQLException { e.setPrinterFlag(column, value, list); } });
   }

   public static void setPrinterJobOptState(Vector printers)
   {
      setPrinterFlag("NEEDSJOBOPTS", true, printers);
   }

   public static void setPrinterAuthState(Vector printers)
   {
      setPrinterFlag("NEEDSAUTH", true, printers);
   }

   public static void clearPrinterAuthState(Vector printers)
   {
      setPrinterFlag("NEEDSAUTH", false, printers);
   }

   public static void setPrinterLastAuthDate(Vector printers)
   {
      final Vector list = new Vector(printers);
      run(new Work() { public void run(JDBEngine e) throws SQLException { e.setPrinterLastAuthDate(list); } });
   }

   /** Stores AccountingValidator's result (1 unknown, 2 valid, 3 invalid) for the printer. */
   public static void setPrinterAcctgState(final String name, final int state)
   {
      // The state is stored as given; no range check is done here.
      run(new Work() { public void run(JDBEngine e) throws SQLException { e.setPrinterAcctgState(name, state); } });
   }

   /**
    * Answers PJA_AUTH with one JbaHttpUsersAccounts per printer that needs its associations: one
    * UserAccts per account, holding the users associated with it on that printer or on '*'.
    */
   public static void sendSetAuthToPrinters(DBEventListener l)
   {
      final Vector[] result = new Vector[1];
      answer(l, result, DBEvent.PJA_AUTH, new Work() { public void run(JDBEngine e) throws SQLException {
         result[0] = new Vector();
         // The associations are read once for all printers rather than once per printer.
         Vector associations = e.retrieveAssociations(null);
         for (Object o : e.retrievePrinters(false))
         {
            PrinterPK p = (PrinterPK)o;
            // Printers without the needs-auth flag get no entry in the answer.
            if (!p.getNeedsAuth())
               continue;
            // The linked map and sets keep accounts and users in first-seen order and drop a user
            // listed twice for the same account.
            Map<String, Set<String>> users = new LinkedHashMap<String, Set<String>>();
            for (Object r : associations)
            {
               String[] a = (String[])r;
               // A row applies if its printer is "*" or this printer. With rows {"*","A1","u1"},
               // {"P1","A1","u2"} and {"P2","A1","u3"}, printer P1 gets account A1 with users u1
               // and u2.
               if (a[0].equals("*") || a[0].equals(p.getPrinterName()))
                  users.computeIfAbsent(a[1], k -> new LinkedHashSet<String>()).add(a[2]);
            }
            JbaHttpUsersAccounts printer = new JbaHttpUsersAccounts();
            printer.setPrinterName(p.getPrinterName());
            printer.setIpAddress(p.getPrinterIPAddress());
            // Each account becomes its own UserAccts holding a one-element account array and its
            // users.
            for (Map.Entry<String, Set<String>> account : users.entrySet())
               printer.addAccount(new UserAccts(account.getValue().toArray(new String[0]), new String[] { account.getKey() }));
            result[0].addElement(printer);
         }
      } });
   }

   public static boolean isMaxPrintersReached(int pending)
   {
      // A printer check shares availableSpace with the user and account checks.
      availableSpace = MAX_PRINTERS - numPrinters;
      return numPrinters + pending + 1 > MAX_PRINTERS;
   }

// job accounting ---------------------------------------------------------------------------------

   /** The raw jobs and the tallied rows in the database, as of their last page read; -1 until then. */
   public static volatile int numRawRecords = -1;
   public static volatile int numTallyRecords = -1;

   /**
    * Each raw table, and then the tally table, is created in one work; an SQLException stops the
    * remaining creates.
    */
   public static void createPJADbTables()
   {
      run(new Work() { public void run(JDBEngine e) throws SQLException {
         e.createRawPJATable();
         e.createRawMediaPJATable();
         e.createRawImagePJATable();
         e.createRawNetPJATable();
         e.createTallyPJATable();
      } });
   }

   /** Answers RAW_DATA with up to count raw jobs (RawPJAPK) from the offset-th, oldest first. */
   public static void retrieveRawFromDB(DBEventListener l, final int offset, final int count)
   {
      // The page is filled in place, and numRawRecords then counts every raw row, not just this
      // page.
      final Vector[] result = new Vector[1];
      answer(l, result, DBEvent.RAW_DATA, new Work() { public void run(JDBEngine e) throws SQLException {
         result[0] = new Vector();
         e.retrieveRawPJAPage(result[0], offset, count);
         numRawRecords = e.countRows("RAWPJA");
      } });
   }

   /** Answers TALLIED_DATA with up to count tallied rows (Object[], see JDBEngine.retrieveTally). */
   public static void retrieveTallyFromDB(DBEventListener l, final int offset, final int count)
   {
      // numTallyRecords is the full tally table count after the page is read.
      final Vector[] result = new Vector[1];
      answer(l, result, DBEvent.TALLIED_DATA, new Work() { public void run(JDBEngine e) throws SQLException {
         result[0] = e.retrieveTally(offset, count);
         numTallyRecords = e.countRows("TALLYPJA");
      } });
   }

   /** The blocks of one job, key = {printer, account, user, record id}: PJA_MEDIA, PJA_SCAN, PJA_NET. */
   public static void retrieveMediaRawFromDB(DBEventListener l, Vector key)
   {
      retrieveBlocks(l, key, DBEvent.PJA_MEDIA);
   }

   public static void retrieveScanRawFromDB(DBEventListener l, Vector key)
   {
      retrieveBlocks(l, key, DBEvent.PJA_SCAN);
   }

   public static void retrieveNetRawFromDB(DBEventListener l, Vector key)
   {
      retrieveBlocks(l, key, DBEvent.PJA_NET);
   }

   /**
    * The three block readers share this path, and the type picks the engine call.
    */
   private static void retrieveBlocks(DBEventListener l, Vector key, final int type)
   {
      final Vector k = new Vector(key);
      // result[0] starts as a Vector because the engine calls fill it in place instead of
      // returning one.
      final Vector[] result = { new Vector() };
      answer(l, result, type, new Work() { public void run(JDBEngine e) throws SQLException {
         if (type == DBEvent.PJA_MEDIA)
            e.retrieveMediaRawPJA(result[0], k);
         else if (type == DBEvent.PJA_SCAN)
            e.retrieveScanRawPJA(result[0], k);
         else
            e.retrieveNetRawPJA(result[0], k);
      } });
   }

   /** Tallies the untallied raw jobs and drops the tallied ones older than the keep interval. */
   public static void tallyRawPJAData()
   {
      run(new Work() { public void run(JDBEngine e) throws SQLException {
         // The keep interval comes from the stored job options within the same work, so the tally
         // uses the current setting.
         e.tallyRawData(e.retrieveJobOptions().getRawKeepInt());
      } });
   }

   /** Deletes the raw jobs of the record ids (Long) with their blocks. */
   public static void deleteRawRecords(Vector recoids)
   {
      // The ids must be Long values, since they are record ids.
      final Vector ids = new Vector(recoids);
      run(new Work() { public void run(JDBEngine e) throws SQLException { e.deleteRawJobs(ids); } });
   }

   /** Deletes the tallied rows of the keys {printer, account, user}. */
   public static void deleteTallyRecords(Vector keys)
   {
      final Vector k = new Vector(keys);
      run(new Work() { public void run(JDBEngine e) throws SQLException { e.deleteTallyRows(k); } });
   }

   public static void deleteAllRawData()
   {
      run(new Work() { public void run(JDBEngine e) throws SQLException { e.deleteAllRawData(); } });
   }

   /** Stores imported raw jobs (RawPJAPK) under new record ids. */
   public static void importRawRecords(Vector jobs)
   {
      // This is a copy of references only, so the record ids set below land on the caller's
      // RawPJAPK objects.
      final Vector rows = new Vector(jobs);
      run(new Work() { public void run(JDBEngine e) throws SQLException {
         // New ids continue from the current maximum: with a maximum of 41 and three jobs, they
         // get 42, 43 and 44.
         long oid = e.retrieveMaxRawDataOID();
         for (Object o : rows)
            ((RawPJAPK)o).setRecOID(++oid);
         e.addRawRecordsToDatabase(rows);
      } });
   }

   /**
    * Collects the job accounting data of each validated printer into the raw tables, off the
    * calling thread; the printers keep their data. The listener is answered PJA_RAW with the
    * printers whose data was read.
    */
   public static void collectRawData(final DBEventListener l)
   {
      final Vector[] printers = new Vector[1];
      // The validated printers are read on the caller's thread; if that fails, PJA_RAW is answered
      // empty at once.
      if (run(new Work() { public void run(JDBEngine e) throws SQLException { printers[0] = e.retrievePrinters(true); } }))
         sendToPrinters(printers[0], new PrinterRequest() { public boolean send(JbaHttp h) throws Exception {
            try
            {
               // The spool file is parsed only when getAccounts returns true; otherwise xml stays
               // null and the printer is not counted.
               File xml = h.getAccounts() ? new JbaParser2(h.getAcctSpoolFile()).parse() : null;
               // Rows load through the shared engine on the worker thread, directly rather than
               // through run, so an SQLException here reaches the per-printer catch.
               if (xml != null)
                  new ExtractXML(xml).loadRawPJATable(getBeanSym().getEngine());
               return xml != null;
            }
            catch (TokenMgrError err)
            {
               // TokenMgrError is an Error, which catch (Exception) in sendToPrinters would miss;
               // wrapping it lets that printer be logged and skipped.
               throw new Exception(err.getMessage());
            }
         } }, null, l, DBEvent.PJA_RAW, null);
      else
         l.returnDBRecords(new DBEvent(dbe, new Vector(), DBEvent.PJA_RAW));
   }

// limits -----------------------------------------------------------------------------------------

   public static boolean isMaxAccountsReached(int pending)
   {
      // With numAccounts 9998 and pending 0, this gives 9999, which is allowed; any pending
      // account makes the check true.
      availableSpace = MAX_ACCOUNTS - numAccounts;
      return numAccounts + pending + 1 > MAX_ACCOUNTS;
   }

   public static boolean isMaxAssociationsReached(int newAccounts, int newUsers)
   {
      // There is no +1 here: with numAssociations 12000, one new account and no new users, 12001
      // is allowed, and one more is not.
      return numAssociations + newAccounts + newUsers > MAX_ASSOCIATIONS;
   }

   /**
    * Returns the space found by the most recent user, printer or account check, or 0 before any
    * check has run.
    */
   public static int getAvailableUserSpace()
   {
      return availableSpace;
   }

// panel support ----------------------------------------------------------------------------------

   /**
    * Shows the help page; when it cannot be shown, the error is logged with the caller's source
    * version and reported.
    */
   public static void showHelp(String page, String sourceVersion)
   {
      // A failure to show help is reported to the user and logged, and is never passed on to the
      // caller.
      try
      {
         HelpViewer.showHelp(page);
      }
      catch (Exception ex)
      {
         AppException appException = new AppException(4);
         appException.appendMsg(UtilI18N.getText("Msg.HelpURL"));
         appException.logStackTrace(sourceVersion);
         SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"), null, 1, 4);
      }
   }

   public EASSystemActionListener getSystemActionListener()
   {
      return actionListener;
   }

   /** Update ui components on tab change. */
   public void showPanel()
   {
      revalidate();
   }

   /** Replaces the listener told when the panel has exited. */
   public void addAsyncTaskListener(AsyncTaskListener l)
   {
      asyncTaskListener = l;
   }

   protected static ImportLegacyDialog getImportDialog()
   {
      return importDialog;
   }

   protected static void setImportDialog(ImportLegacyDialog dialog)
   {
      importDialog = dialog;
   }

   protected void displayBusyMessage(StatusBar2 statusBar)
   {
      statusBar.reportStatus(new StatusBarEvent(dbe, UtilI18N.getText("Msg.DBBusy")));
   }

   /** Shows the record count of a type: DBEvent.ACCOUNTS, USERS, PRINTERS or ASSOC. */
   public void displayNumTypes(int type, StatusBar2 statusBar)
   {
      // Any type other than USERS, PRINTERS or ASSOC shows the account count.
      int count = type == DBEvent.USERS ? numUsers : type == DBEvent.PRINTERS ? numPrinters : type == DBEvent.ASSOC ? numAssociations : numAccounts;
      // A negative count means not yet known, so an empty status is shown; otherwise the message
      // key carries the type number.
      statusBar.reportStatus(new StatusBarEvent(dbe, count < 0 ? ""
            : UtilI18N.getText("Msg.NumTypes." + type, new Integer[] { Integer.valueOf(count) })));
   }

   protected void sendImportMsg(StatusBar2 statusBar)
   {
      statusBar.reportStatus(new StatusBarEvent(dbe, UtilI18N.getText("Msg.Importing")));
   }

   /** Enables every tab of the enclosing tab pane; there may be none. */
   protected void enableTabs(boolean enable)
   {
      // The nearest enclosing tab pane is used; outside one, nothing happens.
      JTabbedPane tabs = (JTabbedPane)SwingUtilities.getAncestorOfClass(JTabbedPane.class, this);
      if (tabs != null)
         for (int i = 0; i < tabs.getTabCount(); i++)
            tabs.setEnabledAt(i, enable);
   }

   protected void scrollToRow(int row, JTable table, genericTableModel model)
   {
      // A single row is selected, then the rectangle of its first cell is scrolled into view.
      table.setRowSelectionInterval(row, row);
      table.scrollRectToVisible(table.getCellRect(row, 0, true));
   }

   /** The toolbar follows the table's selection: the panel's ui() runs again. */
   private void refreshUI()
   {
      // State -4 reaches ui directly on the caller's thread, here the event thread for mouse and
      // key events. Its second argument is whether the current state is busy, where setState
      // passes whether opens are outstanding.
      if (this instanceof EASSystemDBListener)
         ((EASSystemDBListener)this).ui(-4, dbBusy(currentState), 0, 0);
   }

   /**
    * Releases rather than presses are used, so the selection has already changed when ui reruns.
    */
   public void mouseReleased(MouseEvent e)
   {
      refreshUI();
   }

   public void keyReleased(KeyEvent e)
   {
      refreshUI();
   }

   /**
    * These listener methods are left empty on purpose; only releases refresh the toolbar.
    */
   public void mouseClicked(MouseEvent e)
   {
   }

   public void mousePressed(MouseEvent e)
   {
   }

   public void mouseEntered(MouseEvent e)
   {
   }

   public void mouseExited(MouseEvent e)
   {
   }

   public void keyPressed(KeyEvent e)
   {
   }

   public void keyTyped(KeyEvent e)
   {
   }
}
