/*
 * Shuts down an executor and blocks until it has terminated, retrying the wait after each one-day
 * timeout; above Android M the common ForkJoinPool is left untouched.
 */
package app.resource;

import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

/** Resource Management utilities. */
public abstract class ExecutorShutdown {

  /** ExecutorService::shutdown and awaitTermination.
   *
   * @param executor require non-null executor
   */
  public static void shutdownAndAwait(final ExecutorService executor) {
    // the common ForkJoinPool is left running above M
    if ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
        || (executor != ForkJoinPool.commonPool())) {
      boolean terminated = executor.isTerminated();
      if (!terminated) {
        executor.shutdown();
        boolean clear = false;
        while (!terminated) {
          try { terminated = executor.awaitTermination(1, TimeUnit.DAYS); }
          catch (InterruptedException interrupted) {
            // On the first interrupt, running tasks are cancelled with shutdownNow; waiting still
            // continues, and the interrupt flag is set again once the executor has terminated.
            if (!clear) { executor.shutdownNow(); clear = true; }
          }
        }
        if (clear) { Thread.currentThread().interrupt(); }
      }
    }
  }
}
