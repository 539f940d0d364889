/*
 * Keeps Firebase child listeners on the nine tile keys around the driver's position and sends
 * crowd-reported points to the points REST API. updateListeners attaches one shared
 * PointChildListener to the keys getNeighbourKey(0..8) of the current GeoTile, and removeListeners
 * detaches it from every stored reference. The nested RequestSender builds add, edit, rate and
 * alert requests from ride statistics, stored totals, locale, billing and device data, then sends
 * them with blocking execute calls. All senders share the static api, which initApi must set
 * before the first send. sendFailedRequests resends the static pending lists, keeps only the
 * failures, and unregisters the static receiver once all three lists are empty.
 */
package app.ray.smartdriver.detection.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Build;

import app.core.AppContainer;
import app.core.GeoTile;
import app.core.Settings2;
import app.core.BillingManager;
import app.core.Logger2;
import app.ray.smartdriver.detection.mobile.apis.PointsApi;
import app.ray.smartdriver.detection.mobile.infrastructure.ApiClient;
import app.ray.smartdriver.detection.mobile.models.AddRequest;
import app.ray.smartdriver.detection.mobile.models.AlertRequest;
import app.ray.smartdriver.detection.mobile.models.DeviceOs;
import app.ray.smartdriver.detection.mobile.models.EditRequest;
import app.ray.smartdriver.detection.mobile.models.Purchase;
import app.ray.smartdriver.detection.mobile.models.RateRequest;
import app.ray.smartdriver.detection.radarbaseinfo.Server;
import app.ray.smartdriver.detection.radarbaseinfo.models.RadarPoint;
import app.ray.smartdriver.general.CommonUtils;
import app.ray.smartdriver.general.CountryUtils;
import app.ray.smartdriver.licensing.PremiumPurchaseType;
import app.ray.smartdriver.proxy.GoogleProxy;
import app.ray.smartdriver.tracking.gui.PointType;
import app.ray.smartdriver.tracking.model.PositionInfo;
import app.ray.smartdriver.tracking.statistics.RideReport;
import app.ray.smartdriver.tracking.statistics.StatisticsPrefs;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.ray.smartdriver.detection.mobile.infrastructure.Serializer;

import okhttp3.OkHttpClient;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import ray.radardetector.R;

public final class MobilePointsSync {
    /**
     * Queries that currently carry this.listener, filled by updateListeners and walked by
     * removeListeners. Each element comes from getReference, so the DatabaseReference cast in
     * removeListeners holds.
     */
    public final ArrayList references = new ArrayList();
    /**
     * One listener instance serves all nine queries of a tile. A new one is created on each tile
     * change, after the old one has been detached.
     */
    public ChildEventListener listener;
    /**
     * Null means no listeners are attached. start sets it to null so that the next updateListeners
     * call attaches again even if the tile is unchanged.
     */
    public GeoTile currentTile;
    /**
     * Static, so it outlives any one MobilePointsSync instance. sendFailedRequests unregisters it
     * and sets it to null once every pending list is empty.
     */
    public static BroadcastReceiver receiver;
    public static final Object lock = new Object();

    // Keep all pending requests in memory cache. On destroy they can be lost.
    public static List pendingAddRequests = new ArrayList();
    /**
     * The setters replace these lists wholesale, and sendFailedRequests swaps in new ArrayLists
     * that hold only the failed entries. A reference to a list taken before a resend keeps
     * pointing at the old list.
     */
    public static List pendingRateRequests = new ArrayList();
    public static List pendingAlertRequests = new ArrayList();
    /**
     * Null until initApi runs. Every send and resend dereferences it without a null check.
     */
    public static PointsApi api;

    /**
     * One shared sender. Its synchronized methods lock on this instance, so concurrent add, edit,
     * rate and alert sends run one after another.
     */
    public static final RequestSender sender = new RequestSender();
    /**
     * Runs the whole retry pass on the calling thread with blocking network calls. start therefore
     * calls it from a new thread.
     */
    public static final void resendFailed(Context $c) {
        sender.sendFailedRequests($c);
    }

    public static final List getPendingAddRequests() {
        return MobilePointsSync.pendingAddRequests;
    }

    /**
     * Stores the given list object itself, with no copy.
     */
    public static final void setPendingAddRequests(List pendingAddRequests) {
        MobilePointsSync.pendingAddRequests = pendingAddRequests;
    }

    public static final List getPendingRateRequests() {
        return MobilePointsSync.pendingRateRequests;
    }

