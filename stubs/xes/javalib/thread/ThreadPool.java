// Stand-in for the xes.javalib utility library, written from its callers in this project.
package xes.javalib.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** A fixed number of daemon worker threads running queued tasks in order. */
public class ThreadPool {
  private final ThreadPoolExecutor executor;

  public ThreadPool(int workers) {
    executor = new ThreadPoolExecutor(workers, workers, 30, TimeUnit.SECONDS,
        new LinkedBlockingQueue<>(), r -> {
          Thread t = new Thread(r, "ThreadPool worker");
          t.setDaemon(true);
          return t;
        });
    executor.allowCoreThreadTimeOut(true);
  }

  public void execute(Runnable task) {
    executor.execute(task);
  }

  public IdleWorkers getIdleWorkers() {
    return new IdleWorkers();
  }

  /** The idle workers of the pool. */
  public class IdleWorkers {
    /** True when every worker is idle and no task waits. */
    public boolean isFull() {
      return executor.getActiveCount() == 0 && executor.getQueue().isEmpty();
    }
  }
}
