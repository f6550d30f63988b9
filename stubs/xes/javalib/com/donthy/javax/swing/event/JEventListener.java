// Stand-in for the xes.javalib utility library, written from its callers in this project.
package xes.javalib.com.donthy.javax.swing.event;

import java.awt.event.*;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.EventObject;

/**
 * Forwards one named listener callback to a public method of the target, found by name: one that
 * takes the event, else one without parameters. Return values are ignored; a null target or a
 * missing method leaves the control unwired.
 */
public class JEventListener implements ActionListener, WindowListener, ComponentListener {
  private final Object target;
  private final String targetMethod;
  private final String listenerMethod;

  public JEventListener(Object target, String targetMethodName, String listenerMethodName) {
    this.target = target;
    this.targetMethod = targetMethodName;
    this.listenerMethod = listenerMethodName;
  }

  private void dispatch(String callback, EventObject e) {
    if (target == null || !callback.equals(listenerMethod))
      return;
    Method noArg = null;
    for (Method m : target.getClass().getMethods()) {
      if (!m.getName().equals(targetMethod))
        continue;
      Class<?>[] p = m.getParameterTypes();
      if (p.length == 1 && p[0].isInstance(e)) {
        invoke(m, e);
        return;
      }
      if (p.length == 0)
        noArg = m;
    }
    if (noArg != null)
      invoke(noArg);
  }

  private void invoke(Method m, Object... args) {
    m.trySetAccessible();
    try {
      m.invoke(target, args);
    } catch (InvocationTargetException x) {
      x.getCause().printStackTrace();
    } catch (IllegalAccessException x) {
      x.printStackTrace();
    }
  }

  public void actionPerformed(ActionEvent e) { dispatch("actionPerformed", e); }
  public void windowOpened(WindowEvent e) { dispatch("windowOpened", e); }
  public void windowClosing(WindowEvent e) { dispatch("windowClosing", e); }
  public void windowClosed(WindowEvent e) { dispatch("windowClosed", e); }
  public void windowIconified(WindowEvent e) { dispatch("windowIconified", e); }
  public void windowDeiconified(WindowEvent e) { dispatch("windowDeiconified", e); }
  public void windowActivated(WindowEvent e) { dispatch("windowActivated", e); }
  public void windowDeactivated(WindowEvent e) { dispatch("windowDeactivated", e); }
  public void componentResized(ComponentEvent e) { dispatch("componentResized", e); }
  public void componentMoved(ComponentEvent e) { dispatch("componentMoved", e); }
  public void componentShown(ComponentEvent e) { dispatch("componentShown", e); }
  public void componentHidden(ComponentEvent e) { dispatch("componentHidden", e); }
}