    public static final void setPendingRateRequests(List pendingRateRequests) {
        MobilePointsSync.pendingRateRequests = pendingRateRequests;
    }

    public static final List getPendingAlertRequests() {
        return MobilePointsSync.pendingAlertRequests;
    }

    public static final void setPendingAlertRequests(List pendingAlertRequests) {
        MobilePointsSync.pendingAlertRequests = pendingAlertRequests;
    }

    public static final PointsApi getApi() {
        return MobilePointsSync.api;
    }

    public static final void setApi(PointsApi pointsApi) {
        MobilePointsSync.api = pointsApi;
    }

    public static final BroadcastReceiver getReceiver() {
        return MobilePointsSync.receiver;
    }

    public static final void setReceiver(BroadcastReceiver broadcastReceiver) {
        MobilePointsSync.receiver = broadcastReceiver;
    }

    /**
     * Detaches the listener but keeps the references list and the listener field. updateListeners
     * clears the list only after calling this, so the order matters.
     */
    public final void removeListeners() {
        Logger2.debug("MobilePoints", "remove listeners");
        int pos = 0;
        // The bound i is read once before the loop, so the loop covers exactly the references
        // present when it starts.
        for (int i = this.references.size(); pos < i; pos++) {
            DatabaseReference databaseReference = (DatabaseReference) this.references.get(pos);
            databaseReference.removeEventListener(this.listener);
        }
    }

    /**
     * Resets the sync: it detaches any tile listeners and drops previously received Firebase
     * points from storage. The next updateListeners call then repopulates them for the current
     * tile.
     */
    public final void start(Context c) {
        // Detaching only when a tile is set avoids calling removeEventListener with a listener
        // that may still be null.
        if (this.currentTile != null) {
            removeListeners();
            this.currentTile = null;
        }

        AppContainer.instance.getPointStorage().removeFirebasePoints(c);
        // The resend makes synchronous HTTP calls, so it runs on its own thread rather than the
        // caller's. start returns before the resend finishes.
        Thread thread = new Thread(() -> resendFailed(c));
        thread.start();
    }

    /**
     * Called with each new position. It does nothing while CommonUtils reports the device as
     * unsupported, or while the position stays in the same tile.
     */
    public final void updateListeners(Context c, PositionInfo position) {
        CommonUtils instance = CommonUtils.instance;
        if (!instance.isUnsupported()) {
            GeoTile newTile = new GeoTile(position.getLatitude(), position.getLongitude());
            // Example: the first position after start finds currentTile null and attaches
            // listeners. A later position whose GeoTile equals the stored one skips all work, so
            // Firebase listeners are rebuilt only on tile changes.
            if (this.currentTile == null || !Objects.equals(this.currentTile, newTile)) {
                // After start, currentTile is null and the old listeners are already gone, so
                // removal is skipped.
                if (this.currentTile != null && this.listener != null) {
                    removeListeners();
                }

                this.currentTile = newTile;
                // The context passed here is kept by the listener and used for every storage
                // update it makes until the next tile change.
                this.listener = new PointChildListener(c);
                FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
                // Clearing after removal means the list holds only the nine queries of the new
                // tile.
                this.references.clear();
                Logger2.debug("MobilePoints", "add listeners");

                // Indexes 0 through 8 give nine keys from the new tile, each under "points/", each
                // with the same listener attached.
                for (int i = 0; i < 9; i++) {
                    Query query = firebaseDatabase.getReference("points/" + this.currentTile.getNeighbourKey(i));
                    query.addChildEventListener(this.listener);
                    this.references.add(query);
                }

            }
        }
    }

    /**
     * Holds no instance state. Each send builds a request model from current statistics, then
     * posts it through the static api.
     */
    public static final class RequestSender {

        public RequestSender() {
        }

        /**
         * The request is built and sent on the calling thread, which blocks until the response
         * arrives. A non-successful response or an IOException is only logged; nothing is added to
         * the pending lists.
         */
        public final synchronized void sendEdit(Context c, long id, PointType type, int userBlocksCount, PointType newType, int newAngle, String userId, String serverDeviceId, int angle) {
            Logger2 logger = Logger2.instance;
            logger.debug("MobilePoints", "edit point");

            // Building can itself throw before the try block, for example when serverDeviceId has
            // fewer than two underscores.
            EditRequest request = buildEditRequest(c, id, type, userBlocksCount, newType, newAngle, userId, serverDeviceId, angle);

            try {
                PointsApi pointsApi = MobilePointsSync.getApi();
                // The app's start built the client (initApi). Only IOException is caught, so any
                // runtime error goes to the caller.
                if (!pointsApi.edit(request).execute().isSuccessful()) {
                    // A response outside the success range lands here. Its body is not read.
                    logger.debug("MobilePoints", "response is failed");
                }
            } catch (IOException e) {
                Logger2.error("MobilePoints", "Send ambush edit request failed: " + e.getMessage());
            }

        }

