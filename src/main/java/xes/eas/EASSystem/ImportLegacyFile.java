/*
 * Lets the user pick a legacy authorisation file, parses it into ordered sets of accounts, users
 * and printer-wide associations, and writes them to the embedded database on a background thread.
 * importFile runs on the event thread: it checks the path, calls readLegacyFile, reports parse and
 * read errors, and then hands the Legacy result to store on a new thread. store adds accounts and
 * users through addNew, which enforces the count limits and records any overflow in the shared
 * limitReached flag. It then keeps only the associations whose ids ended up stored, commits,
 * updates the counts in EASSystemPanel, and refreshes the panel through invokeLater.
 */
package xes.eas.EASSystem;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import xes.eas.dbe.JDBEngine;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;

/**
 * Import page for the legacy authorisation file, the text a printer is sent: a first line
 * +aaav1.0+, then lines +u"user"acct"acct"..., +a"acct"user"user"..., +al"acct"acct"... and
 * +ul"user"user"..., every id followed by ". Every account, user and association the file names
 * is added, the associations on printer '*', skipping those present and honouring the limits;
 * the panel the page was made for is then refreshed.
 */
public class ImportLegacyFile extends JPanel
{
   private static final String HEADER = "+aaav1.0+";
   private static final String USER = "+u\"", ACCOUNT = "+a\"", ACCOUNT_LIST = "+al\"", USER_LIST = "+ul\"";
   private static final String[] PREFIXES = { USER, ACCOUNT, ACCOUNT_LIST, USER_LIST };
   private static final String ALL = "*";
   /**
    * 32 matches the VARCHAR(32) of the ACCOUNTID and USERID columns, so a longer id is rejected
    * while parsing rather than by the database.
    */
   private static final int MAX_ID_LEN = 32;

   private final EASSystemPanel panel;
   private final JTextField txtInputFile = new JTextField(30);
   /** Set when a limit left something out of the import. */
   private boolean limitReached;

   /**
    * What a legacy file names: the accounts and users ('*' is not one) and the associations as
    * lists {printer, account, user}, each once, in file order.
    */
   public static class Legacy
   {
      public final Set<String> accounts = new LinkedHashSet<String>();
      public final Set<String> users = new LinkedHashSet<String>();
      /**
       * Associations are Lists because List.equals compares elements; duplicate triples collapse
       * here, and store can compare them with rows read back from the database.
       */
      public final Set<List<String>> associations = new LinkedHashSet<List<String>>();
   }

   public ImportLegacyFile(EASSystemPanel panel)
   {
      this.panel = panel;
      JButton btnBrowse = new JButton(UtilI18N.getText("Browse..."));
      btnBrowse.addActionListener(new JEventListener(this, "browse", "actionPerformed"));
      setBorder(BorderFactory.createTitledBorder(UtilI18N.getText("AccountImportXESFile")));
      add(txtInputFile);
      add(btnBrowse);
   }

   public void browse(ActionEvent e)
   {
      // The chooser starts from the path in the field; for a file, from its folder.
      JFileChooser chooser = new JFileChooser(txtInputFile.getText());
      chooser.setDialogTitle(UtilI18N.getText("AccountImportXESFile"));
      // Only an approved choice overwrites the field; cancelling keeps whatever path was typed.
      if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
         txtInputFile.setText(chooser.getSelectedFile().getPath());
   }

