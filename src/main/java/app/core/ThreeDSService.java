/*
 * Declares the SDK lifecycle as three calls and leaves their order to implementations. Setup takes
 * a context, SDK parameters, locale and UI customization. Each transaction is keyed by a directory
 * server id and message version. createTransaction lists eight checked exceptions from parsing,
 * character conversion, file, key store, algorithm, provider and certificate work, which Java
 * callers must catch or declare.
 */
package app.core;

import android.content.Context;

import com.emvco3ds.sdk.spec.UiCustomization;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import java.io.CharConversionException;
import java.io.FileNotFoundException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;

/**
 * Entry point of the 3DS SDK: initialize, create transactions, clean up.
 */
public interface ThreeDSService {
    void initialize(Context context, SdkConfigParameters configParameters, String locale,
                    UiCustomization uiCustomization);

    ThreeDsTransaction createTransaction(String directoryServerId, String messageVersion)
            throws InvalidProtocolBufferException, CharConversionException, FileNotFoundException,
            InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException,
            NoSuchProviderException, CertificateException;

    void cleanup(Context context);
}
