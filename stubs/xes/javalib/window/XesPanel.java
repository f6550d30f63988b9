// Stand-in for the xes.javalib utility library, written from its callers in this project.
package xes.javalib.window;

import java.awt.LayoutManager;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

/** A panel with empty padding around its contents. */
public class XesPanel extends JPanel {
  public XesPanel(int top, int left, int bottom, int right, LayoutManager layout) {
    super(layout);
    setBorder(BorderFactory.createEmptyBorder(top, left, bottom, right));
  }
}
