/*
 * Wraps Nimbus JOSE operations that build and read JWE and JWS strings, using the Bouncy Castle
 * provider that is registered when the class loads. Outgoing data is encrypted in one of three
 * ways: direct encryption with a supplied secret key through ChallengeEncrypter, a key derived by
 * ECDH from a fresh ephemeral P-256 pair, or RSA-OAEP-256 key wrapping. decryptJwe reads
 * direct-mode JWE strings. encryptEcdh calls generateEphemeralKeyPair and then deriveSecretKey.
 * verifyJws checks an x5c certificate chain against a directory certificate before it checks the
 * signature. Failures caught here are rethrown as SDKRuntimeException, most of them after logging.
 */
package ru.lorvimex.tds.sdk.jose;

import com.emvco3ds.sdk.spec.SDKRuntimeException;
import com.nimbusds.jose.Algorithm;
import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.jwk.Curve;
import com.nimbusds.jose.jwk.ECKey;
import com.nimbusds.jose.jwk.JWK;
import com.nimbusds.jose.util.Base64;
import com.nimbusds.jose.util.Base64URL;
import com.nimbusds.jwt.EncryptedJWT;
import com.nimbusds.jwt.JWTClaimsSet;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

import javax.crypto.SecretKey;

import com.nimbusds.jose.JWSVerifier;
import com.nimbusds.jose.crypto.DirectDecrypter;
import com.nimbusds.jose.crypto.DirectEncrypter;
import com.nimbusds.jose.crypto.ECDSAVerifier;
import com.nimbusds.jose.crypto.RSAEncrypter;
import com.nimbusds.jose.crypto.RSASSAVerifier;
import com.nimbusds.jose.crypto.bc.BouncyCastleProviderSingleton;
import com.nimbusds.jose.crypto.impl.ConcatKDF;
import com.nimbusds.jose.crypto.impl.ECDH;
import com.nimbusds.jose.util.X509CertUtils;

import ru.lorvimex.tds.sdk.challenge.ChallengeEncrypter;
import ru.lorvimex.tds.sdk.log.LogLevel;
import ru.lorvimex.tds.sdk.log.Logger;

/**
 * Helper with encryption and decryption algorithms and methods.
 */
public class JoseHelper {

    static {
        // The JCA ignores a provider added under a name that is already installed, so any earlier
        // "BC" provider is removed first; this makes the registered one this singleton, the same
        // instance that is set on the verifiers in verifyJws.
        Security.removeProvider("BC");
        Security.addProvider(BouncyCastleProviderSingleton.getInstance());
    }

    /**
     * Converts java key pair to EC JWK key
     *
     * @param keyPair java key pair
     * @return EC JWK key
     */
    public static JWK toJwk(KeyPair keyPair) {
        try {
            // The casts assume EC keys, so an RSA key pair fails here with a ClassCastException,
            // which the catch turns into SDKRuntimeException. The private key is kept in the built
            // JWK.
            return new ECKey.Builder(Curve.P_256, (ECPublicKey) keyPair.getPublic())
                    .privateKey((ECPrivateKey) keyPair.getPrivate())
                    .build();
        } catch (Exception e) {
            Logger.log(LogLevel.ERROR, "Unable to convert key pair to JWK", e);
            throw new SDKRuntimeException("Unable to convert key pair to JWK", e);
        }
    }

    /**
     * Encrypts data with the first 32 bytes of the given secret key
     *
     * @param data      string data
     * @param kid       header value
     * @param secretKey secret key
     * @param keyId     key byte passed to the encrypter
     * @return JWE string
     */
    public static String encryptDirect(String data, String kid, SecretKey secretKey, byte keyId) {
        try {
            // With the dir algorithm, A128CBC_HS256 needs a 256-bit content key: 128 bits for HMAC
            // and 128 bits for AES. The kid tells the receiver which key was used.
            JWEHeader jweHeader = new JWEHeader.Builder(JWEAlgorithm.DIR, EncryptionMethod.A128CBC_HS256)
                    .keyID(kid)
                    .build();
            JWEObject jweObject = new JWEObject(jweHeader, new Payload(data));
            // Only the first 32 bytes of the encoded key are used. A 48-byte key keeps bytes 0 to
            // 31, and copyOfRange pads a key shorter than 32 bytes with zero bytes.
            jweObject.encrypt(new ChallengeEncrypter(Arrays.copyOfRange(secretKey.getEncoded(), 0, 32), keyId));
            return jweObject.serialize();
        } catch (JOSEException e) {
            Logger.log(LogLevel.ERROR, "Error on parse JWE object", e);
            throw new SDKRuntimeException("Error on parse JWE object");
        }
    }

