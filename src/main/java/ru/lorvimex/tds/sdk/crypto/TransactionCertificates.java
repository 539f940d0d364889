package ru.lorvimex.tds.sdk.crypto;

import java.security.cert.X509Certificate;

/**
 * The directory server certificate (encrypts the device data) and its CA certificate (verifies
 * the ACS signed content).
 */
public class TransactionCertificates {
    public final X509Certificate dsCertificate;
    public final X509Certificate dsCaCertificate;

    public TransactionCertificates(X509Certificate dsCertificate, X509Certificate dsCaCertificate) {
        this.dsCertificate = dsCertificate;
        this.dsCaCertificate = dsCaCertificate;
    }

    public X509Certificate getDeviceInfoCertificate() {
        return dsCertificate;
    }

    public X509Certificate getDsCaCertificate() {
        return dsCaCertificate;
    }
}