        /**
         * Builds the points API client from the remote-config value "api_points_url" and stores it
         * in the static api field. The app's start (DetectorApplication) runs it, before any send.
         */
        public final void initApi() {
            String url = GoogleProxy.getInstance().getStringValue("api_points_url");
            // String.replace removes every occurrence of that path segment, leaving the rest as
            // the base URL. Example: "host/_ah/api/points/v1/" becomes "host/".
            url = url.replace("_ah/api/points/v1/", "");
            new StringBuilder().append("points url: ").append(url);
            // Each call builds a new client with default OkHttp settings and passes its builder to
            // ApiClient together with the Moshi builder from Serializer.
            OkHttpClient client = new OkHttpClient();
            OkHttpClient.Builder builder = client.newBuilder();
            ApiClient apiClient = new ApiClient(url, builder, Serializer.getMoshiBuilder(), null, null);
            // Calling initApi again swaps the shared service for every later send.
            MobilePointsSync.setApi((PointsApi) apiClient.createService(PointsApi.class));
        }

        /**
         * Collects a snapshot of the reported point, the current ride, stored totals, locale,
         * billing and device data into one AddRequest. No network call happens here.
         */
        public final AddRequest buildAddRequest(Context c, RadarPoint point, String userId, String serverDeviceId, int angle, int width, int length, int euro, int varWidth, long timestamp) {
            RideReport ride = AppContainer.instance.getRideStatistics().getReport(c);
            // With no ride report, the exception is logged rather than thrown, and an empty
            // RideReport supplies the ride fields so the request can still be built.
            if (ride == null) {
                Logger2.exception("MobilePoints", new IllegalStateException("Unexpected null ride report on mobile object add"));
                ride = new RideReport();
            }

            CommonUtils commonUtils = CommonUtils.instance;
            Locale loc = commonUtils.getLocale(c);
            String countryCode = loc.getCountry();
            Locale english = Locale.ENGLISH;
            // Lowercasing with Locale.ENGLISH keeps the result independent of the device locale.
            // Example: "DE" becomes "de", and an empty country stays empty.
            countryCode = countryCode.toLowerCase(english);
            String country = countryCode;
            Purchase purchase = resolvePurchase(c);
            // detectRobberyApps receives a two-slot array it may fill. Only its boolean result is
            // sent.
            String[] output = new String[]{"", ""};
            boolean shapeSuspicious = Server.INSTANCE.detectRobberyApps(c, output);
            // Three-letter language code, such as "eng" for English. Locale.getISO3Language throws
            // MissingResourceException when the locale has no such code.
            String language = loc.getISO3Language();
            // Part of the server device id between the first and the second underscore
            String serverDeviceIdCore = serverDeviceId;
            int startIdx = serverDeviceIdCore.indexOf("_");
            int endIdx = serverDeviceIdCore.indexOf("_", startIdx + 1);
            // Example: "a_b_c" gives startIdx 1 and endIdx 3, so the substring is "b". With fewer
            // than two underscores, endIdx is -1 and substring throws
            // StringIndexOutOfBoundsException, which propagates to the caller.
            String user = serverDeviceIdCore.substring(startIdx + 1, endIdx);
            StatisticsPrefs prefs = StatisticsPrefs.accessor.forContext(c);
            Settings2 components = Settings2.get(c);
            long deviceVariant = components.getDeviceVariant();
            String androidDeviceName = Build.MODEL;
            String androidDeviceManufacturer = Build.MANUFACTURER;
            DeviceOs osVariant = DeviceOs.Android;
            int sdkVersion = Build.VERSION.SDK_INT;
            // Read from a boolean resource, so resource qualifiers for the device configuration
            // decide its value.
            boolean isTablet = c.getResources().getBoolean(R.bool.isTablet);
            double pointLatitude = point.getLatitude();
            double pointLongitude = point.getLongitude();
            // The point's direction is sent as heading, and its angle as inclination.
            float pointHeading = point.getDirection();
            float pointInclination = point.getAngle();
            // The remaining point fields map as follows: distance is sent as terrain, speed as
            // score and rank as confidence.
            int pointTerrain = point.getDistance();
            // The point type is fixed to Ambush, whatever RadarPoint was given.
            app.ray.smartdriver.detection.mobile.models.PointType possibleThreat = app.ray.smartdriver.detection.mobile.models.PointType.Ambush;
            int pointScore = point.getSpeed();
            float pointConfidence = point.getRank();
            // getStandardMinutes truncates, so a ride of 90 seconds reports 1 minute.
            long rideDuration = ride.getTime().getStandardMinutes();
            long rideDistance = ride.getDistanceInMeters();
            int rideLocsDetected = ride.getAlerts();
            int rideSuspPoints = ride.getMissedEconomy().getCounter();
            int rideSuccessPoints = ride.getEconomy().getCounter();
            String countryPrevious = CountryUtils.INSTANCE.getSavedCountry(c);
            long allRidesDuration = prefs.getDuration();
            long allRidesDistance = prefs.getDistance();
            // Long totals are narrowed to int by casts. A value above Integer.MAX_VALUE wraps to a
            // negative number.
            int allRidesRadars = (int)prefs.getAlerts();
            int allRidesAlarms = (int)prefs.getSpeedExceeds();
            int allRidesFuelSaves = prefs.getEconomy();
            int requestsTotal = (int)components.getRequestsTotal();
            DateTime now = DateTime.now(DateTimeZone.getDefault());
            // Local time of day in the device's default zone, from 0 to 86399. Example: 01:00:30
            // gives 3630.
            int secondsOfDay = now.getSecondOfDay();
            // Arguments are positional and must follow AddRequest's constructor order exactly. The
            // nulls and fixed literals fill their slots with the same values on every request.
            AddRequest request = new AddRequest(pointInclination,
                pointTerrain,
                pointHeading,
                possibleThreat,
                pointScore,
                pointConfidence,
                userId,
                language,
                purchase,
                shapeSuspicious,
                user,
                osVariant,
                sdkVersion,
                isTablet,
                androidDeviceManufacturer,
                androidDeviceName,
                angle,
                countryPrevious,
                rideDuration,
                rideDistance,
                rideLocsDetected,
                rideSuspPoints,
                rideSuccessPoints,
                allRidesDuration,
                allRidesDistance,
                allRidesRadars,
                allRidesAlarms,
                allRidesFuelSaves,
                secondsOfDay,
                null,
                pointLatitude,
                pointLongitude,
                timestamp,
                width,
                euro,
                length,
                varWidth,
                0,
                2136623,
                country,
                null,
                Long.valueOf(deviceVariant),
                Integer.valueOf(requestsTotal));

            return request;
        }

