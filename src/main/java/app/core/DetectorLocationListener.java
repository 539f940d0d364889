/*
 * Turns Android location fixes into a location status (Start, UseNetwork, UseGps, LostGps, Stop)
 * and a smoothed last position, and passes both to registered PositionListener observers. start()
 * clears state and creates the GPS-lost timer. onLocationChanged filters each fix, picks the
 * status and calls notifyPosition, which runs updateLastPosition before notifying. reset() ends
 * the session. After the constructor, status changes only through setStatus, which also reports
 * analytics and notifies observers. Where both locks are taken, the instance lock comes before the
 * observer vector's lock; appContext is null outside a session, so fixes and provider events are
 * then ignored.
 */
package app.core;

import android.content.Context;
import android.location.Location;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.CountDownTimer;

import app.ray.smartdriver.analytics.AnalyticsHelper;
import app.ray.smartdriver.general.RideService;
import app.ray.smartdriver.testdata.FakeLocation;
import app.ray.smartdriver.tracking.model.LocationStatus;
import app.ray.smartdriver.tracking.model.PositionInfo;

import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.StringsKt;

import org.joda.time.DateTime;
import org.joda.time.Duration;

public final class DetectorLocationListener implements LocationChangedSubscriber {
    public static final Companion Companion = new Companion(null);
    public static final int $stable = 8;
    /**
     * Holds PositionListener observers; every iteration and change happens under a lock on this
     * vector.
     */
    public final Vector observers = new Vector();
    /**
     * Last fix accepted by updateLastPosition; lastGoodTimestamp is the wall-clock millis of that
     * acceptance, and 0 means no fix yet in this session.
     */
    public PositionInfo lastGoodPosition;
    public long lastGoodTimestamp;
    public LocationStatus status;
    /**
     * Set when a ride goes from UseGps to LostGps and cleared on recovery, so the outage length
     * can be reported.
     */
    public DateTime lostGpsSince;
    public CountDownTimer gpsLostTimer;
    public String launcherName;
    /**
     * Millis when start() ran; setStatus measures elapsed time from it for analytics.
     */
    public long driveStartMillis;
    /**
     * Millis of the last GPS fix under 1000 m seen during the network start phase; 0 means none
     * yet.
     */
    public long networkStartMillis;
    /**
     * Multiplier on fix accuracy that the distance from directionReference must exceed before the
     * heading is measured again: 2.0 normally, 1.4 after a turn sharper than 9 degrees.
     */
    public double accuracyFactor;
    /**
     * The last two measured headings; 0 in currentDirection means no heading has been measured
     * yet.
     */
    public float previousDirection;
    public float currentDirection;
    /**
     * Position the next heading is measured from; it moves only when a new heading is taken, so
     * short hops add up.
     */
    public PositionInfo directionReference;
    /**
     * During a ride, the latest fix; otherwise the best stationary fix, replaced only when clearly
     * more accurate or clearly farther away.
     */
    public Location startLocation;
    /**
     * Set by start() and cleared by reset(); while null, location and provider callbacks do
     * nothing.
     */
    public Context appContext;

    public DetectorLocationListener() {
        this.status = LocationStatus.Start;
        this.accuracyFactor = 2.0D;
        this.launcherName = "";
    }

    /**
     * Static entry used by GpsLostTimer; it goes straight to setStatus, which takes only the
     * observer lock.
     */
    public static final void updateStatus(DetectorLocationListener listener, Context context, LocationStatus newStatus) {
        listener.setStatus(context, newStatus);
    }

    // Keeps a log of location events until the first GPS fix has been recorded.
    public final void appendLocationLog(Context context, String message, boolean withTimestamp) {
        Settings2 appComponents = Settings2.get(context);
        // A best GPS accuracy of 0 means no GPS fix has been stored yet (onLocationChanged stores
        // it), so logging stops after the first GPS fix.
        if (appComponents.getBestGpsAccuracy() == 0.0F) {
            String existingLog = appComponents.getLocationLogBeforeFirstGps();
            // The length is checked before appending, so the last entry can push the log past 2000
            // characters.
            if (existingLog.length() > 2000) {
                return;
            }

            String newLog;
            if (withTimestamp) {
                String format = "dd.MM HH:mm:ss.S Z: ";
                DateTime now = DateTime.now();
                newLog = now.toString(format) + message;
            } else {
                newLog = message;
            }

            // Entries are separated by "; " and written asynchronously through apply().
            appComponents.edit().putString("locationLogBeforeFirstGps", existingLog + newLog + "; ").apply();
            Logger2.debug("DetectorLocationListener", newLog);
        }
    }