   /**
    * Reads a legacy file. A line that starts with none of the known prefixes, or whose ids are
    * not each closed by '"' (or are blank or longer than 32), fails with a ParseException whose
    * error offset is the line number, counted from 1. Blank lines are skipped.
    */
   public static Legacy readLegacyFile(File file) throws IOException, ParseException
   {
      Legacy legacy = new Legacy();
      // FileReader decodes the file in the platform's default character set.
      BufferedReader in = new BufferedReader(new FileReader(file));
      try
      {
         String line;
         // n counts every physical line, including skipped blank and header lines, so the reported
         // offset is the line's true position in the file.
         for (int n = 1; (line = in.readLine()) != null; n++)
         {
            // The header is skipped wherever it appears and is not required at all.
            if (line.length() == 0 || line.equals(HEADER))
               continue;
            String kind = null;
            // The prefixes do not overlap (+al" does not start with +a"), so at most one matches;
            // kind then holds the very String object from PREFIXES, which is why the == tests
            // below work.
            for (String prefix : PREFIXES)
               if (line.startsWith(prefix))
                  kind = prefix;
            // An unknown prefix leaves rest empty, which fails the endsWith test, so one throw
            // covers both a bad prefix and a missing closing quote.
            String rest = (kind == null) ? "" : line.substring(kind.length());
            if (!rest.endsWith("\""))
               throw new ParseException(line, n);
            // Example: +u"bob"acct1"acct2" leaves bob"acct1"acct2 once the last quote is dropped,
            // giving ids [bob, acct1, acct2]. The -1 keeps empty pieces, so +u"bob"" gives [bob,
            // ""] and fails the check below.
            String[] ids = rest.substring(0, rest.length() - 1).split("\"", -1);
            for (String id : ids)
               if (id.length() == 0 || id.length() > MAX_ID_LEN)
                  throw new ParseException(line, n);
            for (int i = 0; i < ids.length; i++)
            {
               // +u: the user, then its accounts; +a: the account, then its users
               boolean account = kind == ACCOUNT_LIST || (kind == USER && i > 0) || (kind == ACCOUNT && i == 0);
               // '*' is never stored as an account or user, but it still takes part in
               // associations: +a"*"bob" yields user bob and the association [*, *, bob].
               if (!ids[i].equals(ALL))
                  (account ? legacy.accounts : legacy.users).add(ids[i]);
               // The printer is always '*'. For +u the user is ids[0], so the pair is swapped to
               // keep the {printer, account, user} order; +al and +ul lines add ids only, never
               // associations.
               if (i > 0 && kind == USER)
                  legacy.associations.add(Arrays.asList(ALL, ids[i], ids[0]));
               else if (i > 0 && kind == ACCOUNT)
                  legacy.associations.add(Arrays.asList(ALL, ids[0], ids[i]));
            }
         }
      }
      finally
      {
         // Closed also when a ParseException stops the read part-way; nothing parsed is returned
         // then.
         in.close();
      }
      return legacy;
   }

   /**
    * Reads the chosen file and starts storing it off the event thread. False when there is
    * nothing to store: no file name, or a file that cannot be read (reported).
    */
   boolean importFile()
   {
      String title = UtilI18N.getText("Title.ImportDB");
      // Trimmed, so a path of only spaces counts as no file name.
      String path = txtInputFile.getText().trim();
      if (path.length() == 0)
      {
         SwingAlert.showAlert(UtilI18N.getText("Msg.EnterFileName"), title, 1, 4);
         return false;
      }
      final Legacy legacy;
      try
      {
         legacy = readLegacyFile(new File(path));
      }
      catch (ParseException ex)
      {
         // The error offset is the 1-based line number set by readLegacyFile.
         SwingAlert.showAlert(UtilI18N.getText("Msg.LegacyLineInvalid",
               new String[] { path, String.valueOf(ex.getErrorOffset()) }), title, 1, 4);
         return false;
      }
      catch (IOException ex)
      {
         SwingAlert.showAlert(UtilI18N.getText("Msg.FileReadFailure", new String[] { path }), title, 1, 4);
         return false;
      }
      // Parsing has already finished on the event thread; only the database work runs on the new
      // thread, and returning true lets the dialog close before it completes.
      new Thread(() -> store(legacy), "ImportLegacyFile").start();
      return true;
   }

