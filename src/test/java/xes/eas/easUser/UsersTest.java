/*
 * Drives the users tab end to end: one easUserPanel is built once in a frame over a fresh home
 * directory, and every test works on that same panel and the database behind it. Each test presses
 * toolbar buttons or calls dialog handlers on the event thread, then checks the table's first
 * column, EASSystemPanel.numUsers and the associations. Because state carries over between tests,
 * each test uses its own ids (u, d, f, i) and checks with contains rather than with exact lists.
 * Clicks that open a dialog are posted with invokeLater rather than run through onEdt, so the test
 * thread goes straight on to find the dialog with showing.
 */
package xes.eas.easUser;

import static org.junit.jupiter.api.Assertions.*;
import static xes.eas.Gui.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import xes.eas.EASSystem.EASSystemPanel;
import xes.eas.easAcct.easFindPanel;
import xes.javalib.i18n.UtilI18N;

/**
 * The users jobs through the users tab, its toolbar and its dialogs, as the program joins them.
 */
class UsersTest
{
  static easUserPanel panel;
  static Path home;

  @BeforeAll
  static void openTab() throws Exception
  {
    // Kept so the import test can write its legacy file into the same home.
    home = freshHome();
    panel = inFrame(frame -> new easUserPanel(frame, null));
  }

  static List<String> shownUsers()
  {
    // The first table of the panel; its first column holds the user ids as shown.
    return column(all(panel, JTable.class).get(0), 0);
  }

  /** The toolbar button at the index: 0 View, 1 Add, 2 Delete, 3 Find, 5 Help. */
  static AbstractButton button(int index)
  {
    // getComponent counts every child of the toolbar in order, and the cast assumes each listed
    // index holds a button.
    return (AbstractButton)all(panel, JToolBar.class).get(0).getComponent(index);
  }

  static void type(easAddUserPanel add, String id)
  {
    all(add, JTextField.class).get(0).setText(id);
    // The add handler is called directly with a null event instead of through a click, so the id
    // in the first text field is checked and listed at once.
    add.addItemToList(null);
  }

  @Test
  void addThroughTheDialogRefusesBlankDuplicateAndPastTheLimit() throws Exception
  {
    SwingUtilities.invokeLater(() -> button(1).doClick());
    AddUsersDlg dlg = showing(AddUsersDlg.class);
    easAddUserPanel add = dlg.getAddPanel();
    onEdt(() -> type(add, "u1"));
    onEdt(() -> type(add, "u2"));
    assertTrue(answer("OK", () -> type(add, "u1")).contains(UtilI18N.getText("Msg.UniqueUser")));
    assertTrue(answer("OK", () -> type(add, "")).contains(UtilI18N.getText("Msg.BlankUserNameField")));
    int max = EASSystemPanel.MAX_USERS;
    // With u1 and u2 already listed, the limit leaves room for exactly those two, so u3 is the
    // third id against room for two, which is why the message is built with 3 and 2.
    EASSystemPanel.MAX_USERS = EASSystemPanel.numUsers + 2;
    String msg = answer("OK", () -> type(add, "u3"));
    // Restored before the assertion, so a failing check cannot leave the shared limit lowered for
    // the other tests.
    EASSystemPanel.MAX_USERS = max;
    assertTrue(msg.contains(UtilI18N.getText("Msg.ExceedsMax.1", new Integer[] { 3, 2 })), msg);

    // The first check box is set before the add, and the test then expects a (*, *, id)
    // association for each added user.
    onEdt(() -> {
      all(add, JCheckBox.class).get(0).setSelected(true);
      all(add, JTextField.class).get(0).setText("");
      add.addItemsToDatabase(null);
    });
    settle();
    assertTrue(shownUsers().containsAll(List.of("u1", "u2")), shownUsers().toString());
    // The shared count must stay in step with the rows shown.
    assertEquals(shownUsers().size(), EASSystemPanel.numUsers);
    assertTrue(associations().containsAll(List.of(List.of("*", "*", "u1"), List.of("*", "*", "u2"))));
    // u2 is now stored rather than only listed, and it is still refused as a duplicate.
    assertTrue(answer("OK", () -> type(add, "u2")).contains(UtilI18N.getText("Msg.UniqueUser")));
    onEdt(() -> dlg.closeButtonAction(null));
    assertFalse(dlg.isVisible());

    // With the limit equal to the current count, Add must refuse at once with Msg.MaxUsers instead
    // of opening the dialog; finally restores the limit even if the check fails.
    EASSystemPanel.MAX_USERS = EASSystemPanel.numUsers;
    try
    {
      assertEquals(UtilI18N.getText("Msg.MaxUsers"), answer("OK", () -> button(1).doClick()));
    }
    finally
    {
      EASSystemPanel.MAX_USERS = max;
    }
  }

