/*
 * Fluent wrapper over EntryListBuilder. add forwards each entry and returns this for chaining, and
 * build wraps the collected entries in a new EntryList.
 */
package app.core;

public final class ListBuilder extends EntryListBuilder
{
    public ListBuilder(final int initialSize, final ListBuilderTag tag) {
        super(initialSize);
    }

    public final ListBuilder add(final Object o, final EntryValue value) {
        super.addEntry(o, value);
        return this;
    }
    
    public final EntryList build() {
        return new EntryList(super.entries, null);
    }
}
