/*
 * Logging sink whose info and error calls are both empty, reached through the static sink field.
 */
package app.core;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class LogUtil {

    public static final LogSink sink = new LogSink(null);

    public static final class LogSink {

        public LogSink() {
        }

        public LogSink(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void info(String msg, Throwable e) {
            // No-op.
        }

        public final void error(String msg, Throwable e) {
            // No-op.
        }

        // Bit 2 of the mask means the throwable argument was left out.
        public static void errorDefault(LogSink logSink, String msg, Throwable e, int i, Object obj) {
            // For example, a mask of 2 or 3 discards e and logs with a null throwable, while a
            // mask of 0 or 1 keeps it.
            if ((i & 2) != 0) {
                e = null;
            }
            logSink.error(msg, e);
        }

    }
}
