package app.core;

import com.google.common.base.Supplier;

/**
 * Marks a MemoizingSupplier whose delegate has run; it is never asked for a value.
 */
public final class ExhaustedSupplier implements Supplier {
    @Override
    public Object get() {
        throw new IllegalStateException();
    }
}