  static void storeUsers(String... ids) throws Exception
  {
    // Stores the users directly, bypassing the dialog; the database is opened before the writes
    // and closed after them, and validateDisplay refreshes the table.
    onEdt(() -> {
      EASSystemPanel.openTheDatabase();
      EASSystemPanel.addUserRecordsToDatabase(new Vector<>(List.of(ids)));
      EASSystemPanel.addUserGlobal(new Vector<>(List.of(ids)), panel);
      EASSystemPanel.closeTheDatabase();
      panel.validateDisplay(true);
    });
    settle();
  }

  @Test
  void deleteAfterConfirmationTakesTheAssociationsToo() throws Exception
  {
    storeUsers("d1", "d2");
    // Searching selects d1, which is what enables Delete, as the next line checks.
    onEdt(() -> panel.dbItemSearch("d1"));
    assertTrue(button(2).isEnabled());
    // Answering No must leave d1 in place; only Yes deletes it, together with its association,
    // while d2 and its association stay.
    answer(NO, () -> button(2).doClick());
    assertTrue(shownUsers().contains("d1"));
    answer(YES, () -> button(2).doClick());
    assertFalse(shownUsers().contains("d1"));
    assertTrue(shownUsers().contains("d2"));
    assertFalse(associations().contains(List.of("*", "*", "d1")));
    assertTrue(associations().contains(List.of("*", "*", "d2")));
  }

  @Test
  void findSelectsTheUserOrReportsItMissing() throws Exception
  {
    storeUsers("f1", "f2");
    JTable table = all(panel, JTable.class).get(0);
    // The find dialog is opened afresh on each pass: f2 is found, and f3 is reported missing.
    for (String id : List.of("f2", "f3"))
    {
      SwingUtilities.invokeLater(() -> button(3).doClick());
      easFindPanel find = all(showing(JDialog.class), easFindPanel.class).get(0);
      onEdt(() -> find.findField.setText(id));
      if (id.equals("f2"))
        onEdt(() -> all(find, JButton.class).get(0).doClick());
      else
        assertEquals(UtilI18N.getText("Msg.EntryNotFound", new String[] { "f3" }),
            answer("OK", () -> all(find, JButton.class).get(0).doClick()));
    }
    // The check comes after the failed f3 search, so that search must leave the f2 selection in
    // place.
    assertEquals("f2", table.getValueAt(table.getSelectedRow(), 0));
  }

  @Test
  void helpAndImportOnTheUsersTab() throws Exception
  {
    onEdt(() -> button(5).doClick());
    assertTrue(helpPage().endsWith("help/users.htm"));

    // Three lines: the header, a +ul line listing i1 and i2, and a +u line giving i3 with the
    // account acct, which the last assertion expects as the (*, acct, i3) association.
    Path file = Files.writeString(home.resolve("legacy.txt"), "+aaav1.0+\n+ul\"i1\"i2\"\n+u\"i3\"acct\"\n");
    // The condition passed in is that i3, the file's last id, is in the table.
    importLegacy(() -> ((easUserActionListener)panel.getSystemActionListener()).doTransImport(null), file,
        () -> shownUsers().contains("i3"));
    assertTrue(shownUsers().containsAll(List.of("i1", "i2", "i3")), shownUsers().toString());
    assertEquals(shownUsers().size(), EASSystemPanel.numUsers);
    assertTrue(associations().contains(List.of("*", "acct", "i3")));
  }
}
