// Stand-in for the xes.javalib utility library, written from its callers in this project.
package xes.javalib.thread;

/** Told when an asynchronous task ends, with its status. */
public interface AsyncTaskListener {
  void asyncTaskExit(int status);
}
