/*
 * Reports an ad slot's lifecycle callbacks to the debug log under the "Adv" tag, with the slot
 * name in each message. Impressions and opens are also sent to analytics with the slot name and
 * id, while clicks, closes, loads and load failures are only logged. Each override calls the
 * superclass method first.
 */
package app.core;

import android.content.Context;

import app.ray.smartdriver.analytics.AnalyticsHelper;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class AdLoggingListener extends AdListener {
    public final String name;
    public final String id;
    public final Context context;

    public AdLoggingListener(String name, String id, Context context) {
        this.name = name;
        this.id = id;
        this.context = context;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        Logger2.debug("Adv", "clicked " + this.name);
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        Logger2.debug("Adv", "closed " + this.name);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // Rejects a null error before anything is logged or passed to the superclass.
        Intrinsics.checkNotNullParameter(error, "p0");
        super.onAdFailedToLoad(error);
        Logger2.debug("Adv", "failed to load " + this.name + " " + error.getCode() + ": " + error.getMessage());
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        Logger2.debug("Adv", "impression " + this.name);
        // Impressions are the only event that hands the context to analytics.
        AnalyticsHelper.logAdImpression(this.context, this.name, this.id);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Logger2.debug("Adv", "complete load " + this.name);
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        Logger2.debug("Adv", "open " + this.name);
        AnalyticsHelper.logAdOpened(this.name, this.id);
    }
}
