/*
 * Wraps a ListIterator so that stepping backward returns elements passed through transform, while
 * add and set always throw UnsupportedOperationException. hasPrevious and the index queries pass
 * straight to the backing iterator.
 */
package app.core;

import java.util.ListIterator;

public abstract class UnmodifiableListIterator extends MappingIterator implements ListIterator {
    public UnmodifiableListIterator(ListIterator listIterator) {
        super(listIterator);
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasPrevious() {
        // The cast holds as long as backingIterator is the ListIterator given to the constructor.
        return ((ListIterator) this.backingIterator).hasPrevious();
    }

    @Override
    public final int nextIndex() {
        return ((ListIterator) this.backingIterator).nextIndex();
    }

    @Override
    public final Object previous() {
        return transform(((ListIterator) this.backingIterator).previous());
    }

    @Override
    public final int previousIndex() {
        return ((ListIterator) this.backingIterator).previousIndex();
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