        /**
         * Builds the same kind of snapshot as buildAddRequest, but for an existing point id and
         * without point geometry. The user's block count and the new angle are added.
         */
        public final EditRequest buildEditRequest(Context c, long id, PointType type, int userBlocksCount, PointType newType, int newAngle, String userId, String serverDeviceId, int angle) {
            RideReport ride = AppContainer.instance.getRideStatistics().getReport(c);
            // As in the add builder, a missing report is logged and replaced so that building can
            // go on.
            if (ride == null) {
                Logger2.exception("MobilePoints", new IllegalStateException("Unexpected null ride report on mobile object edit"));
                ride = new RideReport();
            }

            CommonUtils commonUtils = CommonUtils.instance;
            Locale loc = commonUtils.getLocale(c);
            String countryCode = loc.getCountry();
            Locale english = Locale.ENGLISH;
            countryCode = countryCode.toLowerCase(english);
            String country = countryCode;
            Purchase purchase = resolvePurchase(c);
            String[] output = new String[]{"", ""};
            boolean shapeSuspicious = Server.INSTANCE.detectRobberyApps(c, output);
            String language = loc.getISO3Language();
            // Part of the server device id between the first and the second underscore
            String serverDeviceIdCore = serverDeviceId;
            int startIdx = serverDeviceIdCore.indexOf("_");
            int endIdx = serverDeviceIdCore.indexOf("_", startIdx + 1);
            String user = serverDeviceIdCore.substring(startIdx + 1, endIdx);
            StatisticsPrefs prefs = StatisticsPrefs.accessor.forContext(c);
            Settings2 components = Settings2.get(c);
            app.ray.smartdriver.detection.mobile.models.PointType ambushType = app.ray.smartdriver.detection.mobile.models.PointType.Ambush;
            long deviceVariant = components.getDeviceVariant();
            String androidDeviceName = Build.MODEL;
            String androidDeviceManufacturer = Build.MANUFACTURER;
            DeviceOs osVariant = DeviceOs.Android;
            int sdkVersion = Build.VERSION.SDK_INT;
            boolean isTablet = c.getResources().getBoolean(R.bool.isTablet);
            long rideDuration = ride.getTime().getStandardMinutes();
            long rideDistance = ride.getDistanceInMeters();
            int rideLocsDetected = ride.getAlerts();
            int rideSuspPoints = ride.getMissedEconomy().getCounter();
            int rideSuccessPoints = ride.getEconomy().getCounter();
            String countryPrevious = CountryUtils.INSTANCE.getSavedCountry(c);
            long allRidesDuration = prefs.getDuration();
            long allRidesDistance = prefs.getDistance();
            int allRidesRadars = (int)prefs.getAlerts();
            int allRidesAlarms = (int)prefs.getSpeedExceeds();
            int allRidesFuelSaves = prefs.getEconomy();
            int requestsTotal = (int)components.getRequestsTotal();
            DateTime now = DateTime.now(DateTimeZone.getDefault());
            int secondsOfDay = now.getSecondOfDay();

            // Positional arguments. requestsTotal and secondsOfDay come last here, which differs
            // from the add request's order.
            EditRequest request = new EditRequest(id,
                userId,
                ambushType,
                userBlocksCount,
                ambushType,
                newAngle,
                country,
                language,
                purchase,
                null,
                shapeSuspicious,
                deviceVariant,
                user,
                osVariant,
                sdkVersion,
                isTablet,
                androidDeviceManufacturer,
                androidDeviceName,
                angle,
                countryPrevious,
                rideDuration,
                rideDistance,
                rideLocsDetected,
                rideSuspPoints,
                rideSuccessPoints,
                allRidesDuration,
                allRidesDistance,
                allRidesRadars,
                allRidesAlarms,
                allRidesFuelSaves,
                requestsTotal,
                secondsOfDay);

            return request;
        }

