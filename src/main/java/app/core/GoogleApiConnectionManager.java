/*
 * Tracks a connection to a set of API clients as a replaceable state object and routes every event
 * to whichever state is current. The connection callbacks take the shared lock and delegate to the
 * state. The three transition methods take the same lock, install and start a new state, then call
 * signalAll on a condition made from that lock, so waiting threads re-check. The manager starts
 * disconnected. enqueue and setError leave state alone and post messages to a handler on the
 * supplied looper, so that work runs on the looper's thread.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

public final class GoogleApiConnectionManager implements ConnectionCallbacks, ConnectionFailedListener {
    public final Context context;
    public final com.google.android.gms.common.api.a.a_2 clientBuilder;
    public final ClientSettings clientSettings;
    /**
     * dump looks up entries here by the value each api key's b() returns, and it throws if an
     * entry is absent.
     */
    public final Map clients;
    public final ConnectionHandler handler;
    public int activeCount;
    public final ConnectionHost connectionHost;
    public final ClientSettingsCache sessionCache;
    /**
     * Volatile because isConnected, resume and execute read it without the lock; transitions write
     * it while holding the lock.
     */
    public volatile ConnectionState state;
    /**
     * Written only by setFailed. It stays null until a failure is recorded, and setConnecting and
     * notifyGoogleApiClient do not reset it.
     */
    public ConnectionResult connectionResult = null;
    /**
     * Supplied by the caller, so other objects may share it; ConnectingState also receives it.
     */
    public final Lock lock;
    /**
     * Bound to lock; each transition signals it while still holding lock, after the new state has
     * started.
     */
    public final Condition condition;
    public final Map apis;
    public final StatusCallbacks statusCallbacks;
    /**
     * Emptied only in clearPendingIfConnected, and only when the current state allows reconnect.
     */
    public final Map pending = new HashMap();

    public GoogleApiConnectionManager(Context context, ConnectionHost connectionHost, Lock lock, Looper looper, ClientSettings clientSettings, Map map, ClientSettingsCache clientSettingsCache, Map map2, com.google.android.gms.common.api.a.a_2 aVar, ArrayList arrayList, StatusCallbacks statusCallbacks) {
        this.context = context;
        this.lock = lock;
        this.clientSettings = clientSettings;
        this.clients = map;
        this.sessionCache = clientSettingsCache;
        this.apis = map2;
        this.clientBuilder = aVar;
        this.connectionHost = connectionHost;
        this.statusCallbacks = statusCallbacks;
        // Registers this manager with every observer in the list, in list order, during
        // construction.
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            ((ConnectionObserver) arrayList.get(i)).register(this);
        }
        // The handler processes posted messages on the given looper. State begins as
        // DisconnectedState until a transition method replaces it.
        this.handler = new ConnectionHandler(this, looper);
        this.condition = lock.newCondition();
        this.state = new DisconnectedState(this);
    }

    /**
     * Reads the volatile state without taking the lock, so the state may change right after it is
     * returned.
     */
    public static ConnectionState getState(GoogleApiConnectionManager manager) {
        return manager.state;
    }

    public static Lock getLock(GoogleApiConnectionManager manager) {
        return manager.lock;
    }

    @Override
    public final void onConnected(Bundle bundle) {
        // Holding lock while the state handles the callback stops it from interleaving with a
        // transition on another thread. The unlock in finally releases the lock even if the state
        // throws.
        this.lock.lock();
        try {
            this.state.onConnected(bundle);
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult, com.google.android.gms.common.api.a googleApi, boolean z) {
        this.lock.lock();
        try {
            // The result, the api object and the flag z reach the state's onReportFailure
            // unchanged.
            this.state.onReportFailure(connectionResult, googleApi, z);
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public final void onConnectionSuspended(int i) {
        this.lock.lock();
        try {
            this.state.onConnectionSuspended(i);
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public final void resume() {
        // Unlike the callbacks, this calls connect on the current state without taking lock.
        this.state.connect();
    }

    @Override
    public final void stop() {
    }

    @Override
    public final void clearPendingIfConnected() {
        // When allowsReconnect returns false, pending is left as it is.
        if (this.state.allowsReconnect()) {
            this.pending.clear();
        }
    }

    @Override
    public final void dump(String str, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] strArr) {
        // Prints the state through its toString. Then, for each api key, it prints a header line
        // built from d() and delegates to that client's own dump with the prefix plus two spaces.
        // For example, a prefix of two spaces gives client lines that start with four.
        printWriter.append(str).append("mState=").println(this.state);
        Iterator iterator = this.apis.keySet().iterator();
        while (iterator.hasNext()) {
            String valueOf = String.valueOf(str);
            com.google.android.gms.common.api.a googleApi = (com.google.android.gms.common.api.a) iterator.next();
            printWriter.append(str).append(googleApi.d()).println(":");
            ((com.google.android.gms.common.api.a.f) Preconditions.checkNotNull((com.google.android.gms.common.api.a.f) this.clients.get(googleApi.b()))).dump(valueOf.concat("  "), fileDescriptor, printWriter, strArr);
        }
    }

    @Override
    public final boolean hasOwnershipOf(ConnectionKey connectionKey) {
        return false;
    }

    @Override
    public final boolean isConnected() {
        // Counts as connected only while state is a ConnectedState instance, so every other state
        // reads as not connected.
        return this.state instanceof ConnectedState;
    }

    @Override
    public final com.google.android.gms.common.api.internal.a execute(com.google.android.gms.common.api.internal.a aVar) {
        // zak() runs on the request before the current state sees it. The return value is whatever
        // that state's enqueueRequest returns.
        aVar.zak();
        return this.state.enqueueRequest(aVar);
    }

    public final void notifyGoogleApiClient() {
        this.lock.lock();
        try {
            // The host is notified first, then the new state is installed and started, and only
            // then are waiters woken, so they see a started ConnectedState.
            this.connectionHost.notifyConnectionSucceeded();
            this.state = new ConnectedState(this);
            this.state.start();
            this.condition.signalAll();
        } finally {
            this.lock.unlock();
        }
    }

    public final void setConnecting() {
        this.lock.lock();
        try {
            // The connecting state is built from the manager's own cache, api map, settings,
            // builder, lock and context.
            this.state = new ConnectingState(this, this.sessionCache, this.apis, this.clientSettings, this.clientBuilder, this.lock, this.context);
            this.state.start();
            this.condition.signalAll();
        } finally {
            this.lock.unlock();
        }
    }

    public final void setFailed(ConnectionResult connectionResult) {
        this.lock.lock();
        try {
            // The failure is stored before the state swap and the signal, so a thread woken by
            // signalAll can read it.
            this.connectionResult = connectionResult;
            this.state = new DisconnectedState(this);
            this.state.start();
            this.condition.signalAll();
        } finally {
            this.lock.unlock();
        }
    }

    public final void enqueue(ConnectionMessage message) {
        Handler handler = this.handler;
        // Message code 1 carries the message object to ConnectionHandler, which handles it later
        // on the looper thread, not on the caller's thread.
        handler.sendMessage(handler.obtainMessage(1, message));
    }

    public final void setError(RuntimeException runtimeException) {
        Handler handler = this.handler;
        // Message code 2 carries the exception. It is posted, not thrown here, so the caller
        // continues normally.
        handler.sendMessage(handler.obtainMessage(2, runtimeException));
    }
}
