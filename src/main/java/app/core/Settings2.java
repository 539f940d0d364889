/*
 * Typed reads over the private SharedPreferences file "SettingsPrefs". Each getter returns one
 * key's stored value or a fixed default, and enum settings are rebuilt from a stored int through
 * each enum's fromValue. A few helpers write back with apply, and other writes go through edit,
 * whose editor the caller must apply or commit. Premium checks skip the store and ask the billing
 * object of AppContainer.instance. Key strings here must match the ones writers use, or reads
 * silently fall back to defaults.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import app.ray.smartdriver.licensing.PremiumPurchaseType;
import app.ray.smartdriver.settings.BackgroundMode;
import app.ray.smartdriver.settings.SpeedCameraOptions;
import app.ray.smartdriver.settings.Theme;
import app.ray.smartdriver.settings.gui.BackgroundWidgetSize;
import app.ray.smartdriver.settings.gui.ShowVote;
import app.ray.smartdriver.settings.gui.ShowWidget;
import app.ray.smartdriver.tracking.RadarMode;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Settings2 {
    /**
     * Shared factory that get delegates to.
     */
    public static final Factory Companion = new Factory(null);
    public static final int $stable;
    /**
     * Backing store, read on every call, so a value applied elsewhere is seen by the next read.
     */
    public final SharedPreferences prefs;

    static {
        $stable = 8;
    }

    public Settings2(SharedPreferences prefs) {
        // Rejects a null store at construction instead of failing on the first read.
        Intrinsics.checkNotNullParameter(prefs, "prefs");
        this.prefs = prefs;
    }

    // Read by User and BillingManagerImpl (keys as UpdateWork, User and the screens write them)
    public final String getAdvertisingId() {
        return this.prefs.getString("advertisingId", null);
    }

    // The stored display type ("oled" 1/0), null while none is stored
    public final Integer getDisplaySetting() {
        // contains is checked first because getInt alone cannot tell a stored 0 from an absent
        // key.
        return this.prefs.contains("oled") ? Integer.valueOf(this.prefs.getInt("oled", 0)) : null;
    }

    public final boolean isDeveloper() {
        return this.prefs.getBoolean("developer", false);
    }

    public final boolean isLegacyUser() {
        return this.prefs.getBoolean("legacyUser", false);
    }

    public final long finesFirstCheckMillis() {
        // 0 until a first check time has been stored.
        return this.prefs.getLong("finesFirstCheck", 0L);
    }

    public final long unsubscribeDiscountEnd() {
        return this.prefs.getLong("unsubscribeDiscountEnd", 0L);
    }

    /** The one way to the settings store. */
    public static Settings2 get(Context context) {
        return Companion.create(context);
    }

    /** Set by OnboardingNavigator.completeOnboarding; the launcher then goes straight to main. */
    public final boolean isOnboardingCompleted() {
        return this.prefs.getBoolean("onboardingDone", false);
    }

    public final boolean isShowVideoPreview() {
        return this.prefs.getBoolean("showVideoPreview", true);
    }

    /** Whether the ride screen may ask to raise a low music volume; VolumeAdjustActivity turns it off. */
    public final boolean isShowVolumeAdjustDialog() {
        return this.prefs.getBoolean("showVolumeAdjustDialog", true);
    }

    public final ShowVote getShowVote() {
        // ShowVote, ShowWidget and BackgroundWidgetSize are stored by ordinal, so reordering their
        // constants would change what stored values mean. SpeedCameraOptions, Theme,
        // BackgroundMode and RadarMode use getValue instead.
        return ShowVote.Companion.fromValue(this.prefs.getInt("showVote", ShowVote.NotVoted.ordinal()));
    }

    public final ShowWidget getShowWidget() {
        return ShowWidget.Companion.fromValue(this.prefs.getInt("showWidget", ShowWidget.Always.ordinal()));
    }

    public final boolean isSoundOnCall() {
        return this.prefs.getBoolean("soundOnCall", false);
    }

    public final boolean isSoundRadioInterrupt() {
        return this.prefs.getBoolean("soundRadioInterrupt", true);
    }

    public final int getSoundVolume() {
        // Defaults to 100 when no volume has been stored.
        return this.prefs.getInt("soundVolume", 100);
    }

    public final SpeedCameraOptions getSpeedExceedCamera() {
        // Stored by getValue, with Any used when no value has been stored.
        return SpeedCameraOptions.Companion.fromValue(this.prefs.getInt("speedExceedCamera", SpeedCameraOptions.Any.getValue()));
    }

    public final int getSpeedExceedValue() {
        return this.prefs.getInt("speedExceedValue", 1);
    }

    public final int getStartScreen() {
        return this.prefs.getInt("startScreen", 0);
    }

    public final Theme getTheme() {
        return Theme.Companion.fromValue(this.prefs.getInt("theme", Theme.Auto.getValue()));
    }

    public final int getUnits() {
        return this.prefs.getInt("units", 0);
    }

    public final int getVideoQuality() {
        // Defaults to 480 when no quality has been stored.
        return this.prefs.getInt("videoQuality", 480);
    }

    public final int getVideoStorageLimit() {
        return this.prefs.getInt("videoStorageLimit", 1);
    }

    public final String getVideoStoragePath() {
        // checkNotNull throws if the store gives null; the "" default covers a missing key.
        String string = this.prefs.getString("videoStoragePath", "");
        Intrinsics.checkNotNull(string);
        return string;
    }

    // Camera2 hardware level of the first camera; -1 until RecorderUtils.getCameraLevel reads it
    public final int getHardwareLevel() {
        return this.prefs.getInt("cameraHardwareLevel", -1);
    }

    // Camera2 output sizes are used unless the camera is LEGACY level
    public final boolean isCamera2Enabled() {
        // The -1 default counts as enabled, so only a stored LEGACY level (2) turns Camera2 sizes
        // off; for example, -1 and 3 give true, and 2 gives false.
        return getHardwareLevel() != android.hardware.camera2.CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
    }

    public final int getVoice() {
        return this.prefs.getInt("voice", 1);
    }

    // Read by the radar-base sync (Server, MobilePointsSync); lastPointsSync is written by Server.syncPoints.
    public final long getLastSync() {
        return this.prefs.getLong("lastPointsSync", 0L);
    }

    public final long getStoredRideTime() {
        return this.prefs.getLong("storedRideTime", 0L);
    }

    public final long getDeviceVariant() {
        return this.prefs.getLong("deviceVariant", 0L);
    }

    public final long getRequestsTotal() {
        return this.prefs.getLong("requestsTotal", 0L);
    }

    // Read by UpdateWork; the keys are those its callbacks and User (fcmTokenToSend) write.
    public final String getPushToken() {
        // Returns "" while no token is stored.
        return this.prefs.getString("fcmTokenToSend", "");
    }

    /** When the radar base was last loaded (Storage.addInternetPoints writes it). */
    public final long getBaseTimestamp() {
        return this.prefs.getLong("baseTimestamp", 0L);
    }

    /** Build number of the loaded radar base, the key its coordinates are stored with; -1 before any base. */
    public final int getStorageKey() {
        return this.prefs.getInt("databaseBuild", -1);
    }

    /** Number of points of the loaded radar base (Storage.addInternetPoints writes it). */
    public final int getPointCount() {
        return this.prefs.getInt("countryPoints", 0);
    }

    /** Type filter of the nearest-points search; -1 when none is set. */
    public final int getNearestFilter() {
        return this.prefs.getInt("nearestFilter", -1);
    }

    /** Records when the radar base was last updated. */
    public final void markUpdate(long time) {
        // apply updates memory at once and writes to disk in the background; baseUpdateTime reads
        // this same key.
        this.prefs.edit().putLong("baseLastUpdate", time).apply();
    }

    public final String getAdvTexkomLogoPath() {
        return this.prefs.getString("advTexkomLogoDownloaded", "");
    }

    public final String getDiscountLogoPath() {
        return this.prefs.getString("discountLogoDownloaded", "");
    }

    public final String getStoryLogoPath(String imageName) {
        // The key gets the story prefix; for example, image "a.png" reads key "story_a.png", and
        // "" is returned when it is absent.
        return this.prefs.getString(storyFileName(imageName), "");
    }

    /** File name of a story logo in the cache, also its key here. */
    public static String storyFileName(String imageName) {
        return "story_" + imageName;
    }

    public final int getWarningDistance() {
        // -1 when no distance has been stored.
        return this.prefs.getInt("warningDistance", -1);
    }

    public final boolean isAlertNoCamera() {
        return this.prefs.getBoolean("alertNoCamera", true);
    }

    public final boolean isAlertOthers() {
        return this.prefs.getBoolean("alertOthers", true);
    }

    public final BackgroundMode getBackgroundMode(Context context) {
        Intrinsics.checkNotNullParameter(context, "c");
        // Without premium this returns Off whatever is stored; with premium and nothing stored it
        // returns BySettings. The context is only null-checked.
        return !AppContainer.instance.getBilling().isPremium() ? BackgroundMode.Off : BackgroundMode.Companion.fromValue(this.prefs.getInt("backgroundMode", BackgroundMode.BySettings.getValue()));
    }

    public final BackgroundWidgetSize getBackgroundWidgetSize() {
        return BackgroundWidgetSize.Companion.fromValue(this.prefs.getInt("backgroundWidgetSize", BackgroundWidgetSize.Small.ordinal()));
    }

    public final boolean isDuckMusic() {
        return this.prefs.getBoolean("duckMusic", true);
    }

    // Developer and experimental screens (settings.gui).
    public static final String whatIsNewKey = "whatIsNewShown";

    public final String getLocationSource() {
        String string = this.prefs.getString("locationSource", "GPS");
        Intrinsics.checkNotNull(string);
        return string;
    }

    public final boolean isBackgroundViewDistanceIndicator() {
        return this.prefs.getBoolean("devBackgroundViewDistanceIndicator", false);
    }

    public final boolean isWhatIsNewTwoPages() {
        return this.prefs.getBoolean("devWhatIsNewTwoPages", false);
    }

    // App language chosen in settings; empty means the system's.
    public final String getLanguage() {
        String string = this.prefs.getString("language", "");
        Intrinsics.checkNotNull(string);
        return string;
    }

    public final boolean isPremium() {
        // Not read from prefs: this asks the billing object on every call.
        return AppContainer.instance.getBilling().isPremium();
    }

    // Any purchase type held now
    public final boolean hasAnyPurchase() {
        // Stops at the first purchase type that has an entitlement, and returns false when none
        // has one.
        for (PremiumPurchaseType type : PremiumPurchaseType.values()) {
            if (AppContainer.instance.getBilling().hasEntitlement(type)) return true;
        }
        return false;
    }

    // App sessions started so far (rate dialog analytics)
    public final int getSessionCount() {
        return this.prefs.getInt("sessionCount", 0);
    }

    public final long getInstallTime() {
        return this.prefs.getLong("installTime", 0L);
    }

    // End of the premium period given for adding a document
    public final long getDocumentsTimeMillis() {
        return this.prefs.getLong("documentsTime", 0L);
    }

    public final SharedPreferences.Editor edit() {
        // Each call returns a new editor, and its changes take effect only after the caller
        // applies or commits it.
        SharedPreferences.Editor editor = this.prefs.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "edit(...)");
        return editor;
    }

    public final boolean isMainWidgetsEnabled() {
        return this.prefs.getBoolean("mainWidgetsEnabled", true);
    }

    public final boolean isGpsExperiment1() {
        return this.prefs.getBoolean("gpsExperiment1", false);
    }

    public final boolean isGpsExperiment2() {
        return this.prefs.getBoolean("gpsExperiment2", false);
    }

    public final boolean isGpsExperiment3() {
        return this.prefs.getBoolean("gpsExperiment3", false);
    }

    public final boolean isGpsExperiment4() {
        return this.prefs.getBoolean("gpsExperiment4", false);
    }

    public final boolean isExperimentalOpened() {
        return this.prefs.getBoolean("experimentalOpened", false);
    }

    public final boolean isMap() {
        return this.prefs.getBoolean("map", false);
    }

    public final RadarMode getMode() {
        // Stored by getValue, with Car used when no mode has been stored.
        return RadarMode.Companion.fromValue(this.prefs.getInt("mode", RadarMode.Car.getValue()));
    }

    public final boolean isNoA2dp() {
        return this.prefs.getBoolean("noA2dp", false);
    }

    public final boolean isQuickLaunchBluetooth() {
        return this.prefs.getBoolean("quickLaunchBluetooth", false);
    }

    public final String getQuickLaunchBluetoothAction() {
        // The quick-launch action strings all default to "disable" when unset.
        String string = this.prefs.getString("quickLaunchBluetoothAction", "disable");
        Intrinsics.checkNotNull(string);
        return string;
    }

    public final String getQuickLaunchBluetoothAddress() {
        String string = this.prefs.getString("quickLaunchBluetoothAddress", "");
        Intrinsics.checkNotNull(string);
        return string;
    }

    public final String getQuickLaunchBluetoothName() {
        String string = this.prefs.getString("quickLaunchBluetoothName", "");
        Intrinsics.checkNotNull(string);
        return string;
    }

    public final boolean isQuickLaunchPower() {
        return this.prefs.getBoolean("quickLaunchPower", false);
    }

    public final String getQuickLaunchBootAction() {
        String string = this.prefs.getString("quickLaunchBootAction", "disable");
        Intrinsics.checkNotNull(string);
        return string;
    }

    public final boolean isQuickLaunchBootAsked() {
        return this.prefs.getBoolean("quickLaunchBootAsked", false);
    }

    public final boolean isQuickLaunchIcon() {
        return this.prefs.getBoolean("quickLaunchIcon", false);
    }

    public final String getQuickLaunchIconAction() {
        String string = this.prefs.getString("quickLaunchIconAction", "disable");
        Intrinsics.checkNotNull(string);
        return string;
    }

    // Which optional point types are warned about, under the keys of CommonUtils.getAlertPreferenceKey.
    public final boolean getShowPost() {
        return this.prefs.getBoolean("showPost", true);
    }

    public final boolean getShowPublicTransport() {
        return this.prefs.getBoolean("showPublicTransport", true);
    }

    public final boolean getShowAmbush() {
        return this.prefs.getBoolean("showAmbush", true);
    }

    public final boolean getShowStopLine() {
        return this.prefs.getBoolean("showStopLine", true);
    }

    public final boolean getShowAllRules() {
        return this.prefs.getBoolean("showAllRules", true);
    }

    public final boolean getShowRoadSide() {
        return this.prefs.getBoolean("showRoadSide", true);
    }

    public final boolean getShowLine() {
        return this.prefs.getBoolean("showLine", true);
    }

    public final boolean getShowTunnel() {
        return this.prefs.getBoolean("showTunnel", true);
    }

    public final boolean getShowSurveillance() {
        return this.prefs.getBoolean("showSurveillance", true);
    }

    public final boolean getShowFake() {
        return this.prefs.getBoolean("showFake", true);
    }

    public final boolean getShowPaid() {
        return this.prefs.getBoolean("showPaid", true);
    }

    public final boolean getShowDontStop() {
        return this.prefs.getBoolean("showDontStop", true);
    }

    public final boolean getShowDanger() {
        return this.prefs.getBoolean("showDanger", true);
    }

    public final boolean getShowRoadWorks() {
        return this.prefs.getBoolean("showRoadWorks", true);
    }

    public final boolean getShowBadRoad() {
        return this.prefs.getBoolean("showBadRoad", true);
    }

    public final boolean getShowAccident() {
        return this.prefs.getBoolean("showAccident", true);
    }

    public final boolean getShowCrosswalk() {
        return this.prefs.getBoolean("showCrosswalk", true);
    }

    public final boolean getShowStopSign() {
        // These three keys lack the show prefix of their getters, so renaming the keys to match
        // would leave stored choices unread.
        return this.prefs.getBoolean("stopSign", true);
    }

    public final boolean getShowPossibleAmbush() {
        return this.prefs.getBoolean("possibleAmbush", true);
    }

    public final boolean getShowCrosswalkCamera() {
        return this.prefs.getBoolean("crosswalkCamera", true);
    }

    public final boolean getMobileDataAllowed() {
        // Mobile data is allowed unless false has been stored.
        return this.prefs.getBoolean("mobileDataAllowed", true);
    }

    public final boolean isBinderDisabled() {
        return this.prefs.getBoolean("binderDisabled", false);
    }

    public final long getExcludeFromDiscountTestUntil() {
        return this.prefs.getLong("excludeFromDiscountTestUntil", 0L);
    }

    public final long getDiscountEndTime() {
        return this.prefs.getLong("discountEndTime", 0L);
    }

    public final String getLastRideView() {
        // "Radar" when no view has been stored.
        String string = this.prefs.getString("lastRideView", "Radar");
        Intrinsics.checkNotNull(string);
        return string;
    }

    public final int getCachedOpenGlEs() {
        // 0 until a version has been cached.
        return this.prefs.getInt("openGlEs", 0);
    }

    public final boolean isFirstCountryChange() {
        return this.prefs.getBoolean("firstCountryChange", false);
    }

    public final boolean isCentralAsiaOverride() {
        return this.prefs.getBoolean("centralAsiaOverride", false);
    }

    public final boolean isRecordSound() {
        return this.prefs.getBoolean("recordSound", true);
    }

    public final boolean isRecordVideo() {
        return this.prefs.getBoolean("recordVideo", false);
    }

    /**
     * Holds create; the marker constructor only delegates to the no-argument one.
     */
    public static final class Factory {
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public Factory() {
        }

        public final Settings2 create(Context context) {
            Intrinsics.checkNotNullParameter(context, "c");
            // Mode 0 is MODE_PRIVATE, and Android returns one SharedPreferences object per name
            // within a process, so every Settings2 made here shares one store.
            SharedPreferences sharedPreferences = context.getSharedPreferences("SettingsPrefs", 0);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
            return new Settings2(sharedPreferences);
        }
    }

    // Main screen's keys (written by MainActivity and its dialogs).
    public final boolean needAccountUpdate() {
        return this.prefs.getBoolean("accountUpdate", true);
    }

    /**
     * One key string shared by isWhatsNewShown and its writers.
     */
    public static String whatsNewShownKey() {
        return "whatsNewShown";
    }

    public final boolean isWhatsNewShown() {
        return this.prefs.getBoolean(whatsNewShownKey(), false);
    }

    public final long finesPremiumOfferEnd() {
        return this.prefs.getLong("finesPremiumOfferEnd", 0L);
    }

    public final long finesOfferDismissTime() {
        return this.prefs.getLong("finesOfferDismissTime", 0L);
    }

    public final long getFinesPremiumEnd() {
        return this.prefs.getLong("finesPremiumEnd", 0L);
    }

    public final void markLinkOpened(String url) {
        // The key is the prefix plus the whole url; for example, url "x" uses key "linkOpened_x",
        // which isStoryRead reads.
        this.prefs.edit().putBoolean("linkOpened_" + url, true).apply();
    }

    public final boolean isStoryRead(String url) {
        // false until markLinkOpened has stored the same url.
        return this.prefs.getBoolean("linkOpened_" + url, false);
    }

    public final boolean isUpdateScheduled() {
        return this.prefs.getBoolean("updateScheduled", false);
    }

    public final long lastUpdateRequest() {
        return this.prefs.getLong("appUpdateRequest", 0L);
    }

    public final boolean isAutoStartAllowed() {
        return this.prefs.getBoolean("autoStartAllowed", false);
    }

    public final boolean shouldShowHuaweiDialog() {
        // Inverted flag: true until "huaweiDialogShown" is stored as true; the battery dialog
        // below works the same way.
        return !this.prefs.getBoolean("huaweiDialogShown", false);
    }

    public final boolean shouldShowBatteryDialog() {
        return !this.prefs.getBoolean("batteryDialogShown", false);
    }

    // ride (LocationTracker)
    public final long firstDriveTimeStamp() {
        return this.prefs.getLong("firstDriveTimeStamp", 0L);
    }

    public final int drivingCount() {
        // 0 until a count has been stored.
        return this.prefs.getInt("drivingCount", 0);
    }

    public final boolean showStartDriving() {
        return this.prefs.getBoolean("showStartDriving", true);
    }

    public final long firstRide() {
        return this.prefs.getLong("firstRide", 0L);
    }

    public final boolean isFirstRideSent() {
        return this.prefs.getBoolean("firstRideSent", false);
    }

    public final boolean needPlayRideStart() {
        return this.prefs.getBoolean("needPlayRideStart", true);
    }

    /** Centre of the loaded radar base (written by Storage.addInternetPoints). */
    public final float baseLatitude() {
        // Stored as a float and 0 until a base centre is written.
        return this.prefs.getFloat("baseCenterLatitude", 0f);
    }

    public final float baseLongitude() {
        return this.prefs.getFloat("baseCenterLongitude", 0f);
    }

    /** Last radar base update (markUpdate). */
    public final long baseUpdateTime() {
        return this.prefs.getLong("baseLastUpdate", 0L);
    }

    /** Last radar base update downloaded online (LocationTracker). */
    public final long onlineUpdateTime() {
        return this.prefs.getLong("onlineUpdateTime", 0L);
    }

    // background widget position (BackgroundWidget writes it on drop)
    public final int portraitX() {
        // Each of the four coordinates is 0 until the widget is first dropped.
        return this.prefs.getInt("backgroundXPortrait", 0);
    }

    public final int portraitY() {
        return this.prefs.getInt("backgroundYPortrait", 0);
    }

    public final int landscapeX() {
        return this.prefs.getInt("backgroundXLandscape", 0);
    }

    public final int landscapeY() {
        return this.prefs.getInt("backgroundYLandscape", 0);
    }

    // Account screen (helper account): the statistics period it shows and the stored premium end.
    public final app.ray.smartdriver.statistic.StatisticsPeriod statisticsPeriod() {
        // The stored int goes through fromValue, and 0 is used when nothing has been stored.
        return app.ray.smartdriver.statistic.StatisticsPeriod.fromValue(this.prefs.getInt("showStatisticsPeriod", 0));
    }

    public final long getPremiumEndMillis() {
        return this.prefs.getLong("premiumEndMillis", 0L);
    }

    /** The car launcher whose broadcasts LauncherReceiver accepted last ("" when none). */
    public final String getLauncherPackage() {
        String string = this.prefs.getString("launcher", "");
        // The null guard keeps the result non-null for callers.
        return string == null ? "" : string;
    }

    /** A Bluetooth device already offered for quick launch: it is not offered again. */
    public final boolean isDeviceIgnored(String address) {
        // With no stored set, the empty default makes every address count as not yet offered.
        return this.prefs.getStringSet("quickLaunchOfferedDevices", java.util.Collections.emptySet()).contains(address);
    }

    public final void addDevice(String address) {
        // The set from getStringSet must not be changed in place, so the address is added to a
        // copy. Adding an address already present leaves the set unchanged, but it is still
        // written.
        java.util.Set<String> devices = new java.util.HashSet<>(this.prefs.getStringSet("quickLaunchOfferedDevices", java.util.Collections.emptySet()));
        devices.add(address);
        this.prefs.edit().putStringSet("quickLaunchOfferedDevices", devices).apply();
    }

    /** The Play install referrer ("utm_source=...&code=..."); "" until it is known. */
    public final String getReferrer() {
        String string = this.prefs.getString("installReferrer", "");
        // The null guard keeps the result non-null for callers.
        return string == null ? "" : string;
    }

    /** Set by InstallReceiver once the referrer went to analytics. */
    public final boolean isReferrerSent() {
        return this.prefs.getBoolean("installReferrerSent", false);
    }

    /** Highest fixed point id of the loaded radar base (written by Storage.addInternetPoints). */
    public final long getLastId() {
        // 0 until a base has been loaded.
        return this.prefs.getLong("maxFixedPointId", 0L);
    }

    /** Best GPS accuracy seen (DetectorLocationListener); 0 before the first GPS fix. */
    public final float getBestGpsAccuracy() {
        // Stored as a float.
        return this.prefs.getFloat("bestGpsAccuracy", 0f);
    }

    /** Location events logged until the first GPS fix (DetectorLocationListener). */
    public final String getLocationLogBeforeFirstGps() {
        return this.prefs.getString("locationLogBeforeFirstGps", "");
    }

    // Support report (SupportDialogs)
    /** Written by Storage when a base update fails. */
    public final long getLastFailedBaseUpdate() {
        // 0 while no base update has failed.
        return this.prefs.getLong("baseLastFailedUpdate", 0L);
    }

    public final boolean isFixedSize() {
        // false unless set.
        return this.prefs.getBoolean("fixedSize", false);
    }
}
