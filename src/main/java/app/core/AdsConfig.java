/*
 * Keeps process-wide ad state in static flags and returns a fixed ad unit id and slot name for
 * each placement. The flags record whether a banner or interstitial has been shown, whether ads
 * are initialized and whether this is the first launch. The Companion holds the instance API, and
 * its getters and setters go through the static read and write methods. The static methods at the
 * end forward to the Companion. Whether ads appear is decided by the app's billing state.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;

import app.ray.billing.play.model.ProductStatus;

import com.google.android.gms.ads.AdListener;

public abstract class AdsConfig {
    /**
     * These flags are static, so every screen in the process shares them. They start false, except
     * firstLaunch, and return to their initial values in a new process.
     */
    public static boolean bannerShown;
    public static boolean interstitialShown;
    public static boolean adsInitialized;
    public static final Companion Companion = new Companion(null);
    /**
     * Starts true and is cleared by runOnFirstLaunch after its action has run.
     */
    public static boolean firstLaunch = true;
    public static final String AD_UNIT_ID;

    static {
        AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000001";
    }

    public static final boolean readInterstitialShown() {
        return interstitialShown;
    }

    public static final boolean readBannerShown() {
        return bannerShown;
    }

    public static final boolean readFirstLaunch() {
        return firstLaunch;
    }

    public static final boolean readAdsInitialized() {
        return adsInitialized;
    }

    /**
     * Apart from the initial value of firstLaunch, the four write methods are the only assignments
     * to these flags. The Companion setters and setWithTransaction call them.
     */
    public static final void writeInterstitialShown(boolean value) {
        AdsConfig.interstitialShown = value;
    }

    public static final void writeBannerShown(boolean value) {
        AdsConfig.bannerShown = value;
    }

    public static final void writeFirstLaunch(boolean value) {
        AdsConfig.firstLaunch = value;
    }

    public static final void writeAdsInitialized(boolean value) {
        AdsConfig.adsInitialized = value;
    }

    public static final class Companion {
        /**
         * Used by the static field initializer with a null marker, and delegates to the
         * no-argument constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getAccountBannerUnitId() {
            return "ca-app-pub-0000000000000000/0000000002";
        }

        /**
         * The context is only null-checked, so the name is the same for any context.
         */
        public final String getAccountBannerName(Context c) {
            Intrinsics.checkNotNullParameter(c, "c");
            return "account-banner";
        }

        public final String getAfterRideInterstitialUnitId() {
            return "ca-app-pub-0000000000000000/0000000003";
        }

        public final String getAfterRideInterstitialName(Context c) {
            Intrinsics.checkNotNullParameter(c, "c");
            return "after-ride-interstitial";
        }

        public final String getAfterRideStatBannerUnitId() {
            return "ca-app-pub-0000000000000000/0000000004";
        }

        public final String getAfterRideStatBannerName(Context c) {
            Intrinsics.checkNotNullParameter(c, "c");
            return "after-ride-stat-banner";
        }

        public final String getBaseUpdateInterstitialUnitId() {
            return "ca-app-pub-0000000000000000/0000000005";
        }

        public final String getBaseUpdateInterstitialName(Context c) {
            Intrinsics.checkNotNullParameter(c, "c");
            return "base-update-interstitial";
        }

        /**
         * Returns false whenever the billing object reports premium. The context is only
         * null-checked.
         */
        public final boolean shouldShowAds(Context c) {
            Intrinsics.checkNotNullParameter(c, "c");
            return !AppContainer.instance.getBilling().isPremium();
        }

        /**
         * Like shouldShowAds, but judges entitlement from the given product status instead of the
         * billing object's current premium flag.
         */
        public final boolean shouldShowAdsFor(Context c, ProductStatus status) {
            Intrinsics.checkNotNullParameter(c, "c");
            return !AppContainer.instance.getBilling().isPremiumEntitled(status);
        }

        /**
         * The context is passed last to AdLoggingListener, whose constructor takes name, id,
         * context, and each call builds a new listener.
         */
        public final AdListener createAdListener(Context c, String name, String id) {
            Intrinsics.checkNotNullParameter(c, "c");
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(id, "id");
            return new AdLoggingListener(name, id, c);
        }

        /**
         * These getters read through the static read methods, so they see the current static
         * value.
         */
        public final boolean isInterstitialShown() {
            return AdsConfig.readInterstitialShown();
        }

        public final boolean isBannerShown() {
            return AdsConfig.readBannerShown();
        }

        public final boolean isFirstLaunch() {
            return AdsConfig.readFirstLaunch();
        }

        public final boolean isAdsInitialized() {
            return AdsConfig.readAdsInitialized();
        }

        public final String getMainBannerUnitId() {
            return "ca-app-pub-0000000000000000/0000000006";
        }

        public final String getMainBannerName(Context c) {
            Intrinsics.checkNotNullParameter(c, "c");
            return "main-banner";
        }

        /**
         * The action runs before the flag is cleared, so if it throws, firstLaunch stays true and
         * the next call runs it again. After one run that completes, later calls do nothing.
         */
        public final void runOnFirstLaunch(kotlin.jvm.functions.Function0<kotlin.Unit> function) {
            Intrinsics.checkNotNullParameter(function, "function");
            if (isFirstLaunch()) {
                function.invoke();
                setFirstLaunch(false);
            }
        }

        /**
         * Setters overwrite without checking the old value, so setting a flag to true twice has
         * the same effect as setting it once.
         */
        public final void setInterstitialShown(boolean value) {
            AdsConfig.writeInterstitialShown(value);
        }

        public final void setBannerShown(boolean value) {
            AdsConfig.writeBannerShown(value);
        }

        public final void setFirstLaunch(boolean value) {
            AdsConfig.writeFirstLaunch(value);
        }

        public final void setAdsInitialized(boolean value) {
            AdsConfig.writeAdsInitialized(value);
        }

        public final String getSettingsBannerUnitId() {
            return "ca-app-pub-0000000000000000/0000000007";
        }

        public final String getSettingsBannerName(Context c) {
            Intrinsics.checkNotNullParameter(c, "c");
            return "settings-banner";
        }

        public Companion() {
        }
    }

    // Static forms of the companion's account banner members, for Kotlin callers (account screen).
    public static String accountBannerUnitId() { return Companion.getAccountBannerUnitId(); }
    public static String accountBannerName(Context c) { return Companion.getAccountBannerName(c); }
    // Static forms of the companion's members, for Kotlin callers (main screen).
    public static String afterRideStatBannerUnitId() { return Companion.getAfterRideStatBannerUnitId(); }
    public static String afterRideStatBannerName(Context c) { return Companion.getAfterRideStatBannerName(c); }
    public static String afterRideInterstitialUnitId() { return Companion.getAfterRideInterstitialUnitId(); }
    public static String afterRideInterstitialName(Context c) { return Companion.getAfterRideInterstitialName(c); }
    public static String baseUpdateInterstitialUnitId() { return Companion.getBaseUpdateInterstitialUnitId(); }
    public static String baseUpdateInterstitialName(Context c) { return Companion.getBaseUpdateInterstitialName(c); }
    public static String mainBannerUnitId() { return Companion.getMainBannerUnitId(); }
    public static String mainBannerName(Context c) { return Companion.getMainBannerName(c); }
    public static boolean showAds(Context c) { return Companion.shouldShowAds(c); }
    public static boolean showAdsFor(Context c, ProductStatus status) { return Companion.shouldShowAdsFor(c, status); }
    public static AdListener adListener(Context c, String name, String id) { return Companion.createAdListener(c, name, id); }
    /**
     * Forwards to runOnFirstLaunch, so the action runs only while firstLaunch is still true.
     */
    public static void onFirstLaunch(kotlin.jvm.functions.Function0<kotlin.Unit> function) { Companion.runOnFirstLaunch(function); }

    /** Set while a rewarded ad is ready (base update screen). */
    public static boolean rewardedLoaded;
    /**
     * Assigned directly. rewardedLoaded has no read method and no Companion accessor, so callers
     * read the field itself.
     */
    public static void setRewardedLoaded(boolean value) { rewardedLoaded = value; }
    /** Takes this session's interstitial slot for [action] and runs it. */
    public static void setWithTransaction(kotlin.jvm.functions.Function0<kotlin.Unit> action) { writeInterstitialShown(true); action.invoke(); }
    public static String settingsBannerUnitId() { return Companion.getSettingsBannerUnitId(); }
    public static String settingsBannerName(Context c) { return Companion.getSettingsBannerName(c); }
}
