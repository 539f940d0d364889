/*
 * Connection state for a Google API client that is not connected. connect asks the manager to move
 * into its connecting state. disconnectAll disconnects every registered client and clears the
 * active set. Requests cannot be queued, while connection callbacks, suspensions and failure
 * reports are ignored. allowsReconnect always returns true, so this state never blocks a new
 * connection attempt.
 */
package app.core;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.Collections;

public final class DisconnectedState implements ConnectionState {
    public final GoogleApiConnectionManager manager;

    public DisconnectedState(GoogleApiConnectionManager manager) {
        this.manager = manager;
    }

    @Override // app.core.ConnectionState
    public final void onConnected(Bundle bundle) {
    }

    @Override // app.core.ConnectionState
    public final void disconnectAll() {
        for (com.google.android.gms.common.api.a.f client : this.manager.clients.values()) {
            client.disconnect();
        }
        // Replaced after the loop with an immutable empty set, so later readers see no active
        // clients and cannot add to this set.
        this.manager.connectionHost.activeSet = Collections.emptySet();
    }

    @Override // app.core.ConnectionState
    public final void connect() {
        this.manager.setConnecting();
    }

    @Override // app.core.ConnectionState
    public final com.google.android.gms.common.api.internal.a enqueueRequest(com.google.android.gms.common.api.internal.a request) {
        // Callers get an exception instead of having the request held until a connection exists.
        throw new IllegalStateException("GoogleApiClient is not connected yet.");
    }

    @Override // app.core.ConnectionState
    public final void onReportFailure(ConnectionResult connectionResult, com.google.android.gms.common.api.a api, boolean z) {
    }

    @Override // app.core.ConnectionState
    public final boolean allowsReconnect() {
        return true;
    }

    @Override // app.core.ConnectionState
    public final void onConnectionSuspended(int i) {
    }
}
