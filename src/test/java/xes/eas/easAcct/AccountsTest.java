/*
 * Drives the accounts tab end to end through a single easAcctPanel, built once in a frame for the
 * whole class. Its add dialog is reached through a private field, alongside the find, delete and
 * edit-associations paths. Each result is checked both in the table shown and in the rows stored
 * in the database. All tests share that panel and one database under a temporary app.home, so
 * stored accounts pile up across tests and each test uses its own id prefix. Alerts are answered
 * through Gui.answer, and settle follows database work before anything is read. The last test
 * subclasses EASSystemPanel to record the state notices its listener receives.
 */
package xes.eas.easAcct;

import static org.junit.jupiter.api.Assertions.*;
import static xes.eas.Gui.*;

import java.awt.event.ActionEvent;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import xes.eas.EASSystem.EASSystemDBListener;
import xes.eas.EASSystem.EASSystemPanel;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.event.CancelEvent;

/**
 * The accounts jobs through the accounts tab and its dialogs, as the program joins them.
 */
class AccountsTest
{
  /**
   * Both are created once in openTab on the event thread and shared by every test.
   */
  static JFrame frame;
  static easAcctPanel panel;

  @BeforeAll
  static void openTab() throws Exception
  {
    // Set before the panel is built, so the database it opens lives under the new folder.
    System.setProperty("app.home",
        Files.createDirectories(Files.createTempDirectory("eas").resolve("home")).toString());
    onEdt(() -> {
      frame = new JFrame();
      panel = new easAcctPanel(frame);
      frame.add(panel);
      frame.pack();
    });
    settle();
  }

  static List<String> shownAccounts()
  {
    // The first column of the panel's first table: the account ids the tab lists.
    return column(all(panel, JTable.class).get(0), 0);
  }

  static easAddPanel addPanel() throws Exception
  {
    // addAccountsDlg is private, so it is reached by reflection. Renaming the field makes
    // getDeclaredField throw NoSuchFieldException.
    Field f = easAcctPanel.class.getDeclaredField("addAccountsDlg");
    f.setAccessible(true);
    return ((addAcctsDlg)f.get(panel)).getAddPanel();
  }

  /** Types the id into the add dialog's field and puts it on the list. */
  static void type(easAddPanel add, String id)
  {
    // Touches Swing components, so callers run it on the event thread through onEdt or answer.
    all(add, JTextField.class).get(0).setText(id);
    add.addItemToList(null);
  }

  static void list(easAddPanel add, String... ids) throws Exception
  {
    // One event-thread task per id, run in the given order.
    for (String id : ids)
      onEdt(() -> type(add, id));
  }

  static void storeAccounts(String... ids) throws Exception
  {
    // Opens and closes the database around the insert. validateDisplay with alwaysUpdate true then
    // reloads the table, and settle waits for the reload's notices.
    onEdt(() -> {
      EASSystemPanel.openTheDatabase();
      EASSystemPanel.addAccountRecordsToDatabase(new Vector<>(List.of(ids)));
      EASSystemPanel.closeTheDatabase();
      panel.validateDisplay(true);
    });
    settle();
  }

  @Test
  void addGloballyStoresAccountsAndTheirAssociations() throws Exception
  {
    easAddPanel add = addPanel();
    // g1 and g2 go onto the dialog's list only; nothing is stored yet.
    list(add, "g1", "g2");
    // A second g1 must raise an alert that contains the unique-account text, and an empty id one
    // that contains the blank-field text.
    assertTrue(answer("OK", () -> type(add, "g1")).contains(UtilI18N.getText("Msg.UniqueAcct")));
    assertTrue(answer("OK", () -> type(add, "")).contains(UtilI18N.getText("Msg.BlankAcctNameField")));
    onEdt(() -> {
      // With the first check box selected and the field emptied, adding should store each listed
      // id together with a "*", id, "*" association, as checked below.
      all(add, JCheckBox.class).get(0).setSelected(true);
      all(add, JTextField.class).get(0).setText("");
      add.addItemsToDatabase(null);
    });
    settle();
    assertTrue(shownAccounts().containsAll(List.of("g1", "g2")), shownAccounts().toString());
    // numAccounts must agree with the table after the reload.
    assertEquals(shownAccounts().size(), EASSystemPanel.numAccounts);
    assertTrue(associations().containsAll(List.of(List.of("*", "g1", "*"), List.of("*", "g2", "*"))));
    // The dialog's first table, where ids were listed, is empty again once they are stored.
    assertEquals(0, all(add, JTable.class).get(0).getRowCount());
  }

