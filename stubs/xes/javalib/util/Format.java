// Stand-in for the xes.javalib utility library, written from its callers in this project.
package xes.javalib.util;

import java.util.Locale;

public class Format {
  private Format() {}

  /** The value with the given number of decimals, rounded, with a dot as decimal separator. */
  public static String toString(double value, int decimals) {
    return String.format(Locale.ROOT, "%." + decimals + "f", value);
  }
}
