/*
 * Returns the WeakReference held by a WeakReferenceHolder, either directly or through the Factory
 * get method. Each call reads the holder's reference again and passes it to
 * RequestIdValidator.checkNotNull before returning it.
 */
package app.core;

import java.lang.ref.WeakReference;

public final class WeakRefProvider implements Factory {
    public final WeakReferenceHolder source;

    public WeakRefProvider(WeakReferenceHolder source) {
        this.source = source;
    }

    public final WeakReference getWeakReference() {
        return toWeakReference(source);
    }

    public static WeakReference toWeakReference(WeakReferenceHolder instance) {
        WeakReference weakReference = instance.getReference();
        RequestIdValidator.checkNotNull(weakReference);
        return weakReference;
    }

    @Override
    public final Object get() {
        return toWeakReference(source);
    }
}
