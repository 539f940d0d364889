/*
 * Treats a byte range of an open file channel as a checksum segment. getSize reports the range's
 * length, and updateDigests maps a slice of that range read-only and feeds the same bytes to every
 * digest given. Positions are relative to the segment's offset.
 */
package app.core;

import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public final class MappedFileSegment implements ChecksumSegment {
    public final FileChannel channel;
    public final long offset;
    public final long length;

    public MappedFileSegment(FileChannel channel, long offset, long length) {
        this.channel = channel;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final long getSize() {
        return this.length;
    }

    @Override
    public final void updateDigests(MessageDigest[] messageDigests, long position, int size) throws IOException {
        FileChannel fileChannel = this.channel;
        MappedByteBuffer load = fileChannel.map(FileChannel.MapMode.READ_ONLY, this.offset + position, size).load();
        int count = messageDigests.length;
        for (int index = 0; index < count; index++) {
            MessageDigest messageDigest = messageDigests[index];
            // Each update reads the buffer up to its limit, so without this rewind every digest
            // after the first would get no bytes.
            load.position(0);
            messageDigest.update(load);
        }
    }
}
