// Stand-in for the xes.javalib utility library, written from its callers in this project.
package xes.javalib.persistence;

/** The library kept its own settings here; the stand-in has none, so init has nothing to read. */
public class UtilProperties {
  private UtilProperties() {}

  public static void init() {}
}