    /**
     * Encrypts data using ECDH algorithm
     *
     * @param data      - string data
     * @param publicKey - EC public key
     * @param partyUInfo - party U info
     * @return JWE string
     */
    public static String encryptEcdh(String data, ECPublicKey publicKey, String partyUInfo) {
        try {
            // The result is discarded. Parsing only rejects data that is not a JSON object,
            // throwing ParseException before any key work happens.
            JWTClaimsSet.parse(data);

            // A new ephemeral pair is made on every call, so each message gets its own derived
            // key.
            KeyPair ephemeralKeyPair = generateEphemeralKeyPair();
            // Uses the recipient's public key with the ephemeral private key. The recipient can
            // rebuild the same key from its own private key and the ephemeral public key sent in
            // the header.
            SecretKey ecdhKey = deriveSecretKey(publicKey, (ECPrivateKey) ephemeralKeyPair.getPrivate(), partyUInfo);
            // Only the public half is put into this JWK, so the ephemeral private key is not
            // placed in the header.
            JWK jwkPublic = new ECKey.Builder(Curve.P_256, (ECPublicKey) ephemeralKeyPair.getPublic()).build();

            JWEHeader jweHeader = new JWEHeader.Builder(JWEAlgorithm.DIR, EncryptionMethod.A128CBC_HS256)
                    .ephemeralPublicKey(ECKey.parse(jwkPublic.toJSONString()))
                    .build();
            JWEObject jweObject = new JWEObject(jweHeader, new Payload(data));
            // The header says dir because the ECDH-derived key is used as the content key as is,
            // and its 256 bits match what A128CBC_HS256 requires.
            jweObject.encrypt(new DirectEncrypter(ecdhKey));
            return jweObject.serialize();
        } catch (Exception e) {
            Logger.log(LogLevel.ERROR, "Unable to encrypt data", e);
            throw new SDKRuntimeException("Unable to encrypt data", e);
        }
    }

    /**
     * Encrypts data in the RSA algorithm
     *
     * @param data      string
     * @param publicKey public key
     * @return JWE string
     */
    public static String encryptRsa(String data, RSAPublicKey publicKey) {
        try {
            // The data must be a JSON claims set; any other string throws ParseException, which is
            // rethrown as SDKRuntimeException.
            JWTClaimsSet jwt = JWTClaimsSet.parse(data);
            // RSA-OAEP-256 wraps a randomly generated content key with the public key, so only the
            // holder of the matching private key can decrypt it.
            JWEObject jweObject = new EncryptedJWT(new JWEHeader(JWEAlgorithm.RSA_OAEP_256, EncryptionMethod.A128CBC_HS256), jwt);
            jweObject.encrypt(new RSAEncrypter(publicKey));
            return jweObject.serialize();
        } catch (Exception e) {
            Logger.log(LogLevel.ERROR, "Unable to encrypt data", e);
            throw new SDKRuntimeException("Unable to encrypt data", e);
        }
    }

    /**
     * Decrypts data in JWE string using a secret key
     *
     * @param jwe  JWE string
     * @param aesKey secret key
     * @return decrypted data
     */
    public static String decryptJwe(String jwe, SecretKey aesKey) {
        try {
            // Expects compact serialization. The key must have the length that the header's enc
            // requires, which is 32 bytes for A128CBC_HS256, or DirectDecrypter throws
            // JOSEException.
            JWEObject jweObject = JWEObject.parse(jwe);
            jweObject.decrypt(new DirectDecrypter(aesKey));
            return jweObject.getPayload().toString();
        } catch (ParseException | JOSEException e) {
            Logger.log(LogLevel.ERROR, "Error on parse JWE object", e);
            throw new SDKRuntimeException("Error on parse JWE object");
        }
    }

    /**
     * Generates ephemeral EC key pair
     *
     * @return ephemeral key pair
     */
    public static KeyPair generateEphemeralKeyPair() {
        // The standard name of P-256 is secp256r1, the same curve that toJwk and encryptEcdh
        // assume.
        ECGenParameterSpec ecGenParameterSpec = new ECGenParameterSpec(Curve.P_256.getStdName());
        try {
            // The "EC" generator comes from the first installed provider that supports it.
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("EC");
            keyPairGenerator.initialize(ecGenParameterSpec, new SecureRandom());
            return keyPairGenerator.generateKeyPair();
        } catch (Exception e) {
            Logger.log(LogLevel.ERROR, "Unable to generate ephemeral key pair", e);
            throw new SDKRuntimeException("Unable to generate ephemeral key pair", e);
        }
    }

    /**
     * Derives ECDH secret key
     *
     * @param publicKey  public key
     * @param privateKey private key
     * @param  partyUInfo - party U info
     * @return ECDH secret key
     */
    public static SecretKey deriveSecretKey(ECPublicKey publicKey, ECPrivateKey privateKey, String partyUInfo) {
        try {
            // Computes the raw ECDH shared secret Z; passing a null provider lets the JCA choose
            // one.
            SecretKey z = ECDH.deriveSharedSecret(publicKey, privateKey, null);
            // Concat KDF with SHA-256 stretches Z into a 256-bit key. The arguments are, in order,
            // algorithm ID, PartyUInfo, PartyVInfo, SuppPubInfo and SuppPrivInfo. The algorithm ID
            // and the third slot are empty, the string passed as partyUInfo is Base64URL-encoded
            // and written length-prefixed into the fourth slot, and 256 goes in as SuppPubInfo.
            // Any change here changes the derived key, so both sides must use the same inputs.
            return new ConcatKDF("SHA-256").deriveKey(z, 256, ConcatKDF.encodeStringData(null), ConcatKDF.encodeDataWithLength((byte[]) null), ConcatKDF.encodeDataWithLength(Base64URL.encode(partyUInfo)), ConcatKDF.encodeIntData(256), ConcatKDF.encodeNoData());
        } catch (Exception e) {
            // Unlike the other methods, this one wraps failures without logging them first.
            throw new SDKRuntimeException("Unable to generate ECDH secret", e);
        }
    }

