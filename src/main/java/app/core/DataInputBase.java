/*
 * Base for readable inputs that supports no mark or reset and has no-op close and flush. It
 * provides a bounds-checked big-endian readInt over readUnsignedByte.
 */
package app.core;

public abstract class DataInputBase implements ReadableInput {
    @Override
    public void close() {
    }

    /**
     * Throws IndexOutOfBoundsException when fewer than i bytes remain, before any byte is
     * consumed.
     */
    public final void ensureAvailable(int i) {
        if (readableBytes() < i) {
            throw new IndexOutOfBoundsException();
        }
    }

    @Override
    public void flush() {
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    public final int readInt() {
        ensureAvailable(4);
        // Four bytes are read in order, most significant first; bytes 00 00 01 02 give 258.
        return readUnsignedByte() << 24 | readUnsignedByte() << 16 | readUnsignedByte() << 8 | readUnsignedByte();
    }

    @Override
    public void reset() {
        throw new UnsupportedOperationException();
    }
}
