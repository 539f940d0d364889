package app.core;

import com.google.common.base.Preconditions;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator that computes each element lazily, on the first call to {@link #hasNext()} or
 * {@link #next()} after the previous element was returned.
 */
public abstract class BufferedIterator<E> implements Iterator<E> {
    private static final int DONE = 3;

    private static final int NOT_READY = 2;

    private static final int READY = 1;

    // set while computeNext() runs and kept if it throws
    private static final int FAILED = 4;


    public int state = NOT_READY;

    public E nextValue;

    /**
     * Returns the next element. <b>Note:</b> the implementation must call {@link #endOfData()} when
     * there are no elements left in the iteration. Failure to do so could result in an infinite
     * loop.
     *
     * <p>If this method throws an exception, it will propagate outward to the {@code hasNext} or
     * {@code next} invocation that invoked this method, and any further use of the iterator fails
     * the state check.
     *
     * @return the next element if there was one. If {@code endOfData} was called during execution,
     * the return value will be ignored.
     */

    public abstract E computeNext();


    /**
     * Implementations of {@link BufferedIterator#computeNext} <b>must</b> invoke this method when
     * there are no elements left in the iteration.
     *
     * @return {@code null}; a convenience so your {@code computeNext} implementation can use the
     * simple statement {@code return endOfData();}
     */

    public final E endOfData() {
        state = DONE;
        return null;
    }

    @Override
    public final boolean hasNext() {
        // A computeNext() that threw leaves the state FAILED, so every later call fails this check
        // instead of retrying.
        Preconditions.checkState(state != FAILED);
        int i = state;
        // This local shadows the field and holds state minus one: 0 means READY, 2 means DONE.
        int state = i - 1;
        if (i != 0) {
            if (state == 0) {
                return true;
            }
            // Only NOT_READY reaches this point. FAILED is set before the call, so an exception
            // from computeNext() leaves the iterator unusable.
            if (state != 2) {
                state = FAILED;
                this.state = state;
                nextValue = computeNext();
                // endOfData() sets DONE during the call; the value it returned is then ignored and
                // false is returned.
                if (this.state != DONE) {
                    this.state = READY;
                    return true;
                }
            }
            return false;
        }
        throw null;
    }

    @Override
    public final E next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Going back to NOT_READY makes the next hasNext() compute a fresh element. Clearing
        // nextValue drops the iterator's reference to the returned element.
        state = NOT_READY;
        E result = nextValue;
        nextValue = null;
        return result;
    }


    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
