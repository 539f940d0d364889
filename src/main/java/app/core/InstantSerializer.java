/*
 * A kotlinx.serialization serializer for kotlin.time.Instant. It writes the value's toString text,
 * reads it back with Instant.parse, and declares a primitive STRING descriptor named Instant.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import kotlin.time.Instant;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;

public final class InstantSerializer implements KSerializer {

    public static final InstantSerializer INSTANCE = new InstantSerializer();

    /**
     * The STRING kind tells formats such as JSON to expect a plain string for this value.
     */
    public static final SerialDescriptor descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("Instant", PrimitiveKind.STRING.INSTANCE);

    @Override
    public Instant deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        // A round trip works only if Instant.toString yields text that parse accepts.
        return Instant.Companion.parse(decoder.decodeString());
    }

    /**
     * serialize reaches this method after its cast; a null value fails checkNotNullParameter here.
     */
    public void serializeInstant(Encoder encoder, Instant value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        encoder.encodeString(value.toString());
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        // A value that is not a Instant fails the cast with ClassCastException.
        serializeInstant(encoder, (Instant) value);
    }
}
