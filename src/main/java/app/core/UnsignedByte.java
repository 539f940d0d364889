/*
 * Boxes a byte that is read as an unsigned value from 0 to 255 when printed or compared, while
 * equality and hashing use the raw signed byte. The static *Impl methods hold the logic, and the
 * instance overrides call them with the stored value.
 */
package app.core;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UnsignedByte implements Comparable {
    public static final UnsignedByteFactory Factory = new UnsignedByteFactory(null);

    public final byte value;

    public static final class UnsignedByteFactory {
        public UnsignedByteFactory() {
        }

        public UnsignedByteFactory(DefaultConstructorMarker marker) {
            this();
        }
    }

    public UnsignedByte(byte b) {
        this.value = b;
    }

    public static final UnsignedByte boxImpl(byte b) {
        return new UnsignedByte(b);
    }

    public static byte constructorImpl(byte b) {
        return b;
    }

    public static boolean equalsImpl(byte b, Object obj) {
        return (obj instanceof UnsignedByte) && b == ((UnsignedByte) obj).unboxImpl();
    }

    public static int hashCodeImpl(byte b) {
        return b;
    }

    public static String toStringImpl(byte b) {
        // Masking with 255 lifts negatives into 128..255, so byte -1 prints as 255.
        return String.valueOf(b & 255);
    }

    @Override
    public int compareTo(Object other) {
        byte otherValue = ((UnsignedByte) other).unboxImpl();
        // Compares the masked values, so byte -1 (255) sorts after byte 1. An argument that is not
        // an UnsignedByte throws ClassCastException at the cast.
        return Intrinsics.compare(unboxImpl() & 255, otherValue & 255);
    }

    @Override
    public boolean equals(Object obj) {
        return equalsImpl(this.value, obj);
    }

    @Override
    public int hashCode() {
        return hashCodeImpl(this.value);
    }

    @Override
    public String toString() {
        return toStringImpl(this.value);
    }

    public final byte unboxImpl() {
        return this.value;
    }
}