        /**
         * Snapshot for a vote on point id, where isPositive carries the direction of the vote.
         * Apart from the vote, it has the same fields as the edit request, minus the type, block
         * count and new angle.
         */
        public final RateRequest buildRateRequest(Context c, long id, String userId, String serverDeviceId, int angle, boolean isPositive) {
            RideReport ride = AppContainer.instance.getRideStatistics().getReport(c);
            if (ride == null) {
                Logger2.exception("MobilePoints", new IllegalStateException("Unexpected null ride report on mobile object rate"));
                ride = new RideReport();
            }

            CommonUtils commonUtils = CommonUtils.instance;
            // getLocale is called again for the language below. Both calls must return the same
            // locale for country and language to match.
            String countryCode = commonUtils.getLocale(c).getCountry();
            Locale english = Locale.ENGLISH;
            countryCode = countryCode.toLowerCase(english);
            String country = countryCode;
            Purchase purchase = resolvePurchase(c);
            // The array is only filled by detectRobberyApps. Its contents are not sent.
            String[] priority = new String[]{"", ""};
            boolean shapeSuspicious = Server.INSTANCE.detectRobberyApps(c, priority);
            String language = commonUtils.getLocale(c).getISO3Language();
            // Part of the server device id between the first and the second underscore
            String serverDeviceIdCore = serverDeviceId;
            int startIdx = serverDeviceIdCore.indexOf("_");
            int endIdx = serverDeviceIdCore.indexOf("_", startIdx + 1);
            // Same rule as in buildAddRequest: serverDeviceId needs at least two underscores, or
            // substring throws.
            String user = serverDeviceIdCore.substring(startIdx + 1, endIdx);
            StatisticsPrefs prefs = StatisticsPrefs.accessor.forContext(c);
            Settings2 components = Settings2.get(c);
            long deviceVariant = components.getDeviceVariant();
            String androidDeviceName = Build.MODEL;
            String androidDeviceManufacturer = Build.MANUFACTURER;
            DeviceOs osVariant = DeviceOs.Android;
            int sdkVersion = Build.VERSION.SDK_INT;
            boolean isTablet = c.getResources().getBoolean(R.bool.isTablet);
            long rideDuration = ride.getTime().getStandardMinutes();
            long rideDistance = ride.getDistanceInMeters();
            int rideLocsDetected = ride.getAlerts();
            int rideSuspPoints = ride.getMissedEconomy().getCounter();
            int rideSuccessPoints = ride.getEconomy().getCounter();
            String countryPrevious = CountryUtils.INSTANCE.getSavedCountry(c);
            long allRidesDuration = prefs.getDuration();
            long allRidesDistance = prefs.getDistance();
            int allRidesRadars = (int)prefs.getAlerts();
            int allRidesAlarms = (int)prefs.getSpeedExceeds();
            int allRidesFuelSaves = prefs.getEconomy();
            int requestsTotal = (int)components.getRequestsTotal();
            DateTime now = DateTime.now(DateTimeZone.getDefault());
            int secondsOfDay = now.getSecondOfDay();
            // Positional: id and isPositive lead, followed by the shared device and statistics
            // fields.
            RateRequest request =
                new RateRequest(id,
                    isPositive,
                    userId,
                    country,
                    language,
                    purchase,
                    null,
                    shapeSuspicious,
                    deviceVariant,
                    user,
                    osVariant,
                    sdkVersion,
                    isTablet,
                    androidDeviceManufacturer,
                    androidDeviceName,
                    angle,
                    countryPrevious,
                    rideDuration,
                    rideDistance,
                    rideLocsDetected,
                    rideSuspPoints,
                    rideSuccessPoints,
                    allRidesDuration,
                    allRidesDistance,
                    allRidesRadars,
                    allRidesAlarms,
                    allRidesFuelSaves,
                    requestsTotal,
                    secondsOfDay);

            return request;
        }

