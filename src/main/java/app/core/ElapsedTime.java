/*
 * Measures time on the boot-based nanosecond clock and converts differences to fractional
 * milliseconds.
 */
package app.core;

import android.os.SystemClock;

public abstract class ElapsedTime {

  public static final double NANOS_TO_MILLIS;

  public static long nanoTime() {
    return SystemClock.elapsedRealtimeNanos();
  }

  public static double millisSince(long start) {
    return (nanoTime()-start)*NANOS_TO_MILLIS;
  }

  static {
    NANOS_TO_MILLIS = 1.0/Math.pow(10, 6.0);
  }
}
