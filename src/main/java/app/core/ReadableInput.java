package app.core;

/**
 * A byte input that knows how many bytes remain.
 */
public interface ReadableInput {
    int readableBytes();

    int readUnsignedByte();

    void close();

    void flush();

    boolean markSupported();

    void reset();
}
