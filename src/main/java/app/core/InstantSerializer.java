package app.core;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;

public final class InstantSerializer implements Serializer {

    public static final InstantSerializer INSTANCE = new InstantSerializer();

    /**
     * Declares a primitive string, matching encodeString and decodeString below.
     */
    public static final SerialDescriptor descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("Instant", PrimitiveKinds.StringKind.INSTANCE);

    @Override
    public TimeInstant deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        // A round trip works only if TimeInstant.toString yields text that parse accepts.
        return TimeInstant.Companion.parse(decoder.decodeString());
    }

    public void serializeInstant(Encoder encoder, TimeInstant value) {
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
        // A value that is not a TimeInstant fails the cast with ClassCastException.
        serializeInstant(encoder, (TimeInstant) value);
    }
}
