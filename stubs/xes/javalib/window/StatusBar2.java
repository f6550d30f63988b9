// Stand-in for the xes.javalib utility library, written from its callers in this project.
package xes.javalib.window;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarListener;

/** Status line: a main text, a support text below it, a busy spinner and a Cancel button. */
public class StatusBar2 extends JPanel implements StatusBarListener {
  private final JLabel status = new JLabel();
  private final JLabel support = new JLabel();
  private final JProgressBar spinner = new JProgressBar();
  private final JButton cancel = new JButton(UtilI18N.getText("Cancel"));
  private final List<CancelListener> listeners = new CopyOnWriteArrayList<>();

  /** The two flags of the library's constructor are not used. */
  public StatusBar2(boolean flag1, boolean flag2) {
    super(new BorderLayout(5, 0));
    JPanel texts = new JPanel(new GridLayout(2, 1));
    texts.add(status);
    texts.add(support);
    spinner.setPreferredSize(new Dimension(60, 12));
    spinner.setVisible(false);
    JPanel controls = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    controls.add(spinner);
    controls.add(cancel);
    add(texts, BorderLayout.CENTER);
    add(controls, BorderLayout.EAST);
    cancel.addActionListener(a -> {
      CancelEvent e = new CancelEvent(this);
      for (CancelListener l : listeners)
        l.cancel(e);
    });
  }

  public void addCancelListener(CancelListener l) {
    listeners.add(l);
  }

  /** Enables or disables the Cancel button. */
  public void enable(StatusBarEvent e) {
    cancel.setEnabled(e.isEnable());
  }

  public void reportStatus(StatusBarEvent e) {
    status.setText(e.getMessage());
  }

  public void reportSupportStatus(StatusBarEvent e) {
    support.setText(e.getMessage());
  }

  public void startSpinning() {
    spinner.setIndeterminate(true);
    spinner.setVisible(true);
  }

  public void stopSpinning() {
    spinner.setIndeterminate(false);
    spinner.setVisible(false);
  }
}
