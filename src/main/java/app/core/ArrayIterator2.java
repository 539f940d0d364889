/*
 * Walks an array front to back and serves as both the Iterator and its own Iterable. Because
 * iterator() returns this same cursor, a second loop over the object sees nothing once a first
 * loop has finished.
 */
package app.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ArrayIterator2 implements Iterator, Iterable {
    public final Object[] array;
    public int index;

    public ArrayIterator2(Object[] array) {
        this.array = array;
        this.index = 0;
    }

    @Override
    public boolean hasNext() {
        return this.index < this.array.length;
    }

    @Override
    public Iterator iterator() {
        return this;
    }

    @Override
    public Object next() {
        // Past the last slot, next() throws NoSuchElementException and the index stays where it
        // is.
        if (this.index >= this.array.length) {
            throw new NoSuchElementException();
        }
        Object obj = this.array[this.index];
        this.index++;
        return obj;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
