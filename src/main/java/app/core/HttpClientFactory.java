package app.core;

import okhttp3.OkHttpClient;

/** Makes the HTTP client (TlsCompatClientFactory: TLS 1.2 on old devices). */
public interface HttpClientFactory {
    OkHttpClient createClient();
}