        /**
         * Snapshot for an alert about point id. It carries the same fields as the rate request,
         * minus the vote.
         */
        public final AlertRequest buildAlertRequest(Context c, long id, String userId, String serverDeviceId, int angle) {
            RideReport ride = AppContainer.instance.getRideStatistics().getReport(c);
            if (ride == null) {
                Logger2.exception("MobilePoints", new IllegalStateException("Unexpected null ride report on mobile object alert"));
                ride = new RideReport();
            }

            CommonUtils commonUtils = CommonUtils.instance;
            Locale loc = commonUtils.getLocale(c);
            String countryCode = loc.getCountry();
            Locale english = Locale.ENGLISH;
            countryCode = countryCode.toLowerCase(english);
            String country = countryCode;
            Purchase purchase = resolvePurchase(c);
            String[] output = new String[]{"", ""};
            boolean shapeSuspicious = Server.INSTANCE.detectRobberyApps(c, output);
            String language = loc.getISO3Language();
            // Part of the server device id between the first and the second underscore
            String serverDeviceIdCore = serverDeviceId;
            int startIdx = serverDeviceIdCore.indexOf("_");
            int endIdx = serverDeviceIdCore.indexOf("_", startIdx + 1);
            String user = serverDeviceIdCore.substring(startIdx + 1, endIdx);
            StatisticsPrefs prefs = StatisticsPrefs.accessor.forContext(c);
            Settings2 components = Settings2.get(c);
            long deviceVariant = components.getDeviceVariant();
            String androidDeviceName = Build.MODEL;
            String androidDeviceManufacturer = Build.MANUFACTURER;
            DeviceOs osVariant = DeviceOs.Android;
            int sdkVersion = Build.VERSION.SDK_INT;
            boolean isTablet = c.getResources().getBoolean(R.bool.isTablet);
            long rideDuration = ride.getTime().getStandardMinutes();
            long rideDistance = ride.getDistanceInMeters();
            int rideLocsDetected = ride.getAlerts();
            int rideSuspPoints = ride.getMissedEconomy().getCounter();
            int rideSuccessPoints = ride.getEconomy().getCounter();
            String countryPrevious = CountryUtils.INSTANCE.getSavedCountry(c);
            long allRidesDuration = prefs.getDuration();
            long allRidesDistance = prefs.getDistance();
            int allRidesRadars = (int)prefs.getAlerts();
            int allRidesAlarms = (int)prefs.getSpeedExceeds();
            int allRidesFuelSaves = prefs.getEconomy();
            int requestsTotal = (int)components.getRequestsTotal();
            DateTime now = DateTime.now(DateTimeZone.getDefault());
            int secondsOfDay = now.getSecondOfDay();

            // Primitive values are boxed with valueOf as they are passed in.
            AlertRequest request = new AlertRequest(id,
                userId,
                country,
                language,
                purchase,
                null,
                Boolean.valueOf(shapeSuspicious),
                Long.valueOf(deviceVariant),
                user,
                osVariant,
                Integer.valueOf(sdkVersion),
                Boolean.valueOf(isTablet),
                androidDeviceManufacturer,
                androidDeviceName,
                Integer.valueOf(angle),
                countryPrevious,
                Long.valueOf(rideDuration),
                Long.valueOf(rideDistance),
                Integer.valueOf(rideLocsDetected),
                Integer.valueOf(rideSuspPoints),
                Integer.valueOf(rideSuccessPoints),
                Long.valueOf(allRidesDuration),
                Long.valueOf(allRidesDistance),
                Integer.valueOf(allRidesRadars),
                Integer.valueOf(allRidesAlarms),
                Integer.valueOf(allRidesFuelSaves),
                Integer.valueOf(requestsTotal),
                Integer.valueOf(secondsOfDay));

            return request;
        }

