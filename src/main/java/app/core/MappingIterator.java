/*
 * Adapts one iterator into another by passing each element through transform only when next is
 * called, so mapping is lazy and runs once per next call. hasNext and remove go straight to the
 * backing iterator, so a removal acts on its source.
 */
package app.core;

import java.util.Iterator;

/**
 * Iterator that hands out each element of the backing iterator through transform.
 */
public abstract class MappingIterator implements Iterator {
    public final Iterator backingIterator;

    public MappingIterator(Iterator backingIterator) {
        this.backingIterator = backingIterator;
    }

    public abstract Object transform(Object from);

    @Override
    public final boolean hasNext() {
        return backingIterator.hasNext();
    }

    @Override
    public final Object next() {
        return transform(backingIterator.next());
    }

    @Override
    public final void remove() {
        backingIterator.remove();
    }
}
