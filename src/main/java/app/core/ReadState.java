/*
 * Holds a required ReadSource together with mutable length, payload and position fields.
 */
package app.core;

public final class ReadState {
    public final ReadSource source;
    public long length;
    public Object payload;
    public int position;

    public ReadState(ReadSource readSource) {
        // Throws NullPointerException at once when the source is null.
        readSource.getClass();
        source = readSource;
    }
}
