/*
 * Wraps a stream so that reads yield its first two bytes, then the bytes of a fixed table, then
 * one orientation byte, then the rest of the underlying stream. A single counter of output bytes
 * decides which of these regions each read serves. The inserted bytes consume nothing from the
 * underlying stream, so it resumes at its third byte. Mark and reset are refused because the
 * counter cannot be rewound.
 */
package app.core;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Inserts an EXIF segment carrying the given orientation after the first two bytes of the stream. */
public final class ExifOrientationStream extends FilterInputStream
{
    public static final byte[] EXIF_SEGMENT;
    public static final int SEGMENT_LENGTH;
    public static final int ORIENTATION_POSITION;
    public int position;
    public final byte orientation;
    
    static {
        EXIF_SEGMENT = new byte[] { -1, -31, 0, 28, 69, 120, 105, 102, 0, 0, 77, 77, 0, 0, 0, 0, 0, 8, 0, 1, 1, 18, 0, 2, 0, 0, 0, 1, 0 };
        SEGMENT_LENGTH = ExifOrientationStream.EXIF_SEGMENT.length;
        // With a table of N bytes, positions 2 through N+1 come from the table and position N+2
        // holds the orientation byte.
        ORIENTATION_POSITION = ExifOrientationStream.SEGMENT_LENGTH + 2;
    }
    
    public ExifOrientationStream(final InputStream inputStream, final int orientation) {
        super(inputStream);
        // Accepts -1 through 8. Any other value throws before the stream is used.
        if (orientation >= -1 && orientation <= 8) {
            this.orientation = (byte)orientation;
            return;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("Cannot add invalid orientation: ");
        sb.append(orientation);
        throw new IllegalArgumentException(sb.toString());
    }
    
    @Override
    public void mark(final int readLimit) {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public boolean markSupported() {
        return false;
    }
    
    @Override
    public int read() throws IOException {
        final int position = this.position;
        int read;
        if (position >= 2 && position <= ExifOrientationStream.ORIENTATION_POSITION) {
            if (position == ExifOrientationStream.ORIENTATION_POSITION) {
                read = this.orientation;
            }
            else {
                read = (ExifOrientationStream.EXIF_SEGMENT[position - 2] & 0xFF);
            }
        }
        else {
            read = super.read();
        }
        // End of stream leaves the counter unchanged.
        if (read != -1) {
            ++this.position;
        }
        return read;
    }
    
    @Override
    public void reset() {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public long skip(final long count) throws IOException {
        final long skip = super.skip(count);
        if (skip > 0L) {
            this.position += (int)skip;
        }
        return skip;
    }
    
    @Override
    public int read(final byte[] buffer, final int offset, final int length) throws IOException {
        final int position = this.position;
        final int orientationPosition = ExifOrientationStream.ORIENTATION_POSITION;
        int read;
        if (position > orientationPosition) {
            read = super.read(buffer, offset, length);
        }
        else if (position == orientationPosition) {
            buffer[offset] = this.orientation;
            read = 1;
        }
        else if (position < 2) {
            // Before the inserted region, reads at most the bytes left up to position 2, so this
            // read never crosses into the table.
            read = super.read(buffer, offset, 2 - position);
        }
        else {
            // Copies from the table index that matches the position, up to the end of the table.
            // At position 2, with a table of N bytes and a length larger than N, N bytes are
            // copied.
            read = Math.min(orientationPosition - position, length);
            System.arraycopy(ExifOrientationStream.EXIF_SEGMENT, this.position - 2, buffer, offset, read);
        }
        if (read > 0) {
            this.position += read;
        }
        return read;
    }
}