    /**
     * Verifies JWS
     *
     * @param jws                   JWS string
     * @param directoryCertificates certificate used to verify the ACS certificate
     * @return JWS payload
     */
    public static String verifyJws(String jws, X509Certificate directoryCertificates) {
        JWSObject jwsObject;
        try {
            // Expects a compact JWS; malformed input ends in SDKRuntimeException.
            jwsObject = JWSObject.parse(jws);
        } catch (ParseException e) {
            Logger.log(LogLevel.ERROR, "JWS parse error", e);
            throw new SDKRuntimeException("JWS parsing failed");
        }
        // ACS certificate check
        List<Base64> certChain = jwsObject.getHeader().getX509CertChain();
        // The last x5c entry is taken as the ACS certificate, and it is the entry anchored to the
        // directory certificate.
        X509Certificate acsCertificate = X509CertUtils.parse(certChain.get(certChain.size() - 1).decode());
        try {
            // The certificate is checked against the current time, and each of the two outcomes
            // gets its own message.
            acsCertificate.checkValidity();
        } catch (CertificateExpiredException e) {
            Logger.log(LogLevel.ERROR, "ACS certificate expired", e);
            throw new SDKRuntimeException("ACS certificate expired");
        } catch (CertificateNotYetValidException e) {
            Logger.log(LogLevel.ERROR, "ACS certificate not yet valid", e);
            throw new SDKRuntimeException("ACS certificate not yet valid");
        }
        try {
            final PublicKey dirPublicKey = directoryCertificates.getPublicKey();
            // Any failure in this block, whether a bad signature or a wrong key, becomes one
            // generic verification error.
            acsCertificate.verify(dirPublicKey);
            // Walks the chain so that each certificate is valid now and signed by the next one.
            // With [leaf, intermediate, ACS], i=0 checks the leaf against the intermediate and i=1
            // checks the intermediate against the ACS certificate. A chain with one entry skips
            // the loop.
            for (int i = 0; i < certChain.size() - 1; i++) {
                X509Certificate certificate = X509CertUtils.parse(certChain.get(i).decode());
                X509Certificate issuer = X509CertUtils.parse(certChain.get(i + 1).decode());
                certificate.checkValidity();
                certificate.verify(issuer.getPublicKey());
            }
        } catch (Exception e) {
            Logger.log(LogLevel.ERROR, "ACS certificate verification failed", e);
            throw new SDKRuntimeException("ACS certificate verification failed");
        }
        // ACS signature check
        try {
            Algorithm alg = jwsObject.getHeader().getAlgorithm();
            List<Base64> x5c = jwsObject.getHeader().getX509CertChain();
            JWSVerifier verifier;
            // PS256 and RS256 both use RSASSAVerifier and ES256 uses ECDSAVerifier; any other
            // algorithm is rejected.
            if (alg.equals(JWSAlgorithm.PS256) || alg.equals(JWSAlgorithm.RS256)) {
                // The signing key comes from the first x5c entry, which the loop above linked to
                // the last entry that the directory certificate verified.
                RSAPublicKey publicKey = (RSAPublicKey) X509CertUtils.parse(x5c.get(0).decode()).getPublicKey();
                verifier = new RSASSAVerifier(publicKey);
            } else if (alg.equals(JWSAlgorithm.ES256)) {
                ECPublicKey publicKey = (ECPublicKey) X509CertUtils.parse(x5c.get(0).decode()).getPublicKey();
                verifier = new ECDSAVerifier(publicKey);
            } else {
                Logger.log(LogLevel.ERROR, "Unsupported algorithm: " + alg);
                throw new SDKRuntimeException("Unsupported algorithm");
            }
            // Verify with the security provider registered above
            verifier.getJCAContext().setProvider(BouncyCastleProviderSingleton.getInstance());
            // A bad signature returns false instead of throwing, so the result is checked
            // explicitly.
            boolean coreCheckResult = jwsObject.verify(verifier);
            if (!coreCheckResult) {
                Logger.log(LogLevel.ERROR, "JWS validation failed");
                throw new SDKRuntimeException("JWS validation failed");
            }
        } catch (JOSEException e) {
            Logger.log(LogLevel.ERROR, "JWS validation error", e);
            throw new SDKRuntimeException("JWS validation error");
        }
        // The payload is returned only after the chain, validity and signature checks have all
        // passed.
        return jwsObject.getPayload().toString();
    }
}
