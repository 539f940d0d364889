/*
 * Declares a single lookup that returns the TransactionCertificates for a given full URI.
 * Implementations may fail with any of the listed parsing, file, key store, algorithm, provider or
 * certificate exceptions, and since all of them are checked, callers must handle or declare them.
 */
package ru.lorvimex.tds.sdk.crypto;

import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import java.io.CharConversionException;
import java.io.FileNotFoundException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;

public interface CertificatesProvider {

    TransactionCertificates getCerts(String fullURI) throws
            InvalidProtocolBufferException, CharConversionException, FileNotFoundException,
            InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException,
            NoSuchProviderException, CertificateException;
}
