/*
 * Wires the application's services together once at startup and hands them out afterwards.
 * initialize() builds each service from the application context and stores it in a static field.
 * It builds them in an order where later services receive earlier ones: analytics feeds the A/B
 * test tracker, and the products repository feeds both the account and billing managers. Most
 * getters read a field and throw Kotlin's UninitializedPropertyAccessException while it is still
 * null, so they may only be called after initialize(); getRideService and getTripListener return
 * null instead. The ride service and trip listener are set later through their setters, not by
 * initialize().
 */
package app.core;

import android.content.Context;

import app.ray.abtest.ABTest;
import app.ray.billing.play.repositories.ProductsRepositoryImpl;
import app.ray.smartdriver.account.AccountManagerImpl;
import app.ray.smartdriver.account.repositories.AccountRepository;
import app.ray.smartdriver.analytics.AnalyticsHelper;
import app.ray.smartdriver.camera.recorder.CameraRecorder;
import app.ray.smartdriver.camera.recorder.CameraRecorderService;
import app.ray.smartdriver.database.IStorage;
import app.ray.smartdriver.database.Storage;
import app.ray.smartdriver.fines.repository.FinesRepository;
import app.ray.smartdriver.general.DetectorApplication;
import app.ray.smartdriver.general.RideService;
import app.ray.smartdriver.licensing.BillingManagerImpl;
import app.ray.smartdriver.sound.SoundService;
import app.ray.smartdriver.tracking.gui.BackgroundUi;
import app.ray.smartdriver.tracking.gui.TrackingUiListener;
import app.ray.smartdriver.tracking.statistics.RideStatistics;
import app.ray.smartdriver.ui.INotificationService;
import app.ray.smartdriver.ui.NotificationService;
import app.ray.smartdriver.user.backend.User;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

// Holds the app-wide services created once in initialize()
public final class AppContainer {

    /**
     * Shared instance on which initialize() and the getters are called; the state itself sits in
     * static fields, so static readers such as peekAnalytics see the same values.
     */
    public static final AppContainer instance = new AppContainer();
    public static AppManager manager;
    public static WarningListener cameraWarningDisplay;
    public static UiStateHolder uiStateProvider;
    public static DeviceRotationProvider rotationProvider;
    public static LocationChangedSubscriber locationChangedSubscriber;
    public static TrackingUiListener backgroundUi;
    public static VoiceEngine soundService;
    public static CameraRecorder recorderService;
    public static INotificationService notificationService;
    public static IRideStatistics rideStatistics;
    public static IStorage storage;
    public static RideService rideService;
    /**
     * The synchronized getter and setter guard this field with the instance lock; direct static
     * access to it takes no lock.
     */
    public static RideTracker tripListener;
    public static AnalyticsClient analytics;
    public static AnalyticsTracker appAnalytics;
    public static BillingManager billing;
    public static AccountManager account;
    public static FinesManager fines;
    public static ReferralManager referral;
    public static ABTest abTest;
    public static CoroutineScope scope;
    /**
     * Set true only as the last step of initialize(), so it stays false if any construction before
     * it throws.
     */
    public static boolean initialized;

    // Returns the analytics field as is, null before initialize()
    public static final AnalyticsClient peekAnalytics() {
        // AnalyticsParamsListener reads analytics through this method and does its own null check.
        return analytics;
    }