    /**
     * Stores a fix as lastGoodPosition. It measures a new heading only when the car has moved far
     * enough from directionReference; otherwise it keeps the previous bearing, or 0 when there is
     * no prior fix.
     */
    public final void updateLastPosition(Location location, long now) {
        double speedKmh = SpeedConverter.INSTANCE.toKmh(location.getSpeed());
        float direction = this.lastGoodPosition != null ? this.lastGoodPosition.getBearing() : 0.0F;
        boolean directionChanged = false;
        // On the first call after a reset both are null; from the second call on, the previous fix
        // becomes the reference.
        if (this.directionReference == null) {
            this.directionReference = this.lastGoodPosition;
        }

        float[] results;
        PositionInfo reference;
        // A heading is measured only while moving (speed above 0) and with a fix under 1000 m
        // accuracy.
        if (speedKmh > (double) 0.0F && location.getAccuracy() < 1000.0F && (reference = this.directionReference) != null) {
            results = new float[3];
            double lat1 = reference.getLatitude();
            double lng1 = reference.getLongitude();
            RadarUtils.INSTANCE.computeDistanceAndBearing(lat1, lng1, location.getLatitude(), location.getLongitude(), results);
            // Example: accuracy 10 m with factor 2.0 needs more than 21 m from the reference; 25 m
            // passes, while 15 m leaves the heading unchanged.
            if ((double) Math.abs(results[0]) > (double) location.getAccuracy() * this.accuracyFactor + (double) 1.0F) {
                float originalDirection = results[2];
                // The first measured heading has no predecessor, so it is averaged with itself.
                float oldDirection = this.currentDirection != 0.0F ? this.currentDirection : originalDirection;
                this.previousDirection = oldDirection;
                this.currentDirection = originalDirection;
                // Example: previous 350 and current 30 give (30 + 350 + 360) / 2 = 370, which
                // wraps to 10; the plain mean of 190 would point the opposite way.
                if (Math.abs(originalDirection - oldDirection) > 180.0F) {
                    // Average across the 0/360 boundary.
                    direction = (this.currentDirection + this.previousDirection + 360.0F) / (float) 2;
                    if (direction > 360.0F) {
                        direction -= 360.0F;
                    }
                } else {
                    direction = (this.previousDirection + this.currentDirection) / (float) 2;
                }

                // After a sharp turn the threshold tightens, e.g. accuracy 10 m then needs only 15
                // m, so headings follow the turn sooner.
                this.accuracyFactor = RadarUtils.INSTANCE.angleDifference(this.previousDirection, this.currentDirection) > 9.0D ? 1.4D : 2.0D;
                Logger2.debug("DetectorLocationListener", "update direction: original " + originalDirection + ", old " + this.previousDirection + ", new " + this.currentDirection);
                directionChanged = true;
            }
        }

        // Time since the previous accepted fix; right after a reset lastGoodTimestamp is 0, so
        // this equals now.
        long timeDiff = now - this.lastGoodTimestamp;
        PositionInfo positionInfo = new PositionInfo(location.getLatitude(), location.getLongitude(), location.getSpeed(), location.getTime(), timeDiff, now, location.hasBearing(), direction, location.getAccuracy());
        this.lastGoodPosition = positionInfo;
        this.lastGoodTimestamp = now;
        // The reference moves only when a new heading is taken, so the next measurement spans the
        // whole distance since then.
        if (directionChanged) {
            this.directionReference = positionInfo;
        }
    }

    /**
     * Always records the fix; observers hear about it only when realSpeed is true, which
     * onLocationChanged passes as its shouldNotify decision.
     */
    public final void notifyPosition(Context context, Location location, long now, boolean realSpeed) {
        this.updateLastPosition(location, now);
        if (realSpeed) {
            synchronized(this.observers) {
                for (PositionListener observer : (Vector<PositionListener>) this.observers) {
                    PositionInfo position = this.lastGoodPosition;
                    // Not null here, because updateLastPosition has just set it.
                    Intrinsics.checkNotNull(position);
                    observer.onNewPosition(context, position);
                }

                Unit unit = Unit.INSTANCE;
            }
        }

    }

