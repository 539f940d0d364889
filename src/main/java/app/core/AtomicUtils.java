/*
 * Tries to move an AtomicReference from null to obj2, retrying while it stays null; returns false
 * once another value is present.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReference;

public abstract class AtomicUtils {
    public static boolean compareAndSetOnce(AtomicReference atomicReference, Object obj, Object obj2) {
        do {
            if (atomicReference.compareAndSet(null, obj2)) {
                return true;
            }
        } while (atomicReference.get() == null);
        return false;
    }
}