    /**
     * Must run before any throwing getter is used; calling it again replaces every field it
     * assigns with new instances, while rideService and tripListener keep their values.
     */
    public final void initialize(DetectorApplication detectorApplication, CoroutineScope coroutineScope, Logger2 logger, AccountLocalDataSource accountLocalDataSource) {
        // The base context is the one context passed to every service built below.
        Context app = detectorApplication.getBaseContext();
        manager = detectorApplication;
        locationChangedSubscriber = new DetectorLocationListener();
        uiStateProvider = new DefaultUiStateHolder();

        // Throws NullPointerException when the base context is null; by then manager,
        // locationChangedSubscriber and uiStateProvider are already assigned, but storage and
        // everything after it are not.
        Intrinsics.checkNotNull(app);
        storage = new Storage(app);

        rotationProvider = new DeviceRotationProvider();

        soundService = new SoundService(app);
        cameraWarningDisplay = new CameraWarningDisplay();
        recorderService = new CameraRecorderService(app);
        notificationService = new NotificationService(app);
        rideStatistics = new RideStatistics();
        backgroundUi = new BackgroundUi(app);

        // Fines and referral are built before account and billing, because the account manager
        // takes fines' repository and both managers take referral.
        fines = new FinesManager(app);
        referral = new ReferralManager(app);

        scope = coroutineScope;

        // These two analytics ids, the device id and the account id identify the user to the
        // analytics client built below.
        String primaryId = AnalyticsHelper.INSTANCE.getPrimaryAnalyticsId();
        String secondaryId = AnalyticsHelper.INSTANCE.getSecondaryAnalyticsId();
        String deviceId = User.INSTANCE.getDeviceId(app);
        String accountId = AccountIdProvider.getAccountId(app, accountLocalDataSource);
        AnalyticsLogAdapter adapter = new AnalyticsLogAdapter(logger);
        // Analytics must be assigned before the A/B test, tracker, products repository and account
        // analytics, which all take it.
        analytics = new AnalyticsClientImpl(detectorApplication, primaryId, secondaryId, deviceId, accountId, adapter);

        AnalyticsParamsListener abtestListener = new AnalyticsParamsListener();
        // ABTest reports parameter changes to AnalyticsParamsListener, which reads analytics
        // through peekAnalytics, so this assignment must follow the one above.
        abTest = new ABTest(abtestListener, app, logger);
        AnalyticsTracker tracker = new AnalyticsTracker(abTest, analytics, logger);
        appAnalytics = tracker;

        // One products repository is shared by the account and billing managers; the account id is
        // looked up a second time here rather than reusing accountId.
        ProductsRepositoryImpl productsRepository = ProductsRepositoryFactory.createProductsRepository(analytics, app, logger, coroutineScope, AccountIdProvider.getAccountId(app, accountLocalDataSource));

        AccountAnalytics accountAnalytics = new AccountAnalytics(analytics, logger);

        AccountRepository accountRepository = new AccountRepository(accountAnalytics, app, accountLocalDataSource);
        FinesRepository finesRepository = fines.getRepository();

        // Needs the account repository, fines repository, products repository and referral, all
        // built above.
        AccountManagerImpl accountManagerImpl = new AccountManagerImpl(accountRepository, app, finesRepository, productsRepository, referral, coroutineScope);
        AccountManagerImpl accountManager = accountManagerImpl;
        account = accountManager;

        Object obj = BillingManagerImpl.helper;
        BillingManagerImpl billingManagerImpl = new BillingManagerImpl(app, logger, productsRepository, referral, coroutineScope);

        BillingManagerImpl billingManager = billingManagerImpl;
        billing = billingManager;
        initialized = true;
    }

    /**
     * Kotlin lateinit-style accessor: returns the field when set and otherwise throws, so the
     * return null after the throw is never reached; most getters below follow this pattern.
     */
    public final AnalyticsClient getAnalytics() {
        AnalyticsClient analyticsClient = analytics;
        if (analyticsClient != null) {
            return analyticsClient;
        }
        Intrinsics.throwUninitializedPropertyAccessException("analytics");
        return null;
    }

    public final AnalyticsTracker getAppAnalytics() {
        AnalyticsTracker analyticsTracker = appAnalytics;
        if (analyticsTracker != null) {
            return analyticsTracker;
        }
        Intrinsics.throwUninitializedPropertyAccessException("appAnalytics");
        return null;
    }

    public final LocationChangedSubscriber getLocationChangedSubscriber() {
        LocationChangedSubscriber subscriber = locationChangedSubscriber;
        if (subscriber != null) {
            return subscriber;
        }
        Intrinsics.throwUninitializedPropertyAccessException("locationChangedSubscriber");
        return null;
    }

    public final UiStateHolder getUiStateProvider() {
        UiStateHolder uiStateHolder = uiStateProvider;
        if (uiStateHolder != null) {
            return uiStateHolder;
        }
        Intrinsics.throwUninitializedPropertyAccessException("uiStateProvider");
        return null;
    }

