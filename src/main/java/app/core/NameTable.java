/*
 * Wraps a single String array, names, which is set once at construction.
 */
package app.core;

public final class NameTable {
    public final String[] names;

    public NameTable(final String s, final String[] names, final int i) {
        this.names = names;
    }
}
