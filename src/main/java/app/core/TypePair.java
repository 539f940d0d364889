/*
 * Value key that pairs an object class with its serialized class. Equality and the hash both use
 * the two classes, so separate instances with the same classes match and can serve as hash map
 * keys.
 */
package app.core;

import java.util.Objects;

/**
 * A pair of Java types that associate an object type and the same object but serialized.
 */
public final class TypePair {
    public final Class objectType;
    public final Class serializedType;

    public TypePair(Class cls, Class cls2, BaseMarker4 baseMarker4) {
        this.objectType = cls;
        this.serializedType = cls2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof TypePair)) {
            return false;
        }
        TypePair typePair = (TypePair) obj;
        // Order matters: (A, B) does not equal (B, A).
        return typePair.objectType.equals(this.objectType) && typePair.serializedType.equals(this.serializedType);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.objectType, this.serializedType);
    }

    @Override
    public final String toString() {
        Class cls = this.serializedType;
        return this.objectType.getSimpleName() + " with serialization type: " + cls.getSimpleName();
    }
}