   /**
    * Stores what the file names, then refreshes the panel on the event thread.
    */
   void store(Legacy legacy)
   {
      String error = null;
      // The page object outlives one import, so the flag is cleared before addNew and the
      // association loop can set it again.
      limitReached = false;
      // Paired with the calls in the finally block, so the importing state and the open database
      // are released even when SQL fails.
      EASSystemPanel.setImporting(true);
      EASSystemPanel.openTheDatabase();
      try
      {
         JDBEngine engine = EASSystemPanel.getBeanSym().getEngine();
         Set<String> accounts = addNew(engine, "ACCOUNTS", "ACCOUNTID", legacy.accounts, EASSystemPanel.MAX_ACCOUNTS);
         Set<String> users = addNew(engine, "USERS", "USERID", legacy.users, EASSystemPanel.MAX_USERS);
         Set<List<String>> present = new HashSet<List<String>>();
         // retrieveAssociations(null) returns every row as a String[]; wrapping each with
         // Arrays.asList makes it equal to the file's triples with the same elements.
         for (Object row : engine.retrieveAssociations(null))
            present.add(Arrays.asList((String[])row));
         // Only associations whose account and user are stored (or '*') are added.
         Vector rows = new Vector();
         // An association is dropped when its account or user was cut by a limit; for example, [*,
         // acct1, bob] is skipped if acct1 did not fit, so no stored association names a missing
         // id.
         for (List<String> a : legacy.associations)
            if (!present.contains(a) && (a.get(1).equals(ALL) || accounts.contains(a.get(1)))
                  && (a.get(2).equals(ALL) || users.contains(a.get(2))))
            {
               // Stored and new rows count together: with a limit of 10 and 9 present, the first
               // new association is added and every later one only sets limitReached.
               if (present.size() + rows.size() < EASSystemPanel.MAX_ASSOCIATIONS)
                  rows.addElement(a.toArray(new String[3]));
               else
                  limitReached = true;
            }
         // addAssociations skips rows already stored and flags every printer for new
         // authorisations.
         engine.addAssociations(rows);
         // One commit after accounts, users and associations are all written.
         engine.commit();
         // addNew returns every stored id, so these are totals for the database, not counts of
         // what was added.
         EASSystemPanel.numAccounts = accounts.size();
         EASSystemPanel.numUsers = users.size();
         EASSystemPanel.numAssociations = present.size() + rows.size();
      }
      catch (SQLException ex)
      {
         error = ex.getMessage();
         System.err.println(error);
      }
      finally
      {
         EASSystemPanel.closeTheDatabase();
         EASSystemPanel.setImporting(false);
      }
      // An SQL error message takes precedence over the limit notice; when both are null, no alert
      // is shown.
      final String message = (error != null) ? error
            : limitReached ? UtilI18N.getText("Msg.ImportLimitReached") : null;
      SwingUtilities.invokeLater(() ->
      {
         if (message != null)
            SwingAlert.showAlert(message, UtilI18N.getText("Title.ImportDB"), 1, 4);
         // The panel is refreshed whether the store succeeded or failed.
         panel.validateDisplay(true);
      });
   }

   /**
    * Adds the ids not stored yet, as many as the limit leaves room for; answers every id stored.
    */
   private Set<String> addNew(JDBEngine engine, String table, String column, Set<String> ids, int max)
         throws SQLException
   {
      // Copied into a HashSet for fast lookups; it also grows with each id added below.
      Set<String> stored = new HashSet<String>(engine.retrieveIds(table, column));
      Vector<String> added = new Vector<String>();
      for (String id : ids)
         if (!stored.contains(id))
         {
            // Example: with max 3 and 2 ids stored, the first new id is added and each later new
            // one only sets limitReached.
            if (stored.size() + added.size() < max)
               added.addElement(id);
            else
               limitReached = true;
         }
      // Called even with an empty vector, so the printers are flagged on every import.
      engine.addIds(table, column, added);
      // The returned set is what the database now holds, which is what store uses to filter
      // associations.
      stored.addAll(added);
      return stored;
   }
}