    /**
     * Sends the current status to one observer; it runs right after the observer is added, so the
     * observer need not wait for the next change.
     */
    public final void notifyObserverStatus(Context context, PositionListener observer) {
        synchronized(this.observers) {
            Logger2.info("DetectorLocationListener", "Status " + this.status.name());
            observer.onLocationStatusChanged(context, status);
            Unit unit = Unit.INSTANCE;
        }
    }

    /**
     * Logs the new status, then under the observer lock reports analytics for the transition,
     * stores it and tells every observer, even when it equals the old status.
     */
    public final void setStatus(Context context, LocationStatus newStatus) {
        String statusText = "Status " + newStatus.name();
        Logger2.info("DetectorLocationListener", statusText);
        appendLocationLog(context, statusText, true);
        synchronized(this.observers) {
            Duration driveDuration = new Duration((long)this.driveStartMillis, DateTime.now().getMillis());
            // The first move out of Start to a network or GPS status reports how long it took
            // since driveStartMillis.
            if (status == LocationStatus.Start && (LocationStatus.UseNetwork == newStatus || LocationStatus.UseGps == newStatus)) {
                AnalyticsHelper.INSTANCE.trackDuration(driveDuration, getLauncherName());
            }

            RideTracker tracker = AppContainer.instance.getTripListener();
            // With no tracker this is null, and every analytics branch below is skipped.
            Duration drivingDuration = tracker != null ? tracker.getRideDuration() : null;
            if (drivingDuration != null) {
                if (drivingDuration == Duration.ZERO) {
                    // Outside a ride, real changes are reported except moves to Stop and the Stop
                    // to Start restart.
                    if (this.status != newStatus && newStatus != LocationStatus.Stop && ((status != LocationStatus.Stop) || (newStatus != LocationStatus.Start))) {
                        AnalyticsHelper.INSTANCE.trackStatusChange(status, newStatus, driveDuration, getLauncherName());
                    }
                } else {
                    // During a ride, a fall back to Start or UseNetwork is only logged as a
                    // warning; the status is still applied.
                    if (newStatus == LocationStatus.Start || newStatus == LocationStatus.UseNetwork) {
                        Logger2 logger = Logger2.INSTANCE;
                        Exception illegalStatus = new Exception("Illegal location status " + newStatus.name() + " when driving time is " + drivingDuration.getStandardSeconds());
                        logger.warn("DetectorLocationListener", illegalStatus);
                    }

                    // Losing GPS mid-ride starts the outage clock; regaining it reports the outage
                    // length and clears the clock.
                    if (status == LocationStatus.UseGps && newStatus == LocationStatus.LostGps) {
                        lostGpsSince = DateTime.now();
                        AnalyticsHelper.INSTANCE.trackLostGps(context, drivingDuration, lastGoodPosition, lastGoodTimestamp, getLauncherName());
                    }

                    if (status == LocationStatus.LostGps && newStatus == LocationStatus.UseGps) {
                        DateTime since = lostGpsSince;
                        if (since != null) {
                            AnalyticsHelper.INSTANCE.trackGpsRecovered(context, new Duration(since, DateTime.now()), lastGoodPosition, getLauncherName());
                        }

                        lostGpsSince = null;
                    }
                }
            }

            // Assigned before the loop, so an observer that reads getStatus() during its callback
            // sees the new value.
            status = newStatus;
            for (PositionListener observer : (Vector<PositionListener>) observers) {
                observer.onLocationStatusChanged(context, newStatus);
            }

            Unit unit = Unit.INSTANCE;
        }
    }

    /**
     * Begins a session. It stores the context, sets Start and clears position and timing state.
     * The GPS-lost timer is created here but not started; startGpsLostTimer or a good GPS fix
     * during a ride starts it.
     */
    @Override
    public void start(Context c, String source) {
        synchronized(this) {
            Intrinsics.checkNotNullParameter(c, "c");
            Intrinsics.checkNotNullParameter(source, "from");
            this.appContext = c;
            // Start is set first, so existing observers are told and the status is logged before
            // the counters below are reset.
            this.setStatus(c, LocationStatus.Start);
            this.driveStartMillis = DateTime.now().getMillis();
            this.lostGpsSince = null;
            this.networkStartMillis = 0L;
            this.lastGoodPosition = null;
            this.lastGoodTimestamp = 0L;
            long timeout = RadarUtils.INSTANCE.getGpsLostTimeout(c);
            long interval = RadarUtils.INSTANCE.getDefaultDistance();
            // Timeout and tick interval come from RadarUtils; when the timer finishes during a
            // tracked ride, the status becomes LostGps.
            this.gpsLostTimer = new GpsLostTimer(c, this, timeout, interval);
            AnalyticsHelper.INSTANCE.trackStart(source, this.getLauncherName());
        }
    }

