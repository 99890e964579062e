package app.resource;

import android.content.ContentProviderClient;
import android.content.res.TypedArray;
import android.drm.DrmManagerClient;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;

/** Resource Management utilities. */
public abstract class ResourceCloser {

  /**
   * if (closable instanceof AutoCloseable) closable.close();
   * if (closable instanceof ExecutorService) shutdown and await termination;
   * if (closable instanceof TypedArray) closable.recycle();
   * if (closable instanceof MediaMetadataRetriever) closable.release();
   * if (closable instanceof MediaDrm) closable.release();
   * if (closable instanceof DrmManagerClient) closable.release();
   * if (closable instanceof ContentProviderClient) closable.release();
   * else IllegalArgumentException.
   * Any exception thrown while closing is passed on unchanged.
   */
  public static void closeQuietly(final Object closable) {
    try {
      // The order of the checks decides which method runs when an object matches more than one
      // type; AutoCloseable is tried first.
      if (closable instanceof AutoCloseable) {
        ((AutoCloseable) closable).close();
        return;
      }
      if (closable instanceof ExecutorService) {
        // Can block until the executor terminates; see ExecutorShutdown.
        ExecutorShutdown.shutdownAndAwait((ExecutorService) closable);
        return;
      }
      if (closable instanceof TypedArray) {
        ((TypedArray) closable).recycle();
        return;
      }
      if (closable instanceof MediaMetadataRetriever) {
        ((MediaMetadataRetriever) closable).release();
        return;
      }
      if (closable instanceof MediaDrm) {
        ((MediaDrm) closable).release();
        return;
      }
      if (closable instanceof DrmManagerClient) {
        ((DrmManagerClient) closable).release();
        return;
      }
      if (closable instanceof ContentProviderClient) {
        ((ContentProviderClient) closable).release();
        return;
      }
      // A null argument matches none of the types and ends here as well, so null is rejected, not
      // ignored.
      Unreachable.fail(closable);
    } catch (Throwable thrown) {
      // Rethrows the original Throwable, checked or not, without wrapping; the method never
      // returns normally from here.
      throw sneakyThrow(thrown);
    }
  }

  /* Rethrows checked exceptions without declaring them. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is unchecked and erased, so any Throwable passes through; the return type only lets
    // callers write "throw".
    throw (T) thrown;
  }
}
