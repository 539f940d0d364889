/*
 * Creates single-thread scheduled executors and keeps a registry of them, so that one background
 * service can regularly drop cancelled tasks from their queues. The static initializer reads two
 * system properties through SystemPropertyReader, sets the registry and the service holder, and
 * only then starts the purge service, because startPurgeThread reads PURGE_PERIOD_SECONDS.
 * createScheduler registers each new pool; PurgeTask, run at a fixed rate on the purge service,
 * purges live pools and unregisters shut-down ones. All state is static and shared across threads
 * through a ConcurrentHashMap and an AtomicReference.
 */
package app.core;

import io.reactivex.internal.schedulers.RxThreadFactory;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.functions.Function;
import java.util.concurrent.ConcurrentHashMap;

/** Periodically purges cancelled tasks from the registered scheduled executors. */
public abstract class SchedulerPurger {
    public static final boolean PURGE_ENABLED;
    public static final Map PURGE_REGISTRY;
    public static final AtomicReference PURGE_SERVICE;
    public static final int PURGE_PERIOD_SECONDS;

    static {
        AtomicReference atomicReference = new AtomicReference();
        PURGE_SERVICE = atomicReference;
        PURGE_REGISTRY = new ConcurrentHashMap();
        SystemPropertyReader systemPropertyReader = new SystemPropertyReader();
        // A missing property or a read failure yields true, and any present value other than
        // exactly "true" yields false; the leading true makes the property always be read.
        boolean booleanProperty = getBooleanProperty(true, "rx2.purge-enabled", true, true, systemPropertyReader);
        PURGE_ENABLED = booleanProperty;
        // The period is read only when purging is enabled; a missing or non-numeric value such as
        // "abc" falls back to 1 second, and the disabled case also uses 1.
        PURGE_PERIOD_SECONDS = getIntProperty(booleanProperty, "rx2.purge-period-seconds", 1, 1, systemPropertyReader);
        initPurge();
    }

    /**
     * The pool has one core thread made by threadFactory and enters the registry only when purging
     * is enabled.
     */
    public static ScheduledExecutorService createScheduler(ThreadFactory threadFactory) {
        ScheduledExecutorService newScheduledThreadPool = Executors.newScheduledThreadPool(1, threadFactory);
        registerForPurge(PURGE_ENABLED, newScheduledThreadPool);
        return newScheduledThreadPool;
    }

    /**
     * When z is false the property is not read and z3 is returned; otherwise z2 covers both a
     * missing value and any exception thrown by the reader.
     */
    public static boolean getBooleanProperty(boolean z, String str, boolean z2, boolean z3, Function reader) {
        if (z) {
            try {
                String str2 = (String) reader.apply(str);
                if (str2 == null) {
                    return z2;
                }
                return "true".equals(str2);
            } catch (Throwable unused) {
                return z2;
            }
        }
        return z3;
    }

    /**
     * Works like getBooleanProperty: i is the fallback for a missing or unparsable value, and i2
     * is the result when z is false.
     */
    public static int getIntProperty(boolean z, String str, int i, int i2, Function reader) {
        if (z) {
            try {
                String str2 = (String) reader.apply(str);
                return str2 == null ? i : Integer.parseInt(str2);
            } catch (Throwable unused) {
                return i;
            }
        }
        return i2;
    }

    public static void initPurge() {
        startPurgeThread(PURGE_ENABLED);
    }

    /**
     * Only ScheduledThreadPoolExecutor instances can be purged, so other executors are not
     * registered; the executor is both key and value, so registering it twice keeps one entry.
     */
    public static void registerForPurge(boolean z, ScheduledExecutorService scheduledExecutorService) {
        if (z && (scheduledExecutorService instanceof ScheduledThreadPoolExecutor)) {
            PURGE_REGISTRY.put((ScheduledThreadPoolExecutor) scheduledExecutorService, scheduledExecutorService);
        }
    }

    public static void startPurgeThread(boolean z) {
        if (z) {
            // Retry until a purge service is installed, by this call or a concurrent one.
            while (true) {
                AtomicReference atomicReference = PURGE_SERVICE;
                ScheduledExecutorService scheduledExecutorService = (ScheduledExecutorService) atomicReference.get();
                if (scheduledExecutorService != null) {
                    return;
                }
                ScheduledExecutorService scheduledExecutorService2 = Executors.newScheduledThreadPool(1, new RxThreadFactory("RxSchedulerPurge"));
                // Only the caller whose compareAndSet wins schedules the purge task; a loser shuts
                // down its own pool and loops, then finds the winner's service and returns.
                if (atomicReference.compareAndSet(scheduledExecutorService, scheduledExecutorService2)) {
                    PurgeTask purgeTask = new PurgeTask();
                    int i = PURGE_PERIOD_SECONDS;
                    // The first purge runs one period after start and then once every period, so
                    // with the default of 1 the registry is swept each second; a period of zero or
                    // less makes scheduleAtFixedRate throw IllegalArgumentException.
                    scheduledExecutorService2.scheduleAtFixedRate(purgeTask, i, i, TimeUnit.SECONDS);
                    return;
                }
                scheduledExecutorService2.shutdownNow();
            }
        }
    }

    public static final class PurgeTask implements Runnable {
        @Override // java.lang.Runnable
        public void run() {
            // Iterates over a copy of the keys, so removing shut-down executors from the registry
            // inside the loop does not disturb the iteration.
            Iterator it = new ArrayList(SchedulerPurger.PURGE_REGISTRY.keySet()).iterator();
            while (it.hasNext()) {
                ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = (ScheduledThreadPoolExecutor) it.next();
                if (scheduledThreadPoolExecutor.isShutdown()) {
                    SchedulerPurger.PURGE_REGISTRY.remove(scheduledThreadPoolExecutor);
                } else {
                    // purge removes tasks that were cancelled but are still waiting in the
                    // executor's work queue.
                    scheduledThreadPoolExecutor.purge();
                }
            }
        }
    }

    public static final class SystemPropertyReader implements Function {
        public String getProperty(String str) {
            return System.getProperty(str);
        }

        @Override // app.core.Function
        public Object apply(Object obj) {
            return getProperty((String) obj);
        }
    }
}
