// Stand-in for the xes.javalib utility library, written from its callers in this project.
package xes.javalib.error;

/** Error log: standard error. */
public class UtilLog {
  private UtilLog() {}

  public static void log(String message) {
    System.err.println(message);
  }
}
