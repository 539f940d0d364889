/*
 * Reads referral and promo state stored in the app-private preferences file named ReferralPrefs.
 * Companion.from opens that file and wraps it, and the getters read fixed keys held in static
 * fields with type-specific defaults. Writes go through openEditor using the same keys, which the
 * Companion accessors expose.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each instance only wraps the SharedPreferences it is given, so two instances over the same file
 * see the same data.
 */
public final class ReferralPrefs {
    public final SharedPreferences prefs;
    public static final int cacheSize = 8;
    /**
     * The key fields are static and not final, so every getter and Companion accessor uses
     * whatever value the field holds when it is called.
     */
    public static String promoCodeKey = "promoCode";
    public static String accountPromoCodeKey = "accountPromoCode";
    public static String invitePromoCodeKey = "invitePromoCode";
    public static String invitePromoCodeMarketingKey = "invitePromoCodeMarketing";
    public static String invitePromoCodeRideKey = "invitePromoCodeRide";
    public static String freePremiumEndTimeKey = "freePremiumEndTime";
    public static String lastProgressNotificationSeenTimeKey = "lastProgressNotificationSeenTime";
    public static String lastEndNotificationSeenTimeKey = "lastEndNotificationSeenTime";
    public static String saleKey = "sale";
    public static String invitesKey = "invites";
    public static String ridesKey = "rides";
    public static String showAutoActivationKey = "showAutoActivation";
    public static String lastStatusUpdateKey = "lastStatusUpdate";
    public static String testRidesShiftKey = "testRidesShift";
    public static String testPremiumEndTimeKey = "testPremiumEndTime";
    public static String testPremiumEndTimeShiftKey = "testPremiumEndTimeShift";
    public static String showRulesChangeKey = "showRulesChange";
    public static String copyOrShareClickedOnMainKey = "copyOrShareClickedOnMain";
    public static String closeClickedOnMainFirstTimeKey = "closeClickedOnMainFirstTime";
    public static String closeClickedOnMainSecondTimeKey = "closeClickedOnMainSecondTime";
    public static final Companion Companion = new Companion(null);

    /** The one way to the referral preferences. */
    public static ReferralPrefs from(Context c) {
        return Companion.from(c);
    }

    /**
     * The constructor rejects null prefs with Kotlin's null-check exception.
     */
    public ReferralPrefs(SharedPreferences prefs) {
        Intrinsics.checkNotNullParameter(prefs, "prefs");
        this.prefs = prefs;
    }

    public final String getPromoCode() {
        // A missing key yields the default "", so a user who was never given a code reads an empty
        // string rather than null. checkNotNull guards against the platform's nullable return
        // type.
        String string = this.prefs.getString(promoCodeKey, "");
        Intrinsics.checkNotNull(string);
        return string;
    }

    public final String getAccountPromoCode() {
        String string = this.prefs.getString(accountPromoCodeKey, "");
        Intrinsics.checkNotNull(string);
        return string;
    }

    public final String getInvitePromoCode() {
        String string = this.prefs.getString(invitePromoCodeKey, "");
        Intrinsics.checkNotNull(string);
        return string;
    }

    public final String getInvitePromoCodeMarketing() {
        String string = this.prefs.getString(invitePromoCodeMarketingKey, "");
        Intrinsics.checkNotNull(string);
        return string;
    }

    public final boolean getInvitePromoCodeRide() {
        // Boolean flags default to false when the key was never written.
        return this.prefs.getBoolean(invitePromoCodeRideKey, false);
    }

    public final long getFreePremiumEndTime() {
        // Long values default to 0L, so a missing entry cannot be told apart from a stored 0.
        return this.prefs.getLong(freePremiumEndTimeKey, 0L);
    }

    public final long getLastEndNotificationSeenTime() {
        return this.prefs.getLong(lastEndNotificationSeenTimeKey, 0L);
    }

    public final long getSale() {
        return this.prefs.getLong(saleKey, 0L);
    }

    public final long getInvites() {
        return this.prefs.getLong(invitesKey, 0L);
    }

    public final long getRides() {
        return this.prefs.getLong(ridesKey, 0L);
    }

    public final boolean getShowAutoActivation() {
        return this.prefs.getBoolean(showAutoActivationKey, false);
    }

    public final long getLastStatusUpdate() {
        return this.prefs.getLong(lastStatusUpdateKey, 0L);
    }

    public final boolean getCopyOrShareClickedOnMain() {
        return this.prefs.getBoolean(copyOrShareClickedOnMainKey, false);
    }

    public final long getCloseClickedOnMainFirstTime() {
        return this.prefs.getLong(closeClickedOnMainFirstTimeKey, 0L);
    }

    public final boolean getCloseClickedOnMainSecondTime() {
        return this.prefs.getBoolean(closeClickedOnMainSecondTimeKey, false);
    }

    public final SharedPreferences.Editor openEditor() {
        // The editor writes nothing until the caller calls commit or apply on it, and keys written
        // through it must match the key fields above for the getters to see them.
        SharedPreferences.Editor edit = this.prefs.edit();
        Intrinsics.checkNotNullExpressionValue(edit, "edit(...)");
        return edit;
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * This overload exists only so the static Companion field can be created with a null
         * marker, and it delegates to the no-argument constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final ReferralPrefs from(Context c) {
            Intrinsics.checkNotNullParameter(c, "c");
            // Mode 0 is MODE_PRIVATE. Any Context of the app opens the same named file.
            SharedPreferences sharedPreferences = c.getSharedPreferences("ReferralPrefs", 0);
            Intrinsics.checkNotNull(sharedPreferences);
            return new ReferralPrefs(sharedPreferences);
        }

        /**
         * These accessors return the current static key values, so writers can use the same keys
         * the getters read.
         */
        public final String getPromoCodeKey() {
            return ReferralPrefs.promoCodeKey;
        }

        public final String getAccountPromoCodeKey() {
            return ReferralPrefs.accountPromoCodeKey;
        }

        public final String getInvitePromoCodeKey() {
            return ReferralPrefs.invitePromoCodeKey;
        }

        public final String getInvitePromoCodeMarketingKey() {
            return ReferralPrefs.invitePromoCodeMarketingKey;
        }

        public final String getInvitePromoCodeRideKey() {
            return ReferralPrefs.invitePromoCodeRideKey;
        }

        public final String getFreePremiumEndTimeKey() {
            return ReferralPrefs.freePremiumEndTimeKey;
        }

        public final String getLastEndNotificationSeenTimeKey() {
            return ReferralPrefs.lastEndNotificationSeenTimeKey;
        }

        public final String getSaleKey() {
            return ReferralPrefs.saleKey;
        }

        public final String getInvitesKey() {
            return ReferralPrefs.invitesKey;
        }

        public final String getRidesKey() {
            return ReferralPrefs.ridesKey;
        }

        public final String getShowAutoActivationKey() {
            return ReferralPrefs.showAutoActivationKey;
        }

        public final String getLastStatusUpdateKey() {
            return ReferralPrefs.lastStatusUpdateKey;
        }

        public final String getCopyOrShareClickedOnMainKey() {
            return ReferralPrefs.copyOrShareClickedOnMainKey;
        }

        public final String getCloseClickedOnMainFirstTimeKey() {
            return ReferralPrefs.closeClickedOnMainFirstTimeKey;
        }

        public final String getCloseClickedOnMainSecondTimeKey() {
            return ReferralPrefs.closeClickedOnMainSecondTimeKey;
        }
    }
}
