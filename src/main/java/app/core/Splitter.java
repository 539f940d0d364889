package app.core;

import j$.util.DesugarCollections;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Splits a {@link CharSequence} into substrings wherever its separator matches.
 * Instances are immutable; {@link #omitEmptyStrings()} returns a configured copy.
 */
public final class Splitter {
    public final SplitStrategy strategy;
    public final boolean omitEmpty;
    public final CharMatcher trimmer;

    /**
     * The limit argument is not stored, so every splitter built here splits without a count limit.
     */
    public Splitter(SplitStrategy strategy, boolean omitEmpty,
                     CharMatcher trimmer, @SuppressWarnings("unused") int limit) {
        this.strategy = strategy;
        this.omitEmpty = omitEmpty;
        this.trimmer = trimmer;
    }

    public static CharMatcher trimmerOf(Splitter splitter) {
        return splitter.trimmer;
    }

    public static Iterator splittingIterator(Splitter splitter, CharSequence sequence) {
        return splitter.splittingIterator(sequence);
    }

    public static boolean omitsEmpty(Splitter splitter) {
        return splitter.omitEmpty;
    }

    /**
     * Splits {@code sequence} into string components and makes them available through an {@link
     * Iterator}, which may be lazily evaluated. If you want an eagerly computed {@link List}, use
     * {@link #splitToList(CharSequence)}.
     *
     * @param sequence the sequence of characters to split
     * @return an iteration over the segments split from the parameter.
     */

    public Iterator splittingIterator(CharSequence sequence) {
        // Each call builds a new iterator, so separate iterations over one sequence keep separate
        // positions.
        return new SplittingIterator(strategy, this, sequence);
    }

    /**
     * Returns a splitter that splits wherever the given matcher matches.
     *
     * @param separator the matcher recognizing separators
     * @return a splitter, with default settings, that recognizes that separator
     */
    public static Splitter on(CharMatcher separator) {
        // By default empty strings are kept and CharMatchers.NONE is the trimmer.
        return new Splitter(
                new SplitStrategy(separator), false, CharMatchers.NONE, Integer.MAX_VALUE);
    }




    /**
     * This returns a new instance and leaves this one unchanged, so one shared splitter can be
     * specialised per use.
     */
    public final Splitter omitEmptyStrings() {
        return new Splitter(
                strategy, true, trimmer, Integer.MAX_VALUE);
    }

    public final List splitToList(CharSequence sequence) {
        // A null sequence throws NullPointerException here, before any iterator is created.
        sequence.getClass();

        Iterator iterator = splittingIterator(sequence);
        List result = new ArrayList<>();
        while (iterator.hasNext()) {
            result.add(iterator.next());
        }
        // The result is an unmodifiable view, so callers cannot add or remove parts.
        return DesugarCollections.unmodifiableList(result);
    }

    public final Iterable split(CharSequence sequence) {
        return new SplitIterable(this, sequence);
    }
}