        /**
         * Builds and posts a new point while holding the sender's lock. A failed add is only
         * logged; it is not added to pendingAddRequests here.
         */
        public final synchronized void addPoint(Context c, RadarPoint point, String userId, String serverDeviceId, int angle, int width, int length, int euro, int varWidth, long timestamp) {
            Logger2 logger = Logger2.instance;
            logger.debug("MobilePoints", "add point");

            AddRequest request = buildAddRequest(c, point, userId, serverDeviceId, angle, width, length, euro, varWidth, timestamp);

            try {
                PointsApi pointsApi = MobilePointsSync.getApi();
                // Blocks until the server responds. An unchecked exception from the api escapes to
                // the caller.
                if (!pointsApi.add(request).execute().isSuccessful()) {
                    logger.debug("MobilePoints", "response is failed");
                }
            } catch (IOException e) {
                Logger2.error("MobilePoints", "Send ambush add request failed: " + e.getMessage());
            }
        }

        /**
         * Posts a vote on an existing point, with the same locking and failure handling as
         * addPoint.
         */
        public final synchronized void ratePoint(Context c, long id, String userId, String serverDeviceId, int angle, boolean isPositive) {
            Logger2 logger = Logger2.instance;
            // Example: isPositive true logs "rate point up".
            logger.debug("MobilePoints", "rate point " + (isPositive ? "up" : "down"));

            RateRequest request = buildRateRequest(c, id, userId, serverDeviceId, angle, isPositive);

            try {
                PointsApi pointsApi = MobilePointsSync.getApi();
                if (!pointsApi.rate(request).execute().isSuccessful()) {
                    logger.debug("MobilePoints", "response is failed");
                }
            } catch (IOException e) {
                Logger2.error("MobilePoints", "Send ambush add request failed: " + e.getMessage());
            }
        }

        /**
         * Posts an alert for point id, with the same locking and failure handling as the other
         * sends.
         */
        public final synchronized void sendAlert(Context c, long id, String userId, String serverDeviceId, int angle) {
            Logger2 logger = Logger2.instance;
            logger.debug("MobilePoints", "alert");

            AlertRequest request = buildAlertRequest(c, id, userId, serverDeviceId, angle);

            try {
                PointsApi pointsApi = MobilePointsSync.getApi();
                // Only IOException is caught below. A null api throws out of this method.
                if (!pointsApi.alert(request).execute().isSuccessful()) {
                    logger.debug("MobilePoints", "response is failed");
                }
            } catch (IOException e) {
                Logger2.error("MobilePoints", "Send ambush add request failed: " + e.getMessage());
            }
        }

        /**
         * Maps entitlements to the highest tier by checking Lifetime, then Year, then Month or
         * MonthTrial, and falls back to Free. Example: a user with both Year and Month reports
         * YearSubscription.
         */
        public final Purchase resolvePurchase(Context c) {
            BillingManager billing = AppContainer.instance.getBilling();
            Purchase purchase;
            if (billing.hasEntitlement(PremiumPurchaseType.Lifetime)) {
                purchase = Purchase.Lifetime;
            } else if (billing.hasEntitlement(PremiumPurchaseType.Year)) {
                purchase = Purchase.YearSubscription;
            } else if (!billing.hasEntitlement(PremiumPurchaseType.Month) && !billing.hasEntitlement(PremiumPurchaseType.MonthTrial)) {
                purchase = Purchase.Free;
            } else {
                purchase = Purchase.MonthSubscription;
            }

            return purchase;
        }

