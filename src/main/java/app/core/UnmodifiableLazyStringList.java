/*
 * Read-only list view over a LazyStringCollection. Every read goes straight to the delegate on
 * each call, so later changes to the delegate show through, and each mutating path throws
 * UnsupportedOperationException. Elements are cast to String on the way out. The raw and
 * underlying-element forms are passed through as the delegate returns them. Mutators not
 * overridden here fall back to AbstractList, whose add, set and remove throw by default.
 */
package app.core;

import com.google.protobuf.ByteString;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public class UnmodifiableLazyStringList extends AbstractList implements LazyStringCollection, RandomAccess
{
    public final LazyStringCollection delegate;
    
    public UnmodifiableLazyStringList(final LazyStringCollection delegate) {
        this.delegate = delegate;
    }
    
    /**
     * Static accessor that the anonymous iterators use to reach the delegate of the enclosing
     * list.
     */
    public static LazyStringCollection delegateOf(final UnmodifiableLazyStringList unmodifiableLazyStringList) {
        return unmodifiableLazyStringList.delegate;
    }
    
    @Override
    public void addByteString(final ByteString byteString) {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public List getUnderlyingElements() {
        return this.delegate.getUnderlyingElements();
    }
    
    @Override
    public String get(final int index) {
        return (String)this.delegate.get(index);
    }
    
    @Override
    public Iterator iterator() {
        return new Iterator() {
            // Created once per iterator() call. hasNext and next only forward to it.
            public Iterator delegateIterator = delegateOf(UnmodifiableLazyStringList.this).iterator();
            
            @Override
            public boolean hasNext() {
                return this.delegateIterator.hasNext();
            }
            
            @Override
            public String next() {
                return (String)this.delegateIterator.next();
            }
            
            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }
    
    @Override
    public ListIterator listIterator(final int index) {
        return new ListIterator() {
            public ListIterator delegateListIterator;
            
            {
                // Positions the delegate's list iterator at the requested index, so the delegate's
                // index rules apply.
                this.delegateListIterator = delegateOf(UnmodifiableLazyStringList.this).listIterator(index);
            }
            
            @Override
            public void add(final Object o) {
                // The cast to String runs before the throwing helper, so a non-String argument
                // fails with ClassCastException instead of UnsupportedOperationException.
                this.unsupportedAdd((String)o);
            }
            
            @Override
            public boolean hasNext() {
                return this.delegateListIterator.hasNext();
            }
            
            @Override
            public boolean hasPrevious() {
                return this.delegateListIterator.hasPrevious();
            }
            
            @Override
            public String next() {
                return (String)this.delegateListIterator.next();
            }
            
            @Override
            public int nextIndex() {
                return this.delegateListIterator.nextIndex();
            }
            
            @Override
            public String previous() {
                return (String)this.delegateListIterator.previous();
            }
            
            @Override
            public int previousIndex() {
                return this.delegateListIterator.previousIndex();
            }
            
            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
            
            @Override
            public void set(final Object o) {
                // Same order as add: the cast comes first, then the helper throws.
                this.unsupportedSet((String)o);
            }
            
            public void unsupportedAdd(final String s) {
                throw new UnsupportedOperationException();
            }
            
            public void unsupportedSet(final String s) {
                throw new UnsupportedOperationException();
            }
        };
    }
    
    @Override
    public Object getRaw(final int index) {
        return this.delegate.getRaw(index);
    }
    
    @Override
    public int size() {
        return this.delegate.size();
    }
    
    @Override
    public LazyStringCollection getUnmodifiableView() {
        // The list is already unmodifiable, so its unmodifiable view is this same object.
        return this;
    }
}