    /**
     * Ends a session. Observers get Stop before the list is cleared, then the timer is cancelled
     * and position and heading state return to their initial values; launcherName is kept.
     */
    @Override
    public void reset(Context c) {
        synchronized(this) {
            Intrinsics.checkNotNullParameter(c, "c");
            this.setStatus(c, LocationStatus.Stop);
            this.observers.clear();
            this.driveStartMillis = 0L;
            this.lostGpsSince = null;
            CountDownTimer timer = this.gpsLostTimer;
            if (timer != null) {
                timer.cancel();
            }

            this.gpsLostTimer = null;
            this.networkStartMillis = 0L;
            this.lastGoodPosition = null;
            this.lastGoodTimestamp = 0L;
            this.accuracyFactor = 2.0D;
            this.previousDirection = 0.0F;
            this.currentDirection = 0.0F;
            this.directionReference = null;
            this.startLocation = null;
            // With appContext null, later location and provider callbacks are ignored until
            // start() runs again.
            this.appContext = null;
        }
    }

    /**
     * Needs start() first: after reset() the timer is null and checkNotNull throws.
     */
    @Override
    public void startGpsLostTimer() {
        CountDownTimer timer = this.gpsLostTimer;
        Intrinsics.checkNotNull(timer);
        timer.start();
        Logger2.info("DetectorLocationListener", "gps lost timer start on drive start");
    }

    /**
     * Adds the observer and sends it the current status at once; an observer added twice is stored
     * twice and notified twice for each event.
     */
    @Override
    public void addObserver(Context c, PositionListener observer) {
        synchronized(this) {
            Intrinsics.checkNotNullParameter(c, "c");
            Intrinsics.checkNotNullParameter(observer, "observer");
            synchronized(this.observers) {
                this.observers.add(observer);
                this.notifyObserverStatus(c, observer);
                Unit unit = Unit.INSTANCE;
            }
        }
    }

    /**
     * Vector.remove drops only the first occurrence of a duplicated observer.
     */
    @Override
    public void removeObserver(PositionListener observer) {
        synchronized(this) {
            Intrinsics.checkNotNullParameter(observer, "observer");
            synchronized(this.observers) {
                this.observers.remove(observer);
            }
        }
    }

