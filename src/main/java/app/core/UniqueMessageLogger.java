/*
 * A logger that keeps a static set of messages. debug and warnOnce add a message the first time it
 * is seen and ignore repeats. trace, info and error only read DebugFlags.enabled.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

public class UniqueMessageLogger implements Logger {

  /**
   * Static, so every instance shares one record of messages already seen.
   */
  public static final Set<String> loggedMessages = new HashSet<>();

  public void trace(@NonNull String s, @Nullable Throwable throwable) {
    // Only reads the debug flag; nothing is written.
    boolean enabled = DebugFlags.enabled;
  }

  @Override
  public void debug(@NonNull String s) {
    // Routes through warnOnce, so repeated debug messages are deduplicated too.
    warnOnce(s, null);
  }

  @Override
  public void info(@NonNull String s) {
    trace(s, null);
  }

  @Override
  public void error(@NonNull String s, @Nullable Throwable throwable) {
    // Only reads the debug flag; nothing is written.
    boolean enabled = DebugFlags.enabled;
  }

  @Override
  public void warnOnce(@NonNull String s, @Nullable Throwable throwable) {
    // Locks the shared set so that the check and the add act as one step. Two threads passing the
    // same new message record it only once.
    synchronized (loggedMessages) {
      if (loggedMessages.contains(s)) {
        return;
      } else {
        loggedMessages.add(s);
      }
    }
  }

}
