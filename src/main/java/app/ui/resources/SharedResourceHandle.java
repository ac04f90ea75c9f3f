/*
 * Wraps an ElapsedSource and, on close, returns its share of a pooled ResourceEntry to the
 * ResourcePool.
 */
package app.ui.resources;

import streams.ElapsedProvider;
import streams.ElapsedSource;

// Closing drops one reference; the pool releases a marked entry once no references remain
public final class SharedResourceHandle extends ElapsedProvider {

  public final ResourcePool pool;
  public final ResourceEntry entry;
  public boolean closed;

  public SharedResourceHandle(
      ElapsedSource source,
      ResourcePool pool,
      ResourceEntry entry
  ) {
    super(source);
    this.pool = pool;
    this.entry = entry;
  }

  @Override
  public final void close() {
    super.close();
    // The flag makes repeated closes decrement the count only once, though super.close() still
    // runs on every call.
    if (closed) return;
    closed = true;

    // Locking the pool keeps the decrement and the zero-and-marked check atomic against other
    // handles closing the same entry.
    synchronized (pool) {
      entry.refCount--;
      if (entry.refCount == 0 && entry.marked) {
        pool.release(entry);
      }
    }
  }
}
