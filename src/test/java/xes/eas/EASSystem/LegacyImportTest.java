/*
 * Checks that a legacy text file is read into ordered account and user lists, then stored into the
 * database. Storing the same data twice leaves one copy of each account, user and association. It
 * also checks that parse errors report the line number.
 */
package xes.eas.EASSystem;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.text.ParseException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import xes.eas.dbe.JDBEngine;

/**
 * File > Import of the authorisation text a printer is sent.
 */
class LegacyImportTest
{
  @TempDir
  File dir;

  File write(String text) throws Exception
  {
    // The name comes from the text's hashCode, so each distinct text gets its own file, and the
    // same text overwrites it.
    File f = new File(dir, "legacy" + text.hashCode() + ".txt");
    Files.writeString(f.toPath(), text);
    return f;
  }

  @Test
  void importStoresWhatTheFileNamesOnce() throws Exception
  {
    // app.home must be set before any table is created below.
    System.setProperty("app.home", Files.createDirectories(dir.toPath().resolve("home")).toString());
    File file = write("+aaav1.0+\n+u\"user1\"acctA\"acctB\"\n+a\"acctC\"user2\"\n+al\"acctD\"\n"
        + "+ul\"user3\"\n+u\"super\"*\"\n");
    ImportLegacyFile.Legacy legacy = ImportLegacyFile.readLegacyFile(file);
    assertEquals(List.of("acctA", "acctB", "acctC", "acctD"), List.copyOf(legacy.accounts));
    assertEquals(List.of("user1", "user2", "user3", "super"), List.copyOf(legacy.users));

    // A count of 2 means one validateDisplay refresh is expected per store call.
    CountDownLatch refreshed = new CountDownLatch(2);
    EASSystemPanel panel = new EASSystemPanel()
    {
      public void validateDisplay(boolean alwaysUpdate)
      {
        refreshed.countDown();
      }
    };
    EASSystemPanel.createAccountsDbTable();
    EASSystemPanel.createAccountsAuthDbTable();
    ImportLegacyFile page = new ImportLegacyFile(panel);
    page.store(legacy);
    // A second store of the same data is what the counts of 4 below check for duplicates.
    page.store(legacy);
    assertTrue(refreshed.await(10, TimeUnit.SECONDS));

    JDBEngine db = new JDBEngine();
    assertEquals(4, db.countRows("ACCOUNTS"));
    // numAccounts is static, so it reflects the stores made through this panel.
    assertEquals(4, EASSystemPanel.numAccounts);
    assertEquals(4, db.countRows("USERS"));
    // Each association joins its three string fields with commas.
    List<String> rows = db.retrieveAssociations(null).stream().map(r -> String.join(",", (String[])r)).toList();
    assertEquals(4, rows.size(), rows.toString());
    // Only three of the four rows are named; the fourth is covered by the size check.
    assertTrue(rows.containsAll(List.of("*,acctA,user1", "*,acctC,user2", "*,*,super")), rows.toString());
  }

  @Test
  void malformedLineNamesItsNumber() throws Exception
  {
    ParseException e = assertThrows(ParseException.class,
        () -> ImportLegacyFile.readLegacyFile(write("+aaav1.0+\n+al\"acct1\"\n+x\"acct2\"\n")));
    // The bad line is the third of the file.
    assertEquals(3, e.getErrorOffset());
    // A one-line file with no header line is rejected too.
    assertThrows(ParseException.class, () -> ImportLegacyFile.readLegacyFile(write("+u\"user1\"acct1\n")));
  }
}
