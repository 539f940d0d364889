/*
 * X509TrustManager that forwards every check and getAcceptedIssuers to the first X509TrustManager
 * produced by the default TrustManagerFactory algorithm. Construction fails with
 * NoSuchAlgorithmException when the factory offers no such manager.
 */
package app.core;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Validates certificate chains with the platform's default trust store.
 */
public final class SystemTrustManager implements X509TrustManager {
    private final X509TrustManager delegate;

    public SystemTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Initializing with a null KeyStore makes the factory use the system default trust store.
        factory.init((KeyStore) null);
        X509TrustManager platformManager = null;
        // Only the first X509TrustManager in the array is used, and any later ones are ignored.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                platformManager = (X509TrustManager) manager;
                break;
            }
        }
        if (platformManager == null) {
            throw new NoSuchAlgorithmException("No X509TrustManager available");
        }
        this.delegate = platformManager;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A CertificateException from the delegate propagates unchanged, which rejects the chain.
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
