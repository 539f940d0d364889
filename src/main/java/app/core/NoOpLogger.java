/*
 * A Logger2 that discards every message after rejecting a null tag or message.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class NoOpLogger implements Logger2 {

    public static final NoOpLogger INSTANCE = new NoOpLogger();

    @Override
    public void log(String tag, String message) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(message, "message");
    }
}
