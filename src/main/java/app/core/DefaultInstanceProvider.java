package app.core;

/**
 * Implementers return an instance of the shaded protobuf type w for their own type.
 */
public interface DefaultInstanceProvider {
    com.google.crypto.tink.shaded.protobuf.w getDefaultInstanceForType();
}
