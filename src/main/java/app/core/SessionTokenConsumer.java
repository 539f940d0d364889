/*
 * A consumer that stores each string it receives into the wrapped Bundle under the key
 * "sessionToken".
 */
package app.core;

import android.os.Bundle;

import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

public final class SessionTokenConsumer implements Consumer {

    public final Bundle bundle;

    public SessionTokenConsumer(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public final void accept(Object token) {
        // A non-string argument throws ClassCastException. Each call replaces the value stored by
        // the previous one.
        String sessionToken = (String) token;
        SessionConfig sessionConfig = ContextHolder.config;
        this.bundle.putString("sessionToken", sessionToken);
    }

    public Consumer andThen(Consumer consumer) {
        // Delegates to the desugared default andThen, so the other consumer runs after this one.
        return Consumer$_CC.$default$andThen(this, consumer);
    }

}
