/*
 * Groups resources so they close together. close cancels any pending scheduled task with
 * interruption, closes each listed resource in list order, empties the list and marks the scope
 * closed. Every field is read and written under one private lock. After close,
 * isCancellationRequested, unregister and toString throw IllegalStateException.
 */
package app.callshow.helper;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledFuture;

/**
 * A cancellation scope that closes its registered resources.
 */
public class CancellationScope implements Closeable {
  private final List<CancellableResource> closeables = new ArrayList<>();
  private boolean closed;
  private boolean cancellationRequested;
  private ScheduledFuture<?> scheduledTask;
  private final Object lock = new Object();

  /**
   * Returns whether cancellation has been requested or not.
   */
  public boolean isCancellationRequested() {
    synchronized (lock) {
      checkNotClosed();
      return cancellationRequested;
    }
  }

  /**
   * Close scope immediately.
   */
  @Override
  public void close() {
    synchronized (lock) {
      // A second close finds the flag set and does nothing.
      if (!closed) {
        cancelScheduledTask();
        for (CancellableResource closeable : closeables) {
          closeable.close();
        }
        closeables.clear();
        // The flag is set last and inside the lock, so the checks in the other methods see either
        // the open scope or the fully closed one.
        closed = true;
      }
    }
  }

  /**
   * Unregister a resource within cancellation scope.
   */
  void unregister(CancellableResource closeable) {
    synchronized (lock) {
      checkNotClosed();

      // List.remove matches by equals; a resource that is not in the list leaves it unchanged.
      closeables.remove(closeable);
    }
  }

  @Override
  public String toString() {
    // This calls isCancellationRequested, so toString also throws once the scope is closed.
    return String.format(Locale.US, "%s@%s[cancellationRequested=%s]", getClass()
        .getName(), Integer.toHexString(hashCode()), Boolean.toString(isCancellationRequested
        ()));
  }

  private void checkNotClosed() {
    if (closed) {
      throw new IllegalStateException("Object already closed");
    }
  }

  private void cancelScheduledTask() {
    if (scheduledTask != null) {
      // cancel(true) also interrupts the task if it is already running. The reference is then
      // dropped so a later call does nothing.
      scheduledTask.cancel(true);
      scheduledTask = null;
    }
  }
}
