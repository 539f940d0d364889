package app.core;

import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

/**
 * This key manager generates new {@code AesGcmKey} keys.
 */
public final class AesGcmKeyManager extends TypedKeyManager {
    /**
     * The factory turns each AesGcmKeyProto into an AeadPrimitive by building an AesGcmCipher from
     * the key's stored value.
     */
    public AesGcmKeyManager() {
        super(
                AesGcmKeyProto.class,
                new TypedKeyManager.PrimitiveFactory(AeadPrimitive.class) {
                    @Override
                    public Object getPrimitive(Object key) throws InvalidAlgorithmParameterException {
                        return createPrimitive((AesGcmKeyProto) key);
                    }

                    public AeadPrimitive createPrimitive(AesGcmKeyProto key) throws InvalidAlgorithmParameterException {
                        return new AesGcmCipher(key.getKeyValue().I());
                    }
                });
    }

    public static final KeyTemplate aes256GcmTemplate() {
        // 32 bytes gives a 256-bit AES key; TINK output prefix type.
        return createTemplate(32, KeyTemplate.OutputPrefixType.TINK);
    }

    public static KeyTemplate createTemplate(int keySize, KeyTemplate.OutputPrefixType
            outputPrefixType) {
        // The type URL comes from a new manager instance, so templates always carry the same URL
        // that getTypeUrl returns.
        return KeyTemplate.create(
                new AesGcmKeyManager().getTypeUrl(),
                ((AesGcmKeyFormatProto) AesGcmKeyFormatProto.newBuilder().setKeySize(keySize).g()).toByteArray(),
                outputPrefixType);
    }

    /**
     * Registers a new {@code AesGcmKeyManager}.
     */
    public static void register(boolean newKeyAllowed) {
        KeyManagerRegistry.registerKeyManager(new AesGcmKeyManager(), newKeyAllowed);
    }

    @Override
    public String getTypeUrl() {
        return "type.googleapis.com/google.crypto.tink.AesGcmKey";
    }

    @Override
    public KeyData.KeyMaterialType getKeyMaterialType() {
        return KeyData.KeyMaterialType.SYMMETRIC;
    }

    @Override
    public void validateKey(com.google.crypto.tink.shaded.protobuf.w keyProto) throws GeneralSecurityException {
        validateKeyFormat(((AesGcmKeyProto) keyProto));
    }

    @Override
    public AesGcmKeyProto parseKey(ByteString byteString) throws InvalidProtocolBufferException {
        return AesGcmKeyProto.parseFrom(byteString, com.google.crypto.tink.shaded.protobuf.k.b());
    }

    /**
     * Despite its name, this checks a full key. Its version must pass validateVersion against
     * getVersion(), and the byte length of its key value must be an accepted AES key size.
     */
    public void validateKeyFormat(AesGcmKeyProto format) throws GeneralSecurityException {
        KeyValidation.validateVersion(format.getVersion(), getVersion());
        KeyValidation.validateAesKeySize(format.getKeyValue().size());
    }

    @Override
    public TypedKeyManager.KeyFactory getKeyFactory() {
        return new TypedKeyManager.KeyFactory(AesGcmKeyFormatProto.class) {
            @Override
            public Object createKey(com.google.crypto.tink.shaded.protobuf.w format) {
                return createAesGcmKey((AesGcmKeyFormatProto) format);
            }

            @Override
            public void validateFormat(com.google.crypto.tink.shaded.protobuf.w format)
                    throws InvalidAlgorithmParameterException {
                checkKeyFormat((AesGcmKeyFormatProto) format);
            }

            @Override
            public AesGcmKeyFormatProto parseKeyFormat(ByteString byteString)
                    throws InvalidProtocolBufferException {
                return AesGcmKeyFormatProto.parseFrom(byteString, com.google.crypto.tink.shaded.protobuf.k.b());
            }

            // Generates getKeySize() random bytes and stamps the key with this manager's version.
            public AesGcmKeyProto createAesGcmKey(AesGcmKeyFormatProto format) {
                return (AesGcmKeyProto) AesGcmKeyProto.newBuilder()
                        .setKeyValue(ByteString.p(RandomBytes.generate(format.getKeySize())))
                        .setVersion(AesGcmKeyManager.this.getVersion())
                        .g();
            }

            // Only the requested key size is checked before a key is generated.
            public void checkKeyFormat(AesGcmKeyFormatProto format) throws InvalidAlgorithmParameterException {
                KeyValidation.validateAesKeySize(format.getKeySize());
            }
        };
    }

    /**
     * Every key this manager creates carries version 0. validateKeyFormat compares each key's
     * version against it.
     */
    public int getVersion() {
        return 0;
    }
}
