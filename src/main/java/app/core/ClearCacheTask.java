/*
 * Runnable that resets its source's cache with a null argument and then flushes it, always in that
 * order.
 */
package app.core;

public final class ClearCacheTask implements Runnable {
  public final CacheSource cacheSource;

  public ClearCacheTask(CacheSource cacheSource) {
    this.cacheSource = cacheSource;
  }

  @Override
  public final void run() {
    AnalyticsOwner.reset(this.cacheSource.cache, null);
    AnalyticsOwner.flush(this.cacheSource.cache);
  }
}