        /**
         * Three passes, over add, then rate, then alert requests. Each pass resends its list in
         * order, drops successes and keeps failures. An unchecked exception ends the method before
         * the current list is replaced, so that list stays as it was.
         */
        public final void sendFailedRequests(Context c) {
            // isEmpty() ^ true is a plain negation: the pass runs only when the list holds at
            // least one request.
            if (((Collection)MobilePointsSync.getPendingAddRequests()).isEmpty() ^ true) {
                Logger2.error("MobilePoints", "sendFailedRequests");
                // Collects the requests to keep: those whose response was not successful, and
                // those that threw IOException.
                ArrayList retryList = new ArrayList();
                List originalList = MobilePointsSync.getPendingAddRequests();
                Iterator iterator = originalList.iterator();

                while (iterator.hasNext()) {
                    AddRequest request = (AddRequest)iterator.next();

                    try {
                        PointsApi pointsApi = MobilePointsSync.getApi();
                        // A successful resend is only logged and left out of retryList, so it is
                        // not sent again.
                        if (pointsApi.add(request).execute().isSuccessful()) {
                            StringBuilder builder = new StringBuilder();
                            builder.append("resend add point lat ").append(request.getPointLatitude()).append(" lon ").append(request.getPointLongitude());
                            Logger2.debug("MobilePoints", builder.toString());
                        } else {
                            retryList.add(request);
                        }
                    } catch (IOException e) {
                        // A network error keeps the request for the next pass, in the same
                        // relative order.
                        Logger2.error("MobilePoints", "Resend ambush add request failed: " + e.getMessage());
                        retryList.add(request);
                    }
                }

                // Replaced only after the full loop, so the list never holds a mix of old and new
                // entries.
                MobilePointsSync.setPendingAddRequests((List)retryList);
            }

            // Same pass for votes, keyed by point id in the log.
            if (((Collection)MobilePointsSync.getPendingRateRequests()).isEmpty() ^ true) {
                Logger2.error("MobilePoints", "sendFailedRequests");
                ArrayList retryList = new ArrayList();
                List originalList = MobilePointsSync.getPendingRateRequests();
                Iterator iterator = originalList.iterator();

                while (iterator.hasNext()) {
                    RateRequest request = (RateRequest)iterator.next();

                    try {
                        PointsApi pointsApi = MobilePointsSync.getApi();
                        if (pointsApi.rate(request).execute().isSuccessful()) {
                            StringBuilder builder2 = new StringBuilder();
                            builder2.append("resend rate point ").append(request.getPointId());
                            Logger2.debug("MobilePoints", builder2.toString());
                        } else {
                            retryList.add(request);
                        }
                    } catch (IOException e) {
                        Logger2.error("MobilePoints", "Resend ambush rate request failed: " + e.getMessage());
                        retryList.add(request);
                    }
                }

                // Rate requests that failed again become the new pending rate list.
                MobilePointsSync.setPendingRateRequests((List)retryList);
            }

            // Same pass for alerts.
            if (((Collection)MobilePointsSync.getPendingAlertRequests()).isEmpty() ^ true) {
                Logger2.error("MobilePoints", "sendFailedRequests");
                ArrayList retryList = new ArrayList();
                List originalList = MobilePointsSync.getPendingAlertRequests();
                Iterator iterator = originalList.iterator();

                while (iterator.hasNext()) {
                    AlertRequest request = (AlertRequest)iterator.next();

                    try {
                        PointsApi pointsApi = MobilePointsSync.getApi();
                        if (pointsApi.alert(request).execute().isSuccessful()) {
                            Logger2.debug("MobilePoints", "resend alert " + request.getPointId());
                        } else {
                            retryList.add(request);
                        }
                    } catch (IOException e) {
                        Logger2.error("MobilePoints", "Resend ambush rate request failed: " + e.getMessage());
                        retryList.add(request);
                    }
                }

                // Alert requests that failed again become the new pending alert list.
                MobilePointsSync.setPendingAlertRequests((List)retryList);
            }

            // The receiver is read after all three passes, so the emptiness check below sees the
            // lists as replaced.
            BroadcastReceiver receiver = MobilePointsSync.getReceiver();
            if (receiver != null) {
                // Each "^ true == false" test means that list is empty. The receiver stays
                // registered while any of the three lists still holds a request.
                if ((((Collection)MobilePointsSync.getPendingAddRequests()).isEmpty() ^ true) == false && (((Collection)MobilePointsSync.getPendingRateRequests()).isEmpty() ^ true) == false && (((Collection)MobilePointsSync.getPendingAlertRequests()).isEmpty() ^ true) == false) {
                    // Android throws IllegalArgumentException if the receiver is not registered on
                    // this context. Nulling the field afterwards keeps the next pass from
                    // unregistering it again.
                    c.unregisterReceiver(receiver);
                    MobilePointsSync.setReceiver((BroadcastReceiver)null);
                }
            }

        }
    }
}
