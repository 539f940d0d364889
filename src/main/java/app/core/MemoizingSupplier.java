/*
 * Caches the first result of a delegate supplier and returns it on every later call. get uses
 * double-checked locking. The volatile delegate is read without the lock, and only while it is not
 * the DELEGATE_SET sentinel does a caller take the lock, check again, call the delegate, store the
 * value and then swap in the sentinel.
 */
package app.core;

import com.google.common.base.Supplier;

public final class MemoizingSupplier implements Supplier {
    // Marks that the delegate has already been called and its result is cached
    public static final Supplier DELEGATE_SET = new ExhaustedSupplier();
    public final Object lock = new Object();
    public volatile Supplier delegate;
    public Object value;

    public MemoizingSupplier(Supplier delegate) {
        this.delegate = delegate;
    }

    @Override
    public final String toString() {
        Object supplier = this.delegate;
        StringBuilder sb = new StringBuilder();
        sb.append("Suppliers.memoize(");
        // Once a value is cached, the text shows that value instead of the delegate.
        sb.append(supplier == DELEGATE_SET ? "<supplier that returned " + this.value + ">" : supplier)
                .append(")");
        return sb.toString();
    }

    @Override
    public final Object get() {
        Supplier supplier = this.delegate;
        Supplier supplier2 = DELEGATE_SET;
        if (supplier != supplier2) {
            synchronized (this.lock) {
                if (this.delegate != supplier2) {
                    Object result = this.value = this.delegate.get();
                    // The value is written before this volatile write, so a thread that later sees
                    // the sentinel without locking also sees the value. A null result is cached as
                    // well, because only the sentinel is checked.
                    this.delegate = supplier2;
                    return result;
                }
            }
        }
        return this.value;
    }
}
