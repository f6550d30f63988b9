// Stand-in for the xes.javalib utility library, written from its callers in this project.
package xes.javalib.window;

import java.awt.image.BufferedImage;
import java.net.URL;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/** Icons from images/ on the class path; a missing image gives a blank 16x16 icon. */
public class ImageFactory {
  private ImageFactory() {}

  public static Icon createImageIcon(String file) {
    URL url = ImageFactory.class.getResource("/images/" + file);
    return url != null ? new ImageIcon(url)
        : new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
  }

  public static JButton createImageButton(String file) {
    return new JButton(createImageIcon(file));
  }
}
