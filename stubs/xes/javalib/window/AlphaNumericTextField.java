// Stand-in for the xes.javalib utility library, written from its callers in this project.
package xes.javalib.window;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** A text field that holds at most maxLen characters; maxLen is also its width in columns. */
public class AlphaNumericTextField extends JTextField {
  public AlphaNumericTextField(int maxLen) {
    super(limited(maxLen), null, maxLen);
  }

  private static PlainDocument limited(int maxLen) {
    return new PlainDocument() {
      public void insertString(int offset, String s, AttributeSet a) throws BadLocationException {
        if (s != null && getLength() + s.length() > maxLen)
          s = s.substring(0, Math.max(0, maxLen - getLength()));
        super.insertString(offset, s, a);
      }
    };
  }
}
