/*
 * Operations on message objects passed as Object: create them, merge from another instance or from
 * a byte range, compare, hash, size, write and make them immutable.
 */
package app.core;

public interface MessageSchema {
    boolean isEqual(Object first, Object target);

    boolean isInitialized(Object first);

    void makeImmutable(Object first);

    void mergeFrom(Object first, Object target);

    void mergeFromBytes(Object target, byte[] data, int start, int length, DecodeState state);

    Object newInstance();

    void writeTo(Object first, MessageWriter writer);

    int getSerializedSize(Object target);
    int getHashCode(Object target);
}
