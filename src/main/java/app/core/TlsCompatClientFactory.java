/*
 * Builds OkHttpClient instances. On Android API level 21 or lower, it first asks Google Play
 * services to update the security provider. It then installs a socket factory that limits every
 * SSL socket it creates to TLS 1.2 and checks servers with SystemTrustManager. Each of the two
 * steps has its own try block, so a failure is printed and the client is still built, with OkHttp
 * defaults for the step that failed. Newer API levels get a plain default client.
 */
package app.core;

import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import com.google.android.gms.security.ProviderInstaller;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public final class TlsCompatClientFactory implements HttpClientFactory {

    /**
     * Wraps another SSLSocketFactory. Every createSocket overload forwards to the delegate and
     * passes the result through enableProtocols, while cipher suite queries go straight to the
     * delegate.
     */
    public static final class Tls12SocketFactory extends SSLSocketFactory {

        public final SSLSocketFactory delegate;
        public final String[] protocols;

        public Tls12SocketFactory (SSLSocketFactory socketFactory, final String protocolName) {
            Intrinsics.checkNotNullParameter(socketFactory, "sslSocketFactory");
            Intrinsics.checkNotNullParameter(protocolName, "protocolName");
            this.delegate = socketFactory;
            // A one-element array, so the enabled protocols become exactly the given name, such as
            // TLSv1.2.
            this.protocols = new String[] { protocolName };
        }

        /**
         * Only SSLSocket instances are changed. Other sockets pass through as they are, and null
         * stays null.
         */
        public final Socket enableProtocols(final Socket socket) {
            if (socket != null) {
                SSLSocket sslSocket = socket instanceof SSLSocket ? (SSLSocket) socket : null;
                if (sslSocket != null) {
                    sslSocket.setEnabledProtocols(this.protocols);
                    return socket;
                }
                return socket;
            }
            return null;
        }

        @Override
        public Socket createSocket(Socket s, String host, int port,boolean autoClose
        ) throws IOException {
            Intrinsics.checkNotNullParameter(s, "s");
            Intrinsics.checkNotNullParameter(host, "host");
            return enableProtocols(this.delegate.createSocket(s, host, port, autoClose));
        }

        @Override
        public String[] getDefaultCipherSuites() {
            String[] defaultCipherSuites = this.delegate.getDefaultCipherSuites();
            Intrinsics.checkNotNullExpressionValue(defaultCipherSuites, "sslSocketFactory.defaultCipherSuites");
            return defaultCipherSuites;
        }

        @Override
        public String[] getSupportedCipherSuites() {
            String[] supportedCipherSuites = this.delegate.getSupportedCipherSuites();
            Intrinsics.checkNotNullExpressionValue(supportedCipherSuites, "sslSocketFactory.supportedCipherSuites");
            return supportedCipherSuites;
        }

        @Override
        public Socket createSocket(final String host, int port) throws IOException {
            Intrinsics.checkNotNullParameter(host, "host");
            return enableProtocols(this.delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(
                final String host,
                int port,
                final InetAddress localHost,
                int localPort) throws IOException {
            Intrinsics.checkNotNullParameter(host, "host");
            Intrinsics.checkNotNullParameter(localHost, "localHost");
            return enableProtocols(this.delegate.createSocket(host, port, localHost, localPort));
        }

        @Override
        public Socket createSocket(
                final InetAddress host,
                int port) throws IOException {
            Intrinsics.checkNotNullParameter(host, "host");
            return enableProtocols(this.delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(
                final InetAddress address,
                int port,
                final InetAddress localAddress,
                int localPort) throws IOException {
            Intrinsics.checkNotNullParameter(address, "address");
            Intrinsics.checkNotNullParameter(localAddress, "localAddress");
            return enableProtocols(this.delegate.createSocket(
                    address,
                    port,
                    localAddress,
                    localPort));
        }
    }
    public final Context context;

    public TlsCompatClientFactory(final Context appContext) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        this.context = appContext;
    }

    @Override
    public OkHttpClient createClient() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // The condition includes level 21 itself.
        if (Build.VERSION.SDK_INT <= 21){
            Context appContext = this.context;
            try {
                // Runs before enableTls, so a provider installed here is in place when
                // SSLContext.getInstance looks up the protocol.
                ProviderInstaller.installIfNeeded(appContext);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // TLS_1_2.javaName() is the JSSE protocol name TLSv1.2.
                String tls12 = TlsVersion.TLS_1_2.javaName();
                Intrinsics.checkNotNullExpressionValue(tls12, "TLS_1_2.javaName()");
                // Errors such as NoSuchAlgorithmException for an unsupported protocol are caught
                // below, which leaves the builder's default socket factory in place.
                enableTls(clientBuilder, tls12);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        OkHttpClient client = clientBuilder.build();
        Intrinsics.checkNotNullExpressionValue(client, "Builder().apply {\n      \u2026}\n        }\n    }.build()");
        return client;
    }

    public final void enableTls(
            OkHttpClient.Builder builder,
            final String protocolName) throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
        // A new trust manager is made on each call, and the same instance goes to both the
        // SSLContext and the builder. OkHttp's sslSocketFactory(factory, trustManager) expects the
        // trust manager that the factory's context uses.
        final SystemTrustManager trustManager = new SystemTrustManager();
        SSLContext sslContext = SSLContext.getInstance(protocolName);
        // No key managers are given, so no client certificate is offered, and the random source is
        // a new SecureRandom.
        sslContext.init(null,
                new TrustManager[] { trustManager },
                new SecureRandom());
        SSLSocketFactory delegate = sslContext.getSocketFactory();
        Intrinsics.checkNotNullExpressionValue(delegate, "sslContext.socketFactory");
        builder.sslSocketFactory(
                new Tls12SocketFactory(delegate, protocolName),
                trustManager
        );
    }
}
