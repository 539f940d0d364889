/*
 * Manages AES-GCM keys for a Tink-style registry. It names the key type, parses and validates
 * serialized AesGcmKey protos, and creates fresh random keys from an AesGcmKeyFormat through
 * keyFactory. It turns a stored key into an Aead by handing the key's raw bytes to AesGcmJce.
 * Templates from createTemplate carry an encoded format holding only a key size, which keyFactory
 * parses, checks and expands into a key stamped with getVersion. register hands a new instance to
 * Registry.registerKeyManager.
 */
package app.core;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.Registry;
import com.google.crypto.tink.internal.KeyTypeManager;
import com.google.crypto.tink.internal.PrimitiveFactory;
import com.google.crypto.tink.proto.AesGcmKey;
import com.google.crypto.tink.proto.AesGcmKeyFormat;
import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.MessageLite;
import com.google.crypto.tink.subtle.AesGcmJce;
import com.google.crypto.tink.subtle.Random;
import com.google.crypto.tink.subtle.Validators;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

/**
 * This key manager generates new {@code AesGcmKey} keys.
 */
public final class AesGcmKeyManager extends KeyTypeManager {
    /**
     * The factory turns each AesGcmKey into an AeadPrimitive by building an AesGcmCipher from
     * the key's stored value.
     */
    public AesGcmKeyManager() {
        super(
                AesGcmKey.class,
                new PrimitiveFactory<Aead, AesGcmKey>(Aead.class) {
                    @Override
                    public Aead getPrimitive(AesGcmKey key) throws GeneralSecurityException {
                        // Delegates to createPrimitive, so both entry points build the cipher the
                        // same way.
                        return createPrimitive(key);
                    }

                    public Aead createPrimitive(AesGcmKey key) throws GeneralSecurityException {
                        // The cipher is keyed with the raw bytes of the key value, and
                        // ByteString.toByteArray gives AesGcmJce its own copy of them.
                        return new AesGcmJce(key.getKeyValue().toByteArray());
                    }
                });
    }

    public static final KeyTemplate aes256GcmTemplate() {
        // 32 bytes is a 256-bit AES key, and the TINK output prefix type is passed to the template
        // unchanged.
        return createTemplate(32, KeyTemplate.OutputPrefixType.TINK);
    }

    /**
     * keySize is only encoded here, not checked. A bad size such as 20 is caught when the key
     * factory's checkKeyFormat runs Validators.validateAesKeySize on the parsed format.
     */
    public static KeyTemplate createTemplate(int keySize, KeyTemplate.OutputPrefixType
            outputPrefixType) {
        // The type URL comes from a new manager instance, so templates always carry the same URL
        // that getKeyType returns.
        return KeyTemplate.create(
                new AesGcmKeyManager().getKeyType(),
                ((AesGcmKeyFormat) AesGcmKeyFormat.newBuilder().setKeySize(keySize).build()).toByteArray(),
                outputPrefixType);
    }

    /**
     * Registers a new {@code AesGcmKeyManager}.
     */
    public static void register(boolean newKeyAllowed) throws GeneralSecurityException {
        // newKeyAllowed is passed straight to the registry along with a fresh manager instance.
        Registry.registerKeyManager(new AesGcmKeyManager(), newKeyAllowed);
    }

    @Override
    public String getKeyType() {
        return "type.googleapis.com/google.crypto.tink.AesGcmKey";
    }

    @Override
    public KeyData.KeyMaterialType keyMaterialType() {
        return KeyData.KeyMaterialType.SYMMETRIC;
    }

    @Override
    public void validateKey(MessageLite keyProto) throws GeneralSecurityException {
        // Because of the cast, a proto of another type fails with ClassCastException rather than
        // GeneralSecurityException.
        validateKeyFormat(((AesGcmKey) keyProto));
    }

    @Override
    public AesGcmKey parseKey(ByteString byteString) throws InvalidProtocolBufferException {
        // Parsing with the empty extension registry reads the proto without any extensions.
        return AesGcmKey.parseFrom(byteString, ExtensionRegistryLite.getEmptyRegistry());
    }

    public void validateKeyFormat(AesGcmKey format) throws GeneralSecurityException {
        // The key's version is compared with getVersion, which is 0, so keys made by this
        // manager's key factory pass.
        Validators.validateVersion(format.getVersion(), getVersion());
        // Checks the real byte length of the stored key, for example 32 for keys from
        // aes256GcmTemplate.
        Validators.validateAesKeySize(format.getKeyValue().size());
    }

    @Override
    public KeyTypeManager.KeyFactory keyFactory() {
        // A new anonymous factory is built on every call, and it reads the manager's version
        // through AesGcmKeyManager.this.
        return new KeyTypeManager.KeyFactory(AesGcmKeyFormat.class) {
            @Override
            public AesGcmKey createKey(MessageLite format) {
                return createAesGcmKey((AesGcmKeyFormat) format);
            }

            @Override
            public void validateKeyFormat(MessageLite format)
                    throws InvalidAlgorithmParameterException {
                checkKeyFormat((AesGcmKeyFormat) format);
            }

            @Override
            public AesGcmKeyFormat parseKeyFormat(ByteString byteString)
                    throws InvalidProtocolBufferException {
                return AesGcmKeyFormat.parseFrom(byteString, ExtensionRegistryLite.getEmptyRegistry());
            }

            public AesGcmKey createAesGcmKey(AesGcmKeyFormat format) {
                // Draws getKeySize random bytes from Random.randBytes, so a format with key size
                // 32 yields a 32-byte key of version 0.
                return (AesGcmKey) AesGcmKey.newBuilder()
                        .setKeyValue(ByteString.copyFrom(Random.randBytes(format.getKeySize())))
                        .setVersion(AesGcmKeyManager.this.getVersion())
                        .build();
            }

            // Only the size requested in the format is checked here. The generated bytes are
            // checked by the manager's own validateKeyFormat when validateKey is called.
            public void checkKeyFormat(AesGcmKeyFormat format) throws InvalidAlgorithmParameterException {
                Validators.validateAesKeySize(format.getKeySize());
            }
        };
    }

    public int getVersion() {
        return 0;
    }
}
