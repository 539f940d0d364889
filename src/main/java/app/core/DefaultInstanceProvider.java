package app.core;

/**
 * Implementers return an instance of the shaded protobuf type MessageLite for their own type.
 */
public interface DefaultInstanceProvider {
    com.google.crypto.tink.shaded.protobuf.MessageLite getDefaultInstanceForType();
}