    @Override
    public LocationStatus getStatus() {
        synchronized(this) {
            return this.status;
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Intrinsics.checkNotNullParameter(provider, "provider");
        Intrinsics.checkNotNullParameter(extras, "extras");
        Logger2.debug("DetectorLocationListener", "onStatusChanged");
    }

    @Override
    public void onProviderEnabled(String provider) {
        Intrinsics.checkNotNullParameter(provider, "provider");
        String message = "onProviderEnabled " + provider;
        Logger2.error("DetectorLocationListener", message);
        // Provider events are only logged and reported while a session holds appContext.
        Context context = this.appContext;
        if (context != null) {
            this.appendLocationLog(context, message, true);
            RideTracker session = AppContainer.instance.getTripListener();
            Duration duration = session != null ? session.getRideDuration() : null;
            // Reported unless the ride duration is Duration.ZERO; with no tracker the value is
            // null, so the event is reported too.
            if (duration != Duration.ZERO) {
                AnalyticsHelper.INSTANCE.trackProviderEnabled(provider);
            }
        }

    }

    @Override
    public void onProviderDisabled(String provider) {
        Intrinsics.checkNotNullParameter(provider, "provider");
        String message = "onProviderDisabled " + provider;
        Logger2.error("DetectorLocationListener", message);
        Context context = this.appContext;
        if (context != null) {
            this.appendLocationLog(context, message, true);
            RideTracker session = AppContainer.instance.getTripListener();
            Duration duration = session != null ? session.getRideDuration() : null;
            if (duration != Duration.ZERO) {
                AnalyticsHelper.INSTANCE.trackProviderDisabled(provider);
            }
        }

    }

    public String getLauncherName() {
        return this.launcherName;
    }

    public void setLauncherName(String launcherName) {
        Intrinsics.checkNotNullParameter(launcherName, "<set-?>");
        this.launcherName = launcherName;
    }

    @Override
    public PositionInfo getLastPosition() {
        synchronized(this) {
            return this.lastGoodPosition;
        }
    }

    /**
     * Builds a position from startLocation rather than the smoothed lastGoodPosition, and returns
     * null before the first fix. In demo mode the location must be a FakeLocation, and its local
     * timestamp is used as the current time.
     */
    @Override
    public PositionInfo getCurrentPosition(Context c) {
        synchronized(this) {
            Intrinsics.checkNotNullParameter(c, "c");
            Location loc = this.startLocation;
            if (loc != null) {
                RideService service = AppContainer.instance.getRideService();
                boolean isDemoMode = service != null && service.isDemoMode(c);
                long now = isDemoMode ? ((FakeLocation) loc).getLocalTimestamp() : DateTime.now().getMillis();
                long timeDiff = isDemoMode ? (loc.getTime() - now) * 1000 : 0L;
                return new PositionInfo(loc.getLatitude(), loc.getLongitude(), loc.getSpeed(), loc.getTime(), timeDiff, now, loc.hasBearing(), loc.getBearing(), loc.getAccuracy());
            }

            return null;
        }
    }

    @Override
    public void onGpsStatusChanged(int event) {
    }

    /**
     * Handles each fix in order: log it, drop early launcher signals, save it, track the best GPS
     * accuracy, update startLocation and decide shouldNotify. It then acts by status: in Start or
     * UseNetwork the fix drives the network to GPS handover; otherwise GPS fixes refresh the
     * status, the lost timer and the observers.
     */
    @Override
    public void onLocationChanged(Location loc) {
        synchronized(this) {
            Intrinsics.checkNotNullParameter(loc, "loc");
            Context context = this.appContext;
            if (context != null) {
                String launcherInfo;
                BaseBundle extras = loc.getExtras();
                // Fixes without a "launcher" extra get an empty launcher string.
                if (extras == null || (launcherInfo = extras.getString("launcher")) == null) {
                    launcherInfo = "";
                }

                Intrinsics.checkNotNull(launcherInfo);
                String info = (new DateTime(loc.getTime())).toString(org.joda.time.format.DateTimeFormat.forPattern("dd.MM HH:mm:ss.S Z"));
                StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
                // The fields are time, provider, accuracy, speed, latitude, longitude and
                // launcher; Locale.ENGLISH fixes the decimal separator.
                String formatPattern = "%1$s: %2$s Т %3$.1f С %4$.0f Ш %5$.4f Д %6$.4f %7$s";
                Object[] formatArgs = new Object[]{info, loc.getProvider(), loc.getAccuracy(), loc.getSpeed(), loc.getLatitude(), loc.getLongitude(), launcherInfo};
                String formattedInfo = String.format(Locale.ENGLISH, formatPattern, Arrays.copyOf(formatArgs, formatArgs.length));
                Intrinsics.checkNotNullExpressionValue(formattedInfo, "format(...)");
                Logger2.debug("DetectorLocationListener", formattedInfo);
                long timeNowMillis = DateTime.now().getMillis();
                // A launcher-tagged fix is dropped while no launcher has been adopted. It is kept
                // only when the status is Start or LostGps and the last good fix is at least half
                // the lost timeout old. Example: with a 10 s timeout, a 6 s gap is accepted and a
                // 3 s gap is skipped.
                if (launcherInfo.length() > 0 && getLauncherName().length() == 0 && (status != LocationStatus.LostGps && status != LocationStatus.Start || timeNowMillis - lastGoodTimestamp < RadarUtils.INSTANCE.getGpsLostTimeout(context) / (long)2)) {
                    Logger2.debug("DetectorLocationListener", "skip launcher location signal");
                } else {
                    appendLocationLog(context, formattedInfo, false);
                    AppStorage.INSTANCE.saveLocation(context, loc);
                    // A null timer means reset ran or start never did; if the manager is not
                    // running the fix is dropped, otherwise an error is logged and processing
                    // continues.
                    if (gpsLostTimer == null) {
                        boolean running = AppContainer.instance.getManager().isRunning();
                        Logger2.info("DetectorLocationListener", "Координата пришла после нажатия Стоп, пропускаем. Сервис работает = " + running);
                        if (!running) {
                            return;
                        }

                        Logger2.error("DetectorLocationListener", "Сервис работает, а когда пришла координата gpsUpdateTimer = null, как будто сервис остановлен", new IllegalStateException("Сервис работает, а когда пришла координата gpsUpdateTimer = null, как будто сервис остановлен"));
                    }

                    Settings2 appComponents = Settings2.get(context);
                    float bestAccuracy = appComponents.getBestGpsAccuracy();
                    boolean isGps = StringsKt.equals(loc.getProvider(), "gps", true);

                    // Only GPS fixes count; the first one sets the value, because 0 means none has
                    // been stored yet.
                    if (isGps && (loc.getAccuracy() < bestAccuracy || bestAccuracy == 0.0F)) {
                        appComponents.edit().putFloat("bestGpsAccuracy", loc.getAccuracy()).apply();
                    }

                    RideTracker trackingManager = AppContainer.instance.getTripListener();
                    boolean isDriving = trackingManager != null && trackingManager.isRideTracking();

                    boolean shouldNotify;
                    // During a ride every fix becomes the start location and is passed on.
                    if (isDriving) {
                        startLocation = loc;
                        shouldNotify = true;
                    } else {
                        Location start = startLocation;
                        if (start == null) {
                            Logger2.info("DetectorLocationListener","init start position");
                            startLocation = loc;
                            shouldNotify = true;
                        } else if (start != null) {
                            float distance = RadarUtils.INSTANCE.distanceMeters(loc.getLatitude(), loc.getLongitude(), start.getLatitude(), start.getLongitude());
                            // Example: start accuracy 50 m and new accuracy 20 m; 50 > 40, so the
                            // new fix replaces it with its speed forced to 0.
                            if (start.getAccuracy() > loc.getAccuracy() * (float)2) {
                                startLocation = loc;
                                Intrinsics.checkNotNull(loc);
                                loc.setSpeed(0.0F);
                                Location updated = startLocation;
                                Intrinsics.checkNotNull(updated);
                                Logger2.info("DetectorLocationListener", "update start position with accuracy " + (int) updated.getAccuracy());
                                shouldNotify = true;
                            } else if (distance > start.getAccuracy() + loc.getAccuracy()) {
                                startLocation = loc;
                                Logger2.info("DetectorLocationListener", "update start position, distance = " + (int)distance);
                                shouldNotify = true;
                            } else {
                                // Otherwise only the Start status still passes the fix on to
                                // observers.
                                shouldNotify = status == LocationStatus.Start;
                            }
                        } else {
                            shouldNotify = true;
                        }
                    }

                    // Start and UseNetwork form the network start phase, which accepts only fixes
                    // of 150 m accuracy or better.
                    if (status == LocationStatus.Start || status == LocationStatus.UseNetwork) {
                        if (loc.getAccuracy() > 150.0F) {
                            Logger2.info("DetectorLocationListener", "Network start: not enough accuracy");
                            return;
                        }

                        // After the 150 m check only non-GPS fixes pass here; they move Start to
                        // UseNetwork and reach observers.
                        if (loc.getAccuracy() < 1000.0F && (!isGps
                                || !(loc.getAccuracy() < 1000.0F))) {
                            if (status == LocationStatus.Start) {
                                setStatus(context, LocationStatus.UseNetwork);
                            }

                            notifyPosition(context, loc, timeNowMillis, shouldNotify);
                        }

                        // Two GPS fixes no more than twice getDefaultDistance() milliseconds apart
                        // end the phase: the service switches to GPS only, the status becomes
                        // UseGps and the fix's launcher is adopted. Example: with a value of 1000,
                        // fixes 1500 ms apart switch and fixes 2500 ms apart do not.
                        if (isGps && loc.getAccuracy() < 1000.0F) {
                            if (networkStartMillis > 0L && timeNowMillis - networkStartMillis < RadarUtils.INSTANCE.getDefaultDistance() * (long)2) {
                                Logger2.info("DetectorLocationListener", "Network start complete, switch to GPS only");
                                RideService service = AppContainer.instance.getRideService();
                                if (service != null) {
                                    service.switchToGpsOnly();
                                    this.setStatus(context, LocationStatus.UseGps);
                                    // Analytics record a launcher only the first time one is
                                    // adopted.
                                    if (this.getLauncherName().length() == 0 && launcherInfo.length() > 0) {
                                        AnalyticsHelper.INSTANCE.trackLauncher(launcherInfo);
                                    }

                                    this.setLauncherName(launcherInfo);
                                    Logger2.debug("DetectorLocationListener", "useLauncher = " + this.getLauncherName());
                                } else {
                                    boolean running = AppContainer.instance.getManager().isRunning();
                                    Logger2.warn("DetectorLocationListener", new Exception("Detector service is null, application running = " + running));
                                    // With no ride service and the app stopped, a report is sent,
                                    // flagged with whether recording is in progress.
                                    if (!running) {
                                        AppContainer.instance.getManager().report("Ошибка NPE RideService", true, null, (AppContainer.instance.getRecorderService().isRecordingInProgress() ? 1 : 0), null);
                                    }
                                }
                            } else {
                                Logger2.info("DetectorLocationListener", "Network start: take this");
                            }

                            // Each qualifying GPS fix restarts the window, so the next fix is
                            // measured from this one.
                            networkStartMillis = timeNowMillis;
                        }

                    } else if (isGps) {
                        // Outside the start phase only GPS fixes are used; the first one just
                        // seeds lastGoodPosition without notifying.
                        PositionInfo last = lastGoodPosition;
                        if (last == null) {
                            updateLastPosition(loc, timeNowMillis);
                        } else {
                        if (loc.getAccuracy() < 1000.0F) {
                            if (lastGoodTimestamp != 0L) {
                                RideTracker session = AppContainer.instance.getTripListener();
                                if (session != null && session.isRideTracking()) {

                                LocationStatus status;
                                // Measured before notifyPosition updates lastGoodTimestamp, so
                                // this is the gap since the previous good fix. Example: with a 10
                                // s timeout a 12 s gap sets LostGps, and a fix 1 s later sets
                                // UseGps.
                                if (timeNowMillis - lastGoodTimestamp > RadarUtils.INSTANCE.getGpsLostTimeout(context)) {
                                    status = LocationStatus.LostGps;
                                } else {
                                    if (this.getLauncherName().length() == 0 && launcherInfo.length() > 0) {
                                        AnalyticsHelper.INSTANCE.trackLauncher(launcherInfo);
                                    }
                                    this.setLauncherName(launcherInfo);
                                    Logger2.debug("DetectorLocationListener", "useLauncher = " + this.getLauncherName());

                                    status = LocationStatus.UseGps;
                                }

                                // Skips setStatus, and its analytics and callbacks, when the
                                // status is unchanged.
                                if (this.status != status) {
                                    this.setStatus(context, status);
                                }

                                CountDownTimer timer = gpsLostTimer;
                                Intrinsics.checkNotNull(timer);
                                // Cancel then start resets the full countdown, so it finishes only
                                // after a whole timeout without a good GPS fix during the ride.
                                timer.cancel();
                                CountDownTimer restartedTimer = gpsLostTimer;
                                Intrinsics.checkNotNull(restartedTimer);
                                restartedTimer.start();
                                Logger2.debug("DetectorLocationListener", "Timer restart");
                                }
                            }

                            // Accurate GPS fixes outside a ride also reach here and update the
                            // position without touching the status or the timer.
                            notifyPosition(context, loc, timeNowMillis, shouldNotify);
                        } else {
                            // Warns when wall-clock time since the last good fix and the
                            // difference in fix times disagree by more than a second, e.g. 3000 ms
                            // against 1500 ms.
                            if (Math.abs(timeNowMillis - lastGoodTimestamp - (loc.getTime() - last.getTimestamp())) > 1000L) {
                                Logger2 logger = Logger2.INSTANCE;
                                Exception timesDiff = new Exception("Times diff: now = " + timeNowMillis + ", lastGoodLocationTimestamp = " + lastGoodTimestamp + ", loc.getTime() = " + loc.getTime() + ", lastGoodLocation.getTimestamp() = " + last.getTimestamp());
                                logger.warn("DetectorLocationListener", timesDiff);
                            }

                            if (lastGoodTimestamp + 5000 < timeNowMillis && loc.getAccuracy() < 150.0F) {
                                notifyPosition(context, loc, timeNowMillis, shouldNotify);
                            }
                        }
                        }
                    }
                }
            }
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
