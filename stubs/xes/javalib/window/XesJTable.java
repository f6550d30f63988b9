// Stand-in for the xes.javalib utility library, written from its callers in this project.
package xes.javalib.window;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JTable;
import xes.javalib.debug.Conditional;

/** A table that calls owner.tableKeyReleased(KeyEvent) and owner.tableMouseReleased(MouseEvent). */
public class XesJTable extends JTable {
  public XesJTable(Object owner, int rows, int cols) {
    super(rows, cols);
    addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        Conditional.run(owner, new Object[] {e}, "tableKeyReleased", null, false);
      }
    });
    addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        Conditional.run(owner, new Object[] {e}, "tableMouseReleased", null, false);
      }
    });
  }
}
