/*
 * Serializes JSON objects by treating them as maps from string keys to JSON elements. Both
 * directions build the built-in map serializer from a string key serializer and
 * JsonElementSerializer. The nested descriptor copies that map's shape while reporting the
 * JsonObject serial name. Each direction first requires a JSON decoder or encoder, so the
 * serializer works only with the JSON format.
 */
package app.core;

import kotlin.jvm.internal.StringCompanionObject;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialKind;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.json.JsonElementSerializersKt;

import java.util.List;
import java.util.Map;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.json.JsonElementSerializer;
import kotlinx.serialization.json.JsonObject;

public final class JsonObjectSerializer implements KSerializer<JsonObject> {
    /**
     * Shared instance; the class has no instance fields, so one object serves every call.
     */
    public static final JsonObjectSerializer INSTANCE = new JsonObjectSerializer();
    public static final SerialDescriptor descriptor = JsonObjectDescriptor.INSTANCE;

    @Override
    public JsonObject deserialize(Decoder decoder) {
        // Called only for its check that decoder is a JSON decoder, which throws otherwise; the
        // returned decoder is not used.
        JsonElementSerializersKt.asJsonDecoder(decoder);
        // The map serializer reads the object body into a map of keys to elements, which is then
        // wrapped in a new JsonObject through a raw Map cast.
        return new JsonObject((Map) BuiltinSerializersKt.MapSerializer(
                BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE),
                JsonElementSerializer.INSTANCE).deserialize(decoder));
    }

    @Override
    public void serialize(Encoder encoder, JsonObject value) {
        JsonElementSerializersKt.asJsonEncoder(encoder);
        // A JsonObject is itself a map of string keys to elements, so it is written directly by
        // the same map serializer.
        BuiltinSerializersKt.MapSerializer(
                BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE),
                JsonElementSerializer.INSTANCE).serialize(encoder, value);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Descriptor of a string-keyed map of JSON elements, reported under the JsonObject serial name.
     */
    public static final class JsonObjectDescriptor implements SerialDescriptor {
        public static final JsonObjectDescriptor INSTANCE = new JsonObjectDescriptor();
        /**
         * Reported in place of the map's own serial name; every other property is forwarded to
         * delegate.
         */
        public static final String serialName = "kotlinx.serialization.json.JsonObject";

        /**
         * Built from the same key and value serializers as serialize and deserialize, so the
         * described shape matches what they read and write.
         */
        public final SerialDescriptor delegate = BuiltinSerializersKt.MapSerializer(
                BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE),
                JsonElementSerializer.INSTANCE).getDescriptor();

        @Override
        public boolean isNullable() {
            return delegate.isNullable();
        }

        @Override
        public int getElementIndex(String name) {
            return delegate.getElementIndex(name);
        }

        @Override
        public int getElementsCount() {
            return delegate.getElementsCount();
        }

        @Override
        public String getElementName(int index) {
            return delegate.getElementName(index);
        }

        @Override
        public List getElementAnnotations(int index) {
            return delegate.getElementAnnotations(index);
        }

        @Override
        public SerialKind getKind() {
            return delegate.getKind();
        }

        @Override
        public List getAnnotations() {
            return delegate.getAnnotations();
        }

        @Override
        public SerialDescriptor getElementDescriptor(int index) {
            return delegate.getElementDescriptor(index);
        }

        @Override
        public String getSerialName() {
            return serialName;
        }

        @Override
        public boolean isInline() {
            return delegate.isInline();
        }

        @Override
        public boolean isElementOptional(int index) {
            return delegate.isElementOptional(index);
        }
    }
}
