// Stand-in for the xes.javalib utility library, written from its callers in this project.
package xes.javalib.window;

import java.awt.BorderLayout;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;

/** A start-up window with an image and a progress message; cancel closes it. */
public class SplashWindow extends JWindow implements CancelListener {
  private final JLabel message;

  public SplashWindow(String imageFile, String text) {
    JPanel panel = new JPanel(new BorderLayout(0, 8));
    panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),
        BorderFactory.createEmptyBorder(8, 8, 8, 8)));
    panel.add(new JLabel(ImageFactory.createImageIcon(imageFile)), BorderLayout.CENTER);
    message = new JLabel(text, SwingConstants.CENTER);
    panel.add(message, BorderLayout.SOUTH);
    setContentPane(panel);
  }

  public void start() {
    pack();
    setLocationRelativeTo(null);
    setVisible(true);
  }

  /** Shows text as the message, resizing the window to fit it. */
  public void addMessage(String text) {
    message.setText(text);
    pack();
    setLocationRelativeTo(null);
  }

  public void cancel(CancelEvent e) {
    dispose();
  }
}
