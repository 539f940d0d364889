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

/**
 * Typed reads of the settings file, where each getter returns its default when the key is absent.
 * A key stored with another type makes SharedPreferences throw ClassCastException.
 */
public final class Settings2 {
    public static final Factory Companion = new Factory(null);
    public static final int $stable;
    public final SharedPreferences prefs;

    static {
        $stable = 8;
    }

    /**
     * Throws on a null prefs before the field is assigned.
     */
    public Settings2(SharedPreferences prefs) {
        Intrinsics.checkNotNullParameter(prefs, "prefs");
        this.prefs = prefs;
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

    public final ShowVote getShowVote() {
        // ShowVote, ShowWidget and BackgroundWidgetSize are stored by ordinal, so reordering their
        // constants changes what saved values mean. The other enums store getValue().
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
        return this.prefs.getInt("soundVolume", 100);
    }

    public final SpeedCameraOptions getSpeedExceedCamera() {
        // Reads go through each enum's fromValue, so the stored int must be one that fromValue
        // accepts.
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
        return this.prefs.getInt("videoQuality", 480);
    }

    public final int getVideoStorageLimit() {
        return this.prefs.getInt("videoStorageLimit", 1);
    }

    public final String getVideoStoragePath() {
        // The check throws if null comes back, so callers always get a non-null string. The
        // default is the empty string.
        String string = this.prefs.getString("videoStoragePath", "");
        Intrinsics.checkNotNull(string);
        return string;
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
        return this.prefs.getString("fcmTokenToSend", "");
    }

    /** When the radar base was last loaded (Storage.addInternetPoints writes it). */
    public final long getBaseTimestamp() {
        return this.prefs.getLong("baseTimestamp", 0L);
    }

    public final String getAdvTexkomLogoPath() {
        return this.prefs.getString("advTexkomLogoDownloaded", "");
    }

    public final String getDiscountLogoPath() {
        return this.prefs.getString("discountLogoDownloaded", "");
    }

    public final String getStoryLogoPath(String imageName) {
        return this.prefs.getString(storyFileName(imageName), "");
    }

    /** File name of a story logo in the cache, also its key here. */
    public static String storyFileName(String imageName) {
        return "story_" + imageName;
    }

    public final int getWarningDistance() {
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
        // Without premium, the stored choice is ignored and Off is returned. The context argument
        // is only null-checked.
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
        return AppContainer.instance.getBilling().isPremium();
    }

    // Any purchase type held now
    public final boolean hasAnyPurchase() {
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
        // Each call returns a fresh editor, and its changes take effect only after apply() or
        // commit().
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
        return RadarMode.Companion.fromValue(this.prefs.getInt("mode", RadarMode.Car.getValue()));
    }

    public final boolean isNoA2dp() {
        return this.prefs.getBoolean("noA2dp", false);
    }

    public final boolean isQuickLaunchBluetooth() {
        return this.prefs.getBoolean("quickLaunchBluetooth", false);
    }

    public final String getQuickLaunchBluetoothAction() {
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
        return this.prefs.getBoolean("stopSign", true);
    }

    public final boolean getShowPossibleAmbush() {
        return this.prefs.getBoolean("possibleAmbush", true);
    }

    public final boolean getShowCrosswalkCamera() {
        return this.prefs.getBoolean("crosswalkCamera", true);
    }

    public final boolean getMobileDataAllowed() {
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
        String string = this.prefs.getString("lastRideView", "Radar");
        Intrinsics.checkNotNull(string);
        return string;
    }

    public final int getCachedOpenGlEs() {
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

    public static final class Factory {
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public Factory() {
        }

        public final Settings2 create(Context context) {
            Intrinsics.checkNotNullParameter(context, "c");
            // Mode 0 is Context.MODE_PRIVATE. Every instance built here reads the same
            // SettingsPrefs file.
            SharedPreferences sharedPreferences = context.getSharedPreferences("SettingsPrefs", 0);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
            return new Settings2(sharedPreferences);
        }
    }
}
