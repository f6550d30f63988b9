// Stand-in for the xes.javalib utility library, written from its callers in this project.
package xes.javalib.util;

import java.io.File;

/** Where the program's files live: the folder named by the system property app.home. */
public class AppInit {
  /** File id of the persistence file. */
  public static final String AMT_FILE = "persistence.properties";

  private AppInit() {}

  /** Nothing to set up: the files are found through app.home, whatever the program's name. */
  public static void init(String appName) {}

  private static File home() {
    return new File(System.getProperty("app.home", System.getProperty("user.dir")));
  }

  public static String getPersistenceFilePath(String fileId) {
    return new File(home(), fileId).getPath();
  }

  public static String getUserPropertyPath() {
    return new File(home(), "user.properties").getPath();
  }
}
