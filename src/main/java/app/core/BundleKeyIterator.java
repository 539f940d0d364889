/*
 * Read-only String iterator over the keySet of the object that zzbe.n returns for the given zzbe.
 * hasNext and next forward to an iterator taken once in the constructor, and remove throws
 * UnsupportedOperationException.
 */
package app.core;

import com.google.android.gms.measurement.internal.zzbe;

import java.util.Iterator;

public final class BundleKeyIterator implements Iterator<String> {
    public final zzbe bundle;
    public Iterator<String> keyIterator;

    public BundleKeyIterator(zzbe bundle) {
        this.bundle = bundle;
        this.keyIterator = zzbe.n(bundle).keySet().iterator();
    }

    public final boolean hasNext() {
        return this.keyIterator.hasNext();
    }

    public final String next() {
        return this.keyIterator.next();
    }

    public final void remove() {
        throw new UnsupportedOperationException("Remove not supported");
    }
}
