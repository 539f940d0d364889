/*
 * Base iterator whose remove() always throws, leaving hasNext and next to subclasses.
 */
package app.core;

import java.util.Iterator;

public abstract class ReadOnlyIterator2<T> implements Iterator<T> {
    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
