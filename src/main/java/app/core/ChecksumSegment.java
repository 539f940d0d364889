package app.core;

import java.io.IOException;
import java.security.MessageDigest;

/**
 * Segment of data whose bytes can be fed to message digests.
 */
public interface ChecksumSegment {
    long getSize();

    void updateDigests(MessageDigest[] messageDigests, long position, int size) throws IOException;
}
