/*
 * Fetches one response over a Google Play services connection and hands it to a waiting caller
 * through a blocking queue. The constructor starts a dedicated HandlerThread, builds the
 * connection on its looper with this object as both the connect and the failure listener, and
 * connects. C then sends the request, queues the reply, disconnects and quits the thread.
 * Suspension or failure queues a default zzfss instead, so a caller blocked in pollResponse
 * returns early. Each stage reports a code and the time since construction to the GassStats
 * logger.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.HandlerThread;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.ads.zzfsq;
import com.google.android.gms.internal.ads.zzfss;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class GassClient implements ConnectionCallbacks.Listener, ConnectionCallbacks.FailureListener { // GassDGClient

    public final String clientKey;
    public final int requestType;
    public final String clientVersion;
    public final GassStats statsLogger;
    public final GmsConnection connectionClient;
    /**
     * Hands results from the connection callbacks on handlerThread to the thread calling
     * pollResponse. The queue is unbounded, so put does not wait for space.
     */
    public final LinkedBlockingQueue responseQueue;
    public final HandlerThread handlerThread;
    /**
     * Start point for every elapsed time passed to reportStats.
     */
    public final long startTimeMillis;

    public GassClient(Context context, int i, int requestType, String clientKey, String clientVersion, String extra, GassStats statsLogger) {
        this.clientKey = clientKey;
        this.requestType = requestType;
        this.clientVersion = clientVersion;
        this.statsLogger = statsLogger;
        this.handlerThread = new HandlerThread("GassDGClient");
        this.handlerThread.start();
        this.startTimeMillis = System.currentTimeMillis();
        this.connectionClient = new GmsConnection(context, this.handlerThread.getLooper(), this, this, 19621000);
        // The queue is assigned before connecting, so a callback firing on handlerThread right
        // after the connect call already has somewhere to put its result.
        this.responseQueue = new LinkedBlockingQueue();
        connectionClient.checkAvailabilityAndConnect();
    }

    @Override
    public final void C(Bundle connectionHint) {
        GassService service = this.getService();
        if (service != null) {
            try {
                zzfss getAd = service.I(new zzfsq(1, this.requestType, this.clientKey, this.clientVersion));
                this.reportStats(5011, this.startTimeMillis, null);
                this.responseQueue.put(getAd);
            } catch (Throwable e) {
                this.reportStats(2010, this.startTimeMillis, new Exception(e));
            } finally {
                // Whether the request succeeded or threw, the connection is released and the
                // thread quits, so one client serves a single request.
                this.releaseConnection();
                this.handlerThread.quit();
            }
        }
    }

    @Override
    public final void I(int cause) {
        try {
            this.reportStats(4011, this.startTimeMillis, null);
            // Queuing a default zzfss(null, 1) wakes a waiting pollResponse instead of leaving it
            // to time out. If put is interrupted, nothing is queued.
            this.responseQueue.put(new zzfss(null, 1));
        } catch (InterruptedException ignore) {
        }
    }

    @Override
    public final void K(ConnectionResult connectionResult) {
        try {
            this.reportStats(4012, this.startTimeMillis, null);
            this.responseQueue.put(new zzfss(null, 1));
        } catch (InterruptedException ignore) {
        }
    }

    /**
     * Blocks up to timeoutMillis for the first queued result. Code 3004 is reported on every path.
     * A missing result, from a timeout or an interrupt, becomes zzfss(null, 1), so the caller
     * never gets null. Only a real result triggers GassStats.g, with 3 when its c field is 7 and 2
     * otherwise.
     */
    public final zzfss pollResponse(int timeoutMillis) {
        zzfss poll;
        try {
            poll = (zzfss) this.responseQueue.poll(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            this.reportStats(2009, this.startTimeMillis, e);
            poll = null;
        }
        this.reportStats(3004, this.startTimeMillis, null);
        if (poll != null) {
            if (poll.c == 7) {
                GassStats.g(3);
            } else {
                GassStats.g(2);
            }
        }
        return poll == null ? new zzfss(null, 1) : poll;
    }

    public final void releaseConnection() {
        ConnectionCallbacks c = this.connectionClient;
        if (c != null) {
            // Disconnects only while connected or connecting; an idle connection is left alone.
            if (c.isConnected() || this.connectionClient.isConnecting()) {
                this.connectionClient.disconnect();
            }
        }
    }

    public final GassService getService() {
        try {
            // A DeadObjectException or IllegalStateException yields null, which makes C skip the
            // request entirely.
            return this.connectionClient.g();
        } catch (DeadObjectException | IllegalStateException e) {
            return null;
        }
    }

    public final void reportStats(int gassEventType, long now, Exception e) {
        // now holds the start time. For example, a start at 1000 and a call at 1250 give 250 ms
        // elapsed.
        long elapsed = System.currentTimeMillis() - now;
        this.statsLogger.c(gassEventType, elapsed, e);
    }
}
