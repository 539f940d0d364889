/*
 * Wraps a list of Locale2 values as a read-only collection. Queries, iteration and equality go to
 * the wrapped list, while each mutating method declared here throws UnsupportedOperationException.
 * The j$ interfaces and the *_2 methods produce j$ stream and spliterator objects, which the
 * public methods convert to the java.util types through wrappers. LocaleListFactory hands out
 * either the current list from LocaleManager or the shared EMPTY instance.
 */
package app.core;

import j$.lang.Iterable$_CC;
import j$.util.Collection$_CC;
import j$.util.Spliterator$Wrapper;
import j$.util.stream.Stream$Wrapper;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.function.IntFunction;
import java.util.function.Predicate;
import java.util.stream.Stream;

public final class ReadOnlyLocaleList implements Collection, CollectionMarker, j$.util.Collection {
    public static final LocaleListFactory Factory = new LocaleListFactory(null);

    /**
     * Shared empty instance; getEmpty on both the class and the factory returns this same object.
     */
    public static final ReadOnlyLocaleList EMPTY = new ReadOnlyLocaleList(CollectionHelpers.emptyList());
    public final List locales;
    /**
     * Captured once from locales.size() in the constructor; size() returns this value without
     * asking the list again.
     */
    public final int size;

    public static final class LocaleListFactory {
        public LocaleListFactory() {
        }

        public ReadOnlyLocaleList getCurrent() {
            return LocaleManager.getInstance().getCurrent();
        }

        public ReadOnlyLocaleList getEmpty() {
            return ReadOnlyLocaleList.getEmpty();
        }

        public LocaleListFactory(ConstructorMarker marker) {
            this();
        }
    }

    public ReadOnlyLocaleList(List locales) {
        this.locales = locales;
        this.size = locales.size();
    }

    public static final ReadOnlyLocaleList getEmpty() {
        return EMPTY;
    }

    @Override
    public boolean add(Object locale) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean addAll(Collection elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean contains(Object obj) {
        // Any argument that is not a Locale2, null included, gives false before the list is
        // consulted. containsAll below skips this filter and asks the list directly.
        if (obj instanceof Locale2) {
            return containsLocale((Locale2) obj);
        }
        return false;
    }

    @Override
    public boolean containsAll(Collection elements) {
        return this.locales.containsAll(elements);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ReadOnlyLocaleList)) {
            return false;
        }
        // Equal only to another ReadOnlyLocaleList whose wrapped list compares equal. hashCode
        // uses the same list, which keeps the two consistent.
        return RuntimeChecks.areEqual(this.locales, ((ReadOnlyLocaleList) o).locales);
    }

    @Override
    public void forEach(Consumer action) {
        Iterable$_CC.$default$forEach(this, action);
    }

    @Override
    public int hashCode() {
        return this.locales.hashCode();
    }

    @Override
    public boolean isEmpty() {
        return this.locales.isEmpty();
    }

    @Override
    public Iterator iterator() {
        // Returns the wrapped list's own iterator, so iteration follows the list's order.
        return this.locales.iterator();
    }

    public boolean containsLocale(Locale2 locale) {
        return this.locales.contains(locale);
    }

    /**
     * Casts the element at index to Locale2; an out-of-range index fails inside the wrapped list's
     * get.
     */
    public final Locale2 getLocale(int index) {
        return (Locale2) this.locales.get(index);
    }

    public final List getLocales() {
        return this.locales;
    }

    public int getSize() {
        return this.size;
    }

    @Override
    public Stream parallelStream() {
        // Builds the j$ stream through parallelStream_2 and converts it to a
        // java.util.stream.Stream; stream and spliterator below follow the same pattern.
        return Stream$Wrapper.convert(parallelStream_2());
    }

    @Override
    public boolean remove(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean removeAll(Collection elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean removeIf(Predicate predicate) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean retainAll(Collection elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public Spliterator spliterator() {
        return Spliterator$Wrapper.convert(spliterator_2());
    }

    @Override
    public Stream stream() {
        return Stream$Wrapper.convert(stream_2());
    }

    @Override
    public Object[] toArray() {
        return ArrayConversions.toObjectArray(this);
    }

    @Override
    public String toString() {
        // Prints the wrapped list under the label LocaleList rather than the class name.
        return "LocaleList(localeList=" + this.locales + ")";
    }

    @Override
    public j$.util.stream.Stream parallelStream_2() {
        return Collection$_CC.$default$parallelStream(this);
    }

    @Override
    public j$.util.Spliterator spliterator_2() {
        return Collection$_CC.$default$spliterator(this);
    }

    @Override
    public j$.util.stream.Stream stream_2() {
        return Collection$_CC.$default$stream(this);
    }

    @Override
    public Object[] toArray(IntFunction intFunction) {
        return Collection$_CC.$default$toArray(this, intFunction);
    }

    @Override
    public Object[] toArray(Object[] array) {
        // Both array conversions go through ArrayConversions with this collection as the source,
        // not through the wrapped list's toArray.
        return ArrayConversions.toTypedArray(this, array);
    }
}
