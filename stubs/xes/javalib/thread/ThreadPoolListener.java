// Stand-in for the xes.javalib utility library, written from its callers in this project.
package xes.javalib.thread;

/** Told how a pooled task named name ended: with a status or with an exception. */
public interface ThreadPoolListener {
  void exit(String name, long status);

  void exit(String name, Exception e);
}
