package ru.lorvimex.tds.sdk.challenge;

import com.nimbusds.jose.KeyLengthException;
import com.nimbusds.jose.crypto.DirectEncrypter;

/**
 * Direct (shared session key) JWE encrypter of the CReq messages; counter is the CReq's
 * sdkCounterStoA.
 */
public class ChallengeEncrypter extends DirectEncrypter {
    public final byte counter;

    public ChallengeEncrypter(byte[] key, byte counter) throws KeyLengthException {
        super(key);
        this.counter = counter;
    }
}
