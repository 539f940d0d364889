/*
 * OutputStream that writes straight into the given ByteBuffer at its current position and advances
 * it. A write larger than the remaining space throws the buffer's BufferOverflowException.
 */
package app.core;

import java.io.OutputStream;
import java.nio.ByteBuffer;

public class ByteBufferOutputStream extends OutputStream {
    public final ByteBuffer buffer;

    public ByteBufferOutputStream(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public void write(int b) {
        // The cast keeps only the low 8 bits, so 0x1FF is stored as 0xFF.
        this.buffer.put((byte) b);
    }

    @Override
    public void write(byte[] bytes, int offset, int length) {
        this.buffer.put(bytes, offset, length);
    }
}
