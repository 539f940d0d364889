// Stand-in for Firebase Performance's URLConnection wrapper (the service needs the maker's Firebase
// project and Google's servers): the connection is returned as it is, unmeasured.
package com.google.firebase.perf.network;

import java.net.URLConnection;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return (URLConnection) connection;
    }
}
