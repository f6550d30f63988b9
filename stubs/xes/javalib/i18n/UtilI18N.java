// Stand-in for the xes.javalib utility library, written from its callers in this project.
package xes.javalib.i18n;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts from the message bundle i18n/messages on the class path. Usable before init(); a missing
 * or empty text gives the key itself, so the result is never empty.
 */
public class UtilI18N {
  private static ResourceBundle bundle;

  private UtilI18N() {}

  public static void init() {
    bundle = ResourceBundle.getBundle("i18n.messages");
  }

  public static String getText(String key) {
    if (bundle == null)
      init();
    try {
      String text = bundle.getString(key);
      return text.isEmpty() ? key : text;
    } catch (MissingResourceException e) {
      return key;
    }
  }

  /** The text with {0}, {1} ... filled in by MessageFormat. */
  public static String getText(String key, Object[] args) {
    return MessageFormat.format(getText(key), args);
  }
}