  @Test
  void findSelectsTheAccountOrReportsItMissing() throws Exception
  {
    storeAccounts("f1", "f2");
    findAcctDlg find = new findAcctDlg(frame, panel);
    onEdt(() -> {
      all(find, JTextField.class).get(0).setText("f2");
      // A found id selects its row in the panel's table. A missing one raises an alert whose text
      // is the translated not-found message filled with the id.
      find.searchDb(null);
    });
    // Read after onEdt has returned, so the selection made by searchDb is already in place.
    JTable table = all(panel, JTable.class).get(0);
    assertEquals("f2", table.getValueAt(table.getSelectedRow(), 0));
    all(find, JTextField.class).get(0).setText("f3");
    assertEquals(UtilI18N.getText("Msg.EntryNotFound", new String[] { "f3" }),
        answer("OK", () -> find.searchDb(null)));
  }

  @Test
  void deleteAfterConfirmationReloadsAtStasis() throws Exception
  {
    storeAccounts("d1", "d2");
    // d1 gets a global association first, so the delete can be shown to remove that association
    // too.
    onEdt(() -> EASSystemPanel.addAcctGlobal(new Vector<>(List.of("d1"))));
    // Selects d1, the row that delAccounts then acts on.
    onEdt(() -> panel.dbItemSearch("d1"));
    ActionEvent click = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "delAccounts");
    // Answering No must leave d1 listed. Yes removes d1 and its association, while d2 stays.
    answer(NO, () -> panel.delAccounts(click));
    assertTrue(shownAccounts().contains("d1"));
    answer(YES, () -> panel.delAccounts(click));
    assertFalse(shownAccounts().contains("d1"));
    assertTrue(shownAccounts().contains("d2"));
    assertFalse(associations().contains(List.of("*", "d1", "*")));
  }

  @Test
  void editAssociationsAddsAppliesAndDeletes() throws Exception
  {
    storeAccounts("e1");
    // The dialog is for the single account e1. settle lets its combo boxes fill from the database
    // before they are read.
    easEditAssocDlg dlg = new easEditAssocDlg(frame, panel, new Vector<>(List.of("e1")));
    easAssocPanel assoc = dlg.getAssocPanel();
    settle();
    onEdt(() -> {
      for (JComboBox<?> box : all(assoc, JComboBox.class))
        assertTrue(box.getItemCount() > 0);
      // Adds one row from the current box choices to the second table, where pending rows wait
      // before being applied.
      assoc.addAssocToList(null);
      assertEquals(1, all(assoc, JTable.class).get(1).getRowCount());
    });
    // Apply and settle are separate steps, so the database check runs only after the write's
    // notices have finished.
    onEdt(() -> assoc.applyChangesToDatabase(null));
    settle();
    assertTrue(associations().contains(List.of("*", "e1", "*")));
    // The first table shows stored associations, with the account in column 1.
    JTable stored = all(assoc, JTable.class).get(0);
    assertEquals(List.of("e1"), column(stored, 1));
    onEdt(() -> stored.setRowSelectionInterval(0, 0));
    answer(YES, () -> assoc.removeAssocFromDB(null));
    assertFalse(associations().contains(List.of("*", "e1", "*")));
    assertEquals(8, assoc.isExitOk());
  }

  @Test
  void limitsRefuseEntriesAndSkipOnlyTheGlobalAdd() throws Exception
  {
    // The limits are static and shared by all tests, so they are saved here and restored in
    // finally whatever the outcome.
    int maxAccounts = EASSystemPanel.MAX_ACCOUNTS, maxAssoc = EASSystemPanel.MAX_ASSOCIATIONS;
    try
    {
      // With MAX_ACCOUNTS one above numAccounts, the test expects 0 more accounts to fit, 1 more
      // to reach the limit, and one free place. So m1 fills the list and m2 is refused with a
      // message built from 2 and 1.
      EASSystemPanel.MAX_ACCOUNTS = EASSystemPanel.numAccounts + 1;
      assertFalse(EASSystemPanel.isMaxAccountsReached(0));
      assertTrue(EASSystemPanel.isMaxAccountsReached(1));
      assertEquals(1, EASSystemPanel.getAvailableUserSpace());
      easAddPanel add = addPanel();
      list(add, "m1");
      String msg = answer("OK", () -> type(add, "m2"));
      assertTrue(msg.contains(UtilI18N.getText("Msg.ExceedsMax.1", new Integer[] { 2, 1 })), msg);

      // With MAX_ASSOCIATIONS equal to numAssociations, 0 more associations fit and 1 more does
      // not. The global add is refused with an alert, yet m1 must still be stored as an account
      // without an association.
      EASSystemPanel.MAX_ASSOCIATIONS = EASSystemPanel.numAssociations;
      assertFalse(EASSystemPanel.isMaxAssociationsReached(0, 0));
      assertTrue(EASSystemPanel.isMaxAssociationsReached(1, 0));
      onEdt(() -> {
        all(add, JCheckBox.class).get(0).setSelected(true);
        all(add, JTextField.class).get(0).setText("");
      });
      assertEquals(UtilI18N.getText("Msg.MaxAssocExceeded"), answer("OK", () -> add.addItemsToDatabase(null)));
      assertTrue(shownAccounts().contains("m1"));
      assertFalse(associations().contains(List.of("*", "m1", "*")));
    }
    finally
    {
      EASSystemPanel.MAX_ACCOUNTS = maxAccounts;
      EASSystemPanel.MAX_ASSOCIATIONS = maxAssoc;
    }
  }

  /** Records the states the base class reports. */
  static class Recorder extends EASSystemPanel implements EASSystemDBListener
  {
    /**
     * Filled by db in arrival order; read after settle.
     */
    final List<Integer> states = new ArrayList<>();

    Recorder()
    {
      // Registers in the constructor, so the test's later open, close and cancel calls are all
      // reported to db.
      addSystemDBListener(this);
    }

    /**
     * Does nothing, so a notice only adds to states and reloads no display.
     */
    public void validateDisplay(boolean alwaysUpdate)
    {
    }

    public void db(int state, boolean opened, int openCount, int closeCount)
    {
      states.add(state);
    }

    public void ui(int state, boolean opened, int openCount, int closeCount)
    {
    }

    public void displayMessage(String message)
    {
    }
  }

  @Test
  void statesArriveLaterAndCancelEndsTheWork() throws Exception
  {
    Recorder recorder = new Recorder();
    // Two opens and a close run in one event-thread task. The state read at once must be -3 while
    // nothing has been recorded yet, so notices are queued for later rather than sent from inside
    // the calls.
    onEdt(() -> {
      frame.add(recorder);
      EASSystemPanel.openTheDatabase();
      EASSystemPanel.openTheDatabase();
      EASSystemPanel.closeTheDatabase();
      assertEquals(-3, EASSystemPanel.getCurrentDBState());
      assertTrue(recorder.states.isEmpty(), "reported inside the call");
      // After cancel the state must at once no longer be busy.
      recorder.cancel(new CancelEvent(this));
      assertFalse(EASSystemPanel.dbBusy(EASSystemPanel.getCurrentDBState()));
    });
    settle();
    // The whole recorded list is compared, so an extra, missing or reordered notice fails the
    // test.
    assertEquals(List.of(-2, -2, -3, -5, EASSystemPanel.STASIS), recorder.states);
    // Removed so the shared frame again holds only the accounts panel.
    onEdt(() -> frame.remove(recorder));
  }
}
