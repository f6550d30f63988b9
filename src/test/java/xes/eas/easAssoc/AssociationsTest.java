/*
 * Drives the associations tab, built by inFrame under a fresh home. openTab stores accounts a1 and
 * a2, user u1 and a global association for a2, then doTabChange rereads them and settle waits.
 * Tests press toolbar buttons by position and pick from combo boxes by order. They check both the
 * stored-associations table and the rows read through Gui.associations. The tab and database are
 * shared, so the add test deletes what it applied and the limit test restores MAX_ASSOCIATIONS.
 */
package xes.eas.easAssoc;

import static org.junit.jupiter.api.Assertions.*;
import static xes.eas.Gui.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JToolBar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import xes.eas.EASSystem.EASSystemPanel;
import xes.javalib.i18n.UtilI18N;

/**
 * The associations jobs through the associations tab and its toolbar, as the program joins them.
 */
class AssociationsTest
{
  static easEditAssocTab tab;
  /**
   * Kept so the import test can write its legacy file under the same home.
   */
  static Path home;

  @BeforeAll
  static void openTab() throws Exception
  {
    home = freshHome();
    tab = inFrame(frame -> new easEditAssocTab(frame, null));
    onEdt(() -> {
      EASSystemPanel.openTheDatabase();
      EASSystemPanel.addAccountRecordsToDatabase(new Vector<>(List.of("a1", "a2")));
      EASSystemPanel.addUserRecordsToDatabase(new Vector<>(List.of("u1")));
      EASSystemPanel.addAcctGlobal(new Vector<>(List.of("a2")));
      EASSystemPanel.closeTheDatabase();
      // Called after the database is closed, so the tab rereads what was just stored.
      tab.doTabChange();
    });
    settle();
  }

  /** The toolbar button at the index: 0 Add, 1 Delete, 2 Apply, 3 Authorise, 5 Help. */
  static AbstractButton button(int index)
  {
    // getComponent counts every child of the toolbar, so these positions depend on its layout;
    // position 4 is not one of the buttons listed.
    return (AbstractButton)all(tab, JToolBar.class).get(0).getComponent(index);
  }

  /** The choices of a box: 0 accounts, 1 users, 2 printers. */
  static List<Object> items(int box)
  {
    JComboBox<?> b = all(tab, JComboBox.class).get(box);
    List<Object> items = new ArrayList<>();
    for (int i = 0; i < b.getItemCount(); i++)
      items.add(b.getItemAt(i));
    return items;
  }

  /** Picks account, user and printer in the boxes and lists the row. */
  static void pick(String account, String user) throws Exception
  {
    onEdt(() -> {
      // Only selects items; the row is listed by clicking Add afterwards. A choice missing from a
      // box leaves that box as it was.
      List<JComboBox> boxes = all(tab, JComboBox.class);
      boxes.get(0).setSelectedItem(account);
      boxes.get(1).setSelectedItem(user);
      boxes.get(2).setSelectedItem("*");
    });
  }

  @Test
  void addApplyAndDeleteAmongEveryAssociation() throws Exception
  {
    JTable stored = all(tab, JTable.class).get(0);
    // At start only a2's global association is stored, and the account box offers "*" ahead of the
    // accounts.
    assertEquals(List.of("a2"), column(stored, 1));
    assertEquals(List.of("*", "a1", "a2"), items(0));
    pick("a1", "u1");
    // The first Add lists the row. The same row added again is refused with the unique-association
    // alert, so the pending table keeps one row. Authorise must be disabled at this point.
    onEdt(() -> button(0).doClick());
    assertTrue(answer("OK", () -> button(0).doClick()).contains(UtilI18N.getText("Msg.UniqueAssoc")));
    assertEquals(1, all(tab, JTable.class).get(1).getRowCount());
    assertFalse(button(3).isEnabled());
    // Apply stores the row. The stored table then lists a1 before a2, and numAssociations counts
    // 2.
    onEdt(() -> button(2).doClick());
    settle();
    assertTrue(associations().contains(List.of("*", "a1", "u1")));
    assertEquals(List.of("a1", "a2"), column(stored, 1));
    assertEquals(2, EASSystemPanel.numAssociations);

    // Row 0 is a1's row. No must keep it; Yes must remove it from both the database and the table.
    onEdt(() -> stored.setRowSelectionInterval(0, 0));
    answer(NO, () -> button(1).doClick());
    assertTrue(associations().contains(List.of("*", "a1", "u1")));
    answer(YES, () -> button(1).doClick());
    assertFalse(associations().contains(List.of("*", "a1", "u1")));
    assertEquals(List.of("a2"), column(stored, 1));
  }

  @Test
  void theLimitRefusesAnotherRow() throws Exception
  {
    int max = EASSystemPanel.MAX_ASSOCIATIONS;
    // With the limit set to the current count, one more row is refused and nothing is listed; the
    // static limit is restored in finally.
    EASSystemPanel.MAX_ASSOCIATIONS = EASSystemPanel.numAssociations;
    try
    {
      pick("*", "u1");
      assertEquals(UtilI18N.getText("Msg.MaxAssocExceeded"), answer("OK", () -> button(0).doClick()));
      assertEquals(0, all(tab, JTable.class).get(1).getRowCount());
    }
    finally
    {
      EASSystemPanel.MAX_ASSOCIATIONS = max;
    }
  }

  @Test
  void helpAndImportOnTheAssociationsTab() throws Exception
  {
    // Help opens the viewer. helpPage closes it and returns its page URL, which must end in the
    // associations page.
    onEdt(() -> button(5).doClick());
    assertTrue(helpPage().endsWith("help/associations.htm"));

    // Written under the test's home in the legacy format that doTransImport reads; the test
    // expects it to yield account ia and user iu.
    Path file = Files.writeString(home.resolve("legacy.txt"), "+aaav1.0+\n+a\"ia\"iu\"\n");
    JTable stored = all(tab, JTable.class).get(0);
    // The import is started through the tab's action listener, which waits until the stored
    // table's account column holds ia.
    importLegacy(() -> ((easAssocActionListener)tab.getSystemActionListener()).doTransImport(null), file,
        () -> column(stored, 1).contains("ia"));
    assertTrue(column(stored, 2).contains("iu"), column(stored, 2).toString());
    // The import must also refresh the user box, which then offers iu.
    assertEquals(List.of("*", "iu", "u1"), items(1));
  }
}
