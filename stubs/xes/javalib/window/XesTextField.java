// Stand-in for the xes.javalib utility library, written from its callers in this project.
package xes.javalib.window;

import javax.swing.JTextField;

/** A text field with checks of its text. */
public class XesTextField extends JTextField {
  public XesTextField(int columns) {
    super(columns);
  }

  /** True when the text is between minLen and maxLen characters long. */
  public boolean isValidStr(int minLen, int maxLen) {
    int len = getText().length();
    return len >= minLen && len <= maxLen;
  }

  /** True when the text has none of the characters file names may not hold. */
  public boolean isValidFileName() {
    return !getText().matches("(?s).*[*?\"<>|\\x00].*");
  }
}
