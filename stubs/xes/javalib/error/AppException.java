// Stand-in for the xes.javalib utility library, written from its callers in this project.
package xes.javalib.error;

/** A checked error with a severity on the SwingAlert scale (1 info, 2 warning, 4 error). */
public class AppException extends Exception {
  public static final String FATALERRMSG = "Fatal application error";

  private final int severity;
  private final StringBuilder msg = new StringBuilder();

  public AppException(int severity) {
    this.severity = severity;
  }

  public int getSeverity() {
    return severity;
  }

  public void appendMsg(String text) {
    if (msg.length() > 0)
      msg.append('\n');
    msg.append(text);
  }

  public String getMessage() {
    return msg.toString();
  }

  /** Logs the message and stack trace, tagged with the caller's source version. */
  public void logStackTrace(String sourceCodeVersion) {
    UtilLog.log(sourceCodeVersion + ": " + getMessage());
    printStackTrace();
  }
}
