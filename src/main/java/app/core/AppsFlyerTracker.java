/*
 * Sets up and starts AppsFlyer attribution tracking through a static companion, and does nothing
 * unless the current flavor is the radar detector. Callers use init before start: init configures
 * the shared AppsFlyerLib instance and registers ConversionListener for attribution data, then
 * start sends the launch and RequestListener logs the outcome.
 */
package app.core;

import android.content.Context;

import app.ray.smartdriver.general.Flavor;

import com.appsflyer.AppsFlyerLib;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class AppsFlyerTracker {

    public static final Companion companion = new Companion(null);

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Both init and start check this gate first, so other flavors make no SDK calls at all.
         */
        public final boolean isEnabled() {
            return Flavor.flavor.isRadarDetector();
        }

        public final void init(Context c) {
            Intrinsics.checkNotNullParameter(c, "c");
            if (!isEnabled()) {
                return;
            }
            Logger2 logger = Logger2.INSTANCE;
            String TAG = "AppsFlyer";
            logger.debug(TAG, "init");
            AppsFlyerLib appsFlyerLib = AppsFlyerLib.getInstance();
            // IMEI collection is switched off on the shared instance before init runs.
            appsFlyerLib.setCollectIMEI(false);
            // Ties attribution to the app's own user id, read from AccountIdProvider with the
            // given context.
            appsFlyerLib.setCustomerUserId(AccountIdProvider.getUserId(c));
            appsFlyerLib.init("YOUR_APPSFLYER_DEV_KEY", new ConversionListener(), c);
        }

        public final void start(Context c) {
            Intrinsics.checkNotNullParameter(c, "c");
            if (!isEnabled()) {
                return;
            }
            Logger2 logger = Logger2.INSTANCE;
            String TAG = "AppsFlyer";
            logger.debug(TAG, "start");
            // Uses the same key string as init.
            AppsFlyerLib.getInstance().start(c, "YOUR_APPSFLYER_DEV_KEY", new RequestListener());
        }
    }
}
