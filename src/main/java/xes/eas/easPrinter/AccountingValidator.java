/*
 * Checks in the background whether a printer has JBA accounting, and reports each result to a
 * shared listener as a numeric status code or an exception. getJbaAccounting wraps the printer's
 * name, address, port and an optional delay in a Runnable and queues it on a one-thread pool. The
 * Runnable waits for the delay and then calls execute, which asks JbaHttp and maps the answer, a
 * cancel or a failure onto a call to poolListener.exit. The pool, the listener and the cancel flag
 * are all static, so every instance shares them.
 */
package xes.eas.easPrinter;

import xes.eas.easHttp.HttpJbaException;
import xes.eas.easHttp.JbaHttp;
import xes.javalib.thread.ThreadPool;
import xes.javalib.thread.ThreadPoolListener;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;

public class AccountingValidator implements CancelListener {

    /**
     * Status codes passed to poolListener.exit: 1 when the printer's HTTP reply could not settle
     * the question, 2 and 3 for accounting on or off, and 4 when a cancel was seen.
     */
    public static final long ACCTG_UNKNOWN = 1;
    public static final long ACCTG_VALID = 2;
    public static final long ACCTG_INVALID = 3;
    public static final long ACTION_CANCELLED = 4;
    protected static ThreadPool pool = null;
    protected static ThreadPoolListener poolListener = null;

    /**
     * Volatile because cancel sets it from the caller's thread while the pool thread reads it in
     * execute.
     */
    private static volatile boolean cancelled = false;


    /**
     * Each new instance replaces the static pool with a new one-thread pool, which all instances
     * then share, so checks queued later run one at a time.
     */
    public AccountingValidator() {

        /*
            Create a single thread thread pool.
         */
        pool = new ThreadPool(1);
    }

    /** Returns true if thread pool is active, false otherwise. */

    protected boolean isActive () {
        // Active means the pool's idle-worker collection is not full, that is, the single worker
        // has been handed a job.
        return !pool.getIdleWorkers().isFull();
    }

    public void cancel(CancelEvent e) {
        cancelled = true;
    }

    /** Sets the pool listener notified of each check result. */

    protected void setThreadPoolListener (ThreadPoolListener poolListener) {
        AccountingValidator.poolListener = poolListener;
    }


    /** Schedules an accounting check for a single printer. */

    protected void getJbaAccounting (final String name, final String ipAddress,
                                    final int port, final long delay)
            throws Exception {

        // Clearing the shared flag here also applies to checks already waiting in the queue, so
        // they report real results again instead of ACTION_CANCELLED.
        cancelled = false;
        Runnable runnable = makeRunnable(name, ipAddress, port, delay);
        pool.execute(runnable);

    }

    //******************************************************************************



    /**
        Runnable factory method.
        Returns a runnable for a single printer.
    */

    private Runnable makeRunnable(

            final String name,
            final String ipAddress,
            final int port,
            final long firstDelay) {

        return new Runnable() {

            public void run() {

                try {
                    // An interrupted or failed sleep is ignored and the check still runs, only
                    // sooner.
                    if (firstDelay > 0) {
                        Thread.sleep(firstDelay);
                    }
                }
                catch (Exception e) {}
                execute(name, ipAddress, port);
            }


            public String toString() {
                return name;
            }
        };
    }




    //******************************************************************************




    public static synchronized void execute(String name, String ipAddress, int port) {


        try {

            JbaHttp jbaHttp = new JbaHttp(ipAddress, port);
            boolean jbaAcctg = jbaHttp.isJbaAccounting();

            if (poolListener != null) {
                // The cancel flag is read only after the HTTP call ends, so a cancelled check
                // still contacts the printer but reports ACTION_CANCELLED.
                if (cancelled) {
                    poolListener.exit(name, ACTION_CANCELLED);
                }
                else if (jbaAcctg) {
                    poolListener.exit(name, ACCTG_VALID);
                }
                else {
                    poolListener.exit(name, ACCTG_INVALID);
                }
            }
        }
        catch (Exception x) {

            if (poolListener != null) {
                try {
                    if (cancelled) {
                        poolListener.exit(name, ACTION_CANCELLED);
                    }
                    else if (x instanceof HttpJbaException) {
                        poolListener.exit(name, ACCTG_UNKNOWN);
                    }
                    else {
                        poolListener.exit(name, x);
                    }
                }
                catch (Exception e) {
                    // If the listener throws while handling the failure, that second exception is
                    // reported instead. If this call throws too, the exception leaves execute.
                    poolListener.exit(name, e);
                }
            }
        }

    }




}