    /**
     * Unlike most getters, this one returns null without throwing when no ride service is set.
     */
    public final RideService getRideService() {
        return rideService;
    }

    public final IRideStatistics getRideStatistics() {
        IRideStatistics statistics = rideStatistics;
        if (statistics != null) {
            return statistics;
        }
        Intrinsics.throwUninitializedPropertyAccessException("rideStatistics");
        return null;
    }

    public final INotificationService getNotificationService() {
        INotificationService iNotificationService = notificationService;
        if (iNotificationService != null) {
            return iNotificationService;
        }
        Intrinsics.throwUninitializedPropertyAccessException("notificationService");
        return null;
    }

    public final CameraRecorder getRecorderService() {
        CameraRecorder cameraRecorder = recorderService;
        if (cameraRecorder != null) {
            return cameraRecorder;
        }
        Intrinsics.throwUninitializedPropertyAccessException("recorderService");
        return null;
    }

    public final AppManager getManager() {
        AppManager appManager = manager;
        if (appManager != null) {
            return appManager;
        }
        Intrinsics.throwUninitializedPropertyAccessException("manager");
        return null;
    }

    public final BillingManager getBilling() {
        BillingManager billingManager = billing;
        if (billingManager != null) {
            return billingManager;
        }
        Intrinsics.throwUninitializedPropertyAccessException("billing");
        return null;
    }

    public final AccountManager getAccount() {
        AccountManager accountManager = account;
        if (accountManager != null) {
            return accountManager;
        }
        Intrinsics.throwUninitializedPropertyAccessException("account");
        return null;
    }

    public final ReferralManager getReferral() {
        ReferralManager referralManager = referral;
        if (referralManager != null) {
            return referralManager;
        }
        Intrinsics.throwUninitializedPropertyAccessException("referral");
        return null;
    }

    public final CoroutineScope getScope() {
        CoroutineScope coroutineScope = scope;
        if (coroutineScope != null) {
            return coroutineScope;
        }
        Intrinsics.throwUninitializedPropertyAccessException("scope");
        return null;
    }

    /**
     * Requires initialize() first, since getManager throws otherwise; for example,
     * setRideService(null) clears the field and calls setRideRunning(false).
     */
    public final void setRideService(RideService rs) {
        rideService = rs;
        getManager().setRideRunning(rs != null);
    }

    /**
     * Synchronized on the instance, pairing with getTripListener so a reader sees the latest
     * session.
     */
    public final synchronized void setTripListener(RideTracker detectionSession) {
        tripListener = detectionSession;
    }

    public final DeviceRotationProvider getRotationProvider() {
        DeviceRotationProvider provider = rotationProvider;
        if (provider != null) {
            return provider;
        }
        Intrinsics.throwUninitializedPropertyAccessException("rotationProvider");
        return null;
    }

    /**
     * The exception message names soundNotificationService, although the backing field is
     * soundService.
     */
    public final VoiceEngine getSoundNotificationService() {
        VoiceEngine voiceEngine = soundService;
        if (voiceEngine != null) {
            return voiceEngine;
        }
        Intrinsics.throwUninitializedPropertyAccessException("soundNotificationService");
        return null;
    }

    public final TrackingUiListener getBackgroundUi() {
        TrackingUiListener trackingUiListener = backgroundUi;
        if (trackingUiListener != null) {
            return trackingUiListener;
        }
        Intrinsics.throwUninitializedPropertyAccessException("backgroundUi");
        return null;
    }

    public final WarningListener getCameraWarningDisplay() {
        WarningListener warningListener = cameraWarningDisplay;
        if (warningListener != null) {
            return warningListener;
        }
        Intrinsics.throwUninitializedPropertyAccessException("cameraWarningDisplay");
        return null;
    }

    /**
     * Returns the storage field; the exception message names pointStorage.
     */
    public final IStorage getPointStorage() {
        IStorage iStorage = storage;
        if (iStorage != null) {
            return iStorage;
        }
        Intrinsics.throwUninitializedPropertyAccessException("pointStorage");
        return null;
    }

    /**
     * Returns null until setTripListener has been called with a session.
     */
    public final synchronized RideTracker getTripListener() {
        return tripListener;
    }
}
