/*
 * Marks onboarding as finished in the settings store, opens the main screen, reports the
 * completion to analytics and finishes the calling activity one second later. The static wrappers
 * on the outer class forward to the single companion instance. The two-argument wrapper and the
 * $default bridge both pass a null onboarding type.
 */
package app.ray.smartdriver.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.core.ActivityIntents;
import app.core.Settings2;
import app.ray.smartdriver.analytics.AnalyticsHelper;
import app.ray.smartdriver.main.MainActivity;

import kotlin.Pair;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class OnboardingNavigator {
    public static final Companion companion = new Companion(null);

    // Kotlin callers reach the companion's members here (OnboardingNavigator.Companion names the nested class)
    public static void completeOnboarding(Activity activity, String from) {
        companion.completeOnboarding(activity, from, null);
    }

    public static void completeOnboarding(Activity activity, String from, String onboardingType) {
        companion.completeOnboarding(activity, from, onboardingType);
    }

    public static final class Companion {
        public final void completeOnboarding(final Activity activity, String from, String onboardingType) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(from, "from");
            // The base context serves both the settings write and the analytics call, and
            // checkNotNull throws if the activity has none.
            Context context = activity.getBaseContext();
            Intrinsics.checkNotNull(context);
            // apply() writes the "onboardingDone" flag asynchronously, so a read made right after
            // this call in the same process already sees the new value.
            Settings2.get(context).edit().putBoolean("onboardingDone", true).apply();
            // The intent carries one key/value pair, with the key "from", built through the shared
            // intent helper.
            Intent main = ActivityIntents.createIntent(activity, MainActivity.class, new Pair[]{new Pair<>("from", "Онбординг")});
            activity.startActivity(main);
            AnalyticsHelper.trackOnboardingDone(context, from, onboardingType);
            // The caller is not finished at once. The no-argument Handler posts to the current
            // thread's looper, and the activity is finished 1000 ms after the main screen was
            // requested.
            new Handler().postDelayed(() -> finishActivity(activity), 1000L);
        }

        // Bit 4 of the mask marks the omitted onboarding type.
        public static /* synthetic */ void completeOnboarding$default(Companion companion, Activity activity, String str, String str2, int i, Object obj) {
            if ((i & 4) != 0) {
                str2 = null;
            }
            companion.completeOnboarding(activity, str, str2);
        }

        public static final void finishActivity(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "$activity");
            activity.finish();
        }

        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
