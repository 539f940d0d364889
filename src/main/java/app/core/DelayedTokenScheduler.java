/*
 * Delays the launch of a work token. schedule stores a runnable under the token and asks the
 * RunnableScheduler to run it after timeoutMillis; when it runs, the launcher launches that token
 * with argument 3. cancel removes the runnable from the map and cancels it with the scheduler. The
 * pending map is shared between calls and guarded by lock, while the scheduler calls happen
 * outside the lock.
 */
package app.core;

import androidx.work.RunnableScheduler;
import androidx.work.impl.StartStopToken;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DelayedTokenScheduler {
    public final Launcher launcher;
    /**
     * Insertion-ordered map from each token to its delayed runnable; it is read and written only
     * while holding lock.
     */
    public final Map<StartStopToken, Runnable> pending;
    public final RunnableScheduler scheduler;
    public final long timeoutMillis;
    public final Object lock;

    public DelayedTokenScheduler(RunnableScheduler scheduler, Launcher launcher) {
        this(scheduler, launcher, 0L, 4, null);
    }

    public DelayedTokenScheduler(final RunnableScheduler scheduler, final Launcher launcher, final long timeoutMillis) {
        Intrinsics.checkNotNullParameter(scheduler, "runnableScheduler");
        Intrinsics.checkNotNullParameter(launcher, "launcher");
        this.scheduler = scheduler;
        this.launcher = launcher;
        this.timeoutMillis = timeoutMillis;
        this.lock = new Object();
        this.pending = new LinkedHashMap<StartStopToken, Runnable>();
    }

    // Bit 2 of the mask means the timeout was left out; it then defaults to 90 minutes.
    public DelayedTokenScheduler(RunnableScheduler scheduler, Launcher launcher, long timeoutMillis, int mask, DefaultConstructorMarker marker) {
        this(scheduler, launcher, (mask & 4) != 0 ? TimeUnit.MINUTES.toMillis(90L) : timeoutMillis);
    }

    /**
     * A token that was never scheduled or was already cancelled has no entry, so nothing is passed
     * to the scheduler.
     */
    public final void cancel(final StartStopToken pToken) {
        Intrinsics.checkNotNullParameter(pToken, "token");
        final Runnable runnable;
        synchronized (this.lock) {
            runnable = this.pending.remove(pToken);
        }
        if (runnable != null) {
            this.scheduler.cancel(runnable);
        }
    }

    /**
     * The runnable is stored before it is handed to the scheduler, so a cancel that arrives once
     * the entry exists can find it and cancel it.
     */
    public final void schedule(final StartStopToken pToken) {
        Intrinsics.checkNotNullParameter(pToken, "token");
        final Runnable r = () -> launchToken(DelayedTokenScheduler.this, pToken);
        synchronized (this.lock) {
            this.pending.put(pToken, r);
        }
        this.scheduler.scheduleWithDelay(this.timeoutMillis, r);
    }

    public static final void launchToken(final DelayedTokenScheduler pTs, final StartStopToken pToken) {
        Intrinsics.checkNotNullParameter(pTs, "this$0");
        Intrinsics.checkNotNullParameter(pToken, "$token");
        pTs.launcher.launch(pToken, 3);
    }
}
