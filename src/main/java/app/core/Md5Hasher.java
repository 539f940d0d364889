/*
 * Base for keyed hashers that lazily share one MD5 MessageDigest across all instances through a
 * static field.
 */
package app.core;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class Md5Hasher {
    public static MessageDigest digest;
    public final Object lock = new Object();

    public abstract byte[] computeKey(String text);

    public final MessageDigest getMd5Digest() {
        synchronized (this.lock) {
            if (digest != null) {
                return digest;
            }
            // Calls getInstance twice and ignores a failure, so null comes back only if both calls
            // fail.
            for (int i = 0; i < 2; i++) {
                try {
                    digest = MessageDigest.getInstance("MD5");
                } catch (NoSuchAlgorithmException e) {
                }
            }
            return digest;
        }
    }
}
