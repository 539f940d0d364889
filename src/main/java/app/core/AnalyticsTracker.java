/*
 * Forwards named events and errors to an AnalyticsClient, and decides when a new session or a new
 * retention day begins. trackEvent, trackTimedEvent and trackEventWithJson all go through
 * trackEventWithParams into sendEvent. sendEvent hands the client only the name, the JSONObject
 * and the AB flag. Session timing compares nowMillis with lastActivityTime, which only
 * markSessionStart sets. Retention uses UTC wall-clock days kept in the "Analytics"
 * SharedPreferences. sessionOpen is written only by setAnalyticsEnabled and gates trackRetention,
 * so retention reports nothing until analytics has been enabled.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.content.SharedPreferences;

import app.ray.abtest.ABTest;

import java.util.HashMap;
import java.util.Map;


import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;
import org.json.JSONObject;

public final class AnalyticsTracker {
    public static final int MAX_EVENT_BUFFER;

    public final ABTest abTest;

    public final AnalyticsClient analytics;

    public final Logger2 logger;

    /**
     * Monotonic milliseconds from nowMillis, or 0 until markSessionStart runs.
     * startSessionIfNeeded measures the idle gap from this value but never updates it.
     */
    public long lastActivityTime;

    /**
     * Holds the last value passed to setAnalyticsEnabled. It starts false, so trackRetention
     * returns at once until analytics is enabled.
     */
    public boolean sessionOpen;

    public static final Companion companion;

    static {
        companion = new Companion(null);
        MAX_EVENT_BUFFER = 8;
    }

    public AnalyticsTracker(ABTest abTest, AnalyticsClient analytics, Logger2 logger) {
        Intrinsics.checkNotNullParameter(abTest, "abTest");
        Intrinsics.checkNotNullParameter(analytics, "analytics");
        Intrinsics.checkNotNullParameter(logger, "logger");
        this.abTest = abTest;
        this.analytics = analytics;
        this.logger = logger;
    }

    /**
     * Based on System.nanoTime, a clock with an arbitrary origin. The value is only meaningful as
     * a difference between two calls and never as a date.
     */
    public final long nowMillis() {
        return System.nanoTime() / 1000000;
    }

    public final void trackError(String eventName, JSONObject abFeatures, boolean sync, String gpsName, String errorMessage) {
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        analytics.trackError(eventName, abFeatures, sync, gpsName, errorMessage);
    }

    public final void trackEvent(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        // Uses an empty map, no time and no JSON payload, and sets trackSource to true.
        trackEventWithParams(name, new HashMap(), null, null, true);
    }

    public final void trackTimedEvent(String name, long timeMs, JSONObject abFeatures) {
        Intrinsics.checkNotNullParameter(name, "name");
        trackEventWithParams(name, new HashMap(), Long.valueOf(timeMs), abFeatures, true);
    }

    /**
     * The JSONObject passed as didStart becomes the event payload. On this path trackAb is always
     * forwarded as true.
     */
    public final void trackEventWithParams(String name, Map abFeatures, Long time_json, JSONObject didStart, boolean trackSource) {
        Intrinsics.checkNotNullParameter(name, "name");
        sendEvent(name, abFeatures, time_json, didStart, true, trackSource);
    }

    public final void sendEvent(String name, Map abFeatures, Long time_json, JSONObject didStart, boolean trackAb, boolean trackSource) {
        Intrinsics.checkNotNullParameter(name, "name");
        // Only the name, the JSON payload and trackAb reach the client. The map, the time and
        // trackSource are not read here.
        analytics.trackEvent(name, didStart, trackAb);
    }

    public final void trackEventWithJson(String name, JSONObject json) {
        Intrinsics.checkNotNullParameter(name, "name");
        trackEventWithParams(name, new HashMap(), null, json, true);
    }

    public final void trackAppStart() {
        // The launch event is sent with a time of 0, no JSON payload and trackAb set to false, so
        // it takes a different path from the events above.
        sendEvent("Запуск", new HashMap(), Long.valueOf(0L), null, false, true);
    }

    public final void onSessionResumed(boolean starting) {
        // The starting flag is not consulted, so each resume records an app start.
        trackAppStart();
    }

    public final void markSessionStart() {
        lastActivityTime = nowMillis();
    }

    /**
     * Reports at most one retention step for each whole day that has passed since the first stored
     * install time.
     */
    public final void trackRetention(Context c) {
        long l;
        Intrinsics.checkNotNullParameter(c, "c");
        if (!sessionOpen) {
            return;
        }
        // Uses the UTC wall clock instead of nowMillis, because day counts must stay comparable
        // across restarts and reboots.
        long currentTime = DateTime.now(DateTimeZone.UTC).getMillis();
        SharedPreferences sharedPreferences = c.getSharedPreferences("Analytics", 0);
        // A stored value of 0 means no install time is recorded yet. In that case the current time
        // is saved, so this run counts as day 0.
        long firstDay = sharedPreferences.getLong("firstInstallTime", 0L);
        if (firstDay == 0L) {
            sharedPreferences.edit().putLong("firstInstallTime", currentTime).apply();
        }
        // firstDay still holds the value read before the write above, so on the first run j is 0.
        if (firstDay == 0L) {
            l = 0L;
        } else {
            Duration duration = new Duration(firstDay, currentTime);
            // getStandardDays truncates. For example, 36 hours after first install gives 1.
            l = duration.getStandardDays();
        }
        long j = l;
        long presentDay = sharedPreferences.getLong("lastResumeDay", 0L);
        // the first launch is always counted
        if (firstDay != 0L && j <= presentDay) {
            // Returns when this day was already reported. For example, a stored lastResumeDay of 3
            // with j of 3 stops here. A clock moved backwards, which gives j below the stored day,
            // also stops here.
            return;
        }
        // The day is stored before tracking, so a second call on the same day returns at the check
        // above.
        sharedPreferences.edit().putLong("lastResumeDay", j).apply();
        trackAppStart();
        // Per-day retention events cover only days 0 through 29, for example "Ret D0" on the first
        // run. Later new days still record an app start.
        if (j <= 29) {
            trackEvent("Ret D" + j);
        }
    }

    /**
     * Returns true and reports a resume in two cases: more than 30 minutes (1,800,000 ms) have
     * passed since lastActivityTime, or the monotonic clock itself reads 30 minutes or less.
     * Callers must call markSessionStart to move the reference point.
     */
    public final boolean startSessionIfNeeded() {
        long j = nowMillis() - lastActivityTime;
        boolean startingFromBackground;
        if (j <= 1800000L && nowMillis() > 1800000L) {
            startingFromBackground = false;
        } else {
            startingFromBackground = true;
        }
        if (startingFromBackground) {
            long j2 = lastActivityTime;
            boolean z = false;
            // z is true only when markSessionStart has never run.
            if (j2 == 0) {
                z = true;
            }
            onSessionResumed(z);
            // Logs the gap in whole seconds. For example, j = 2,000,000 ms logs 2000.
            logger.info("AppAnalyticsSession", "New session, time interval = " + (j / 1000));
        }
        return startingFromBackground;
    }

    public final void setAnalyticsEnabled(boolean enabled) {
        analytics.setEnabled(enabled);
        // Enabling also refreshes the A/B test analytics. Disabling closes the session, so
        // trackRetention stops reporting.
        if (enabled) {
            abTest.updateAnalytics();
        }
        sessionOpen = enabled;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
