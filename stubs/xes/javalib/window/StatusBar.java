// Stand-in for the xes.javalib utility library, written from its callers in this project.
package xes.javalib.window;

/** The callers only declare a field of this type. */
public class StatusBar {
}
