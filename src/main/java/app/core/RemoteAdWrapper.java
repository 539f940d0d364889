/*
 * Forwards ad operations to a MediationAdapter and turns any Throwable they raise, including
 * unchecked exceptions and errors, into a zzfhj, so callers catch one checked type. Context
 * arguments go through DynamicWrapper.wrap before the call, and the view from getAdView comes back
 * through DynamicWrapper.unwrap; every other argument and result passes through unchanged. The
 * wrapper keeps no state besides the delegate, so call order and threading follow whatever the
 * delegate requires.
 */
package app.core;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.internal.client.zzeb;
import com.google.android.gms.ads.internal.client.zzm;
import com.google.android.gms.ads.internal.client.zzs;
import com.google.android.gms.internal.ads.zzbfr;
import com.google.android.gms.internal.ads.zzbrz;
import com.google.android.gms.internal.ads.zzfhj;

import java.util.List;

public final class RemoteAdWrapper {
    /**
     * Set once in the constructor and used by every method; a null delegate surfaces as a zzfhj
     * wrapping the NullPointerException.
     */
    public final MediationAdapter delegate;

    public RemoteAdWrapper(MediationAdapter ad) {
        this.delegate = ad;
    }

    /**
     * A failure is never swallowed; the caught throwable is handed to the zzfhj constructor and
     * rethrown.
     */
    public final void setMuted(boolean muted) throws zzfhj {
        try {
            delegate.setMuted(muted);
        } catch (Throwable t) {
            throw new zzfhj(t);
        }
    }

    /**
     * The wrap call sits inside the try, so a failure while wrapping the context is also reported
     * as a zzfhj.
     */
    public final void initialize(Context context) throws zzfhj {
        try {
            delegate.initialize(DynamicWrapper.wrap(context));
        } catch (Throwable t) {
            throw new zzfhj(t);
        }
    }

    public final void destroy() throws zzfhj {
        try {
            delegate.destroy();
        } catch (Throwable t) {
            throw new zzfhj(t);
        }
    }

    /**
     * pause and resume take the context again rather than reusing the one given to initialize,
     * since nothing here stores it.
     */
    public final void pause(Context context) throws zzfhj {
        try {
            delegate.pause(DynamicWrapper.wrap(context));
        } catch (Throwable t) {
            throw new zzfhj(t);
        }
    }

    public final void resume(Context context) throws zzfhj {
        try {
            delegate.resume(DynamicWrapper.wrap(context));
        } catch (Throwable t) {
            throw new zzfhj(t);
        }
    }

    public final void showAd() throws zzfhj {
        try {
            delegate.showAd();
        } catch (Throwable t) {
            throw new zzfhj(t);
        }
    }

    /**
     * The flag is returned as the delegate gives it; a failing call throws instead of reporting
     * false.
     */
    public final boolean isLoading() throws zzfhj {
        try {
            return delegate.isLoading();
        } catch (Throwable t) {
            throw new zzfhj(t);
        }
    }

    public final boolean isReady() throws zzfhj {
        try {
            return delegate.isReady();
        } catch (Throwable t) {
            throw new zzfhj(t);
        }
    }

    public final VideoControllerDelegate getVideoController() throws zzfhj {
        try {
            return delegate.getVideoController();
        } catch (Throwable t) {
            throw new zzfhj(t);
        }
    }

    public final AdMetadataInfo getAdMetadata() throws zzfhj {
        try {
            return delegate.getAdMetadata();
        } catch (Throwable t) {
            throw new zzfhj(t);
        }
    }

    /**
     * The cast sits inside the try, so a result that is not a View throws a zzfhj wrapping the
     * ClassCastException, while a null result is returned as null.
     */
    public final View getAdView() throws zzfhj {
        try {
            // приводим объект к View через DynamicWrapper.unwrap(...)
            return (View) DynamicWrapper.unwrap(delegate.getAdView());
        } catch (Throwable t) {
            throw new zzfhj(t);
        }
    }

    /**
     * Returns the delegate's zzeb as is; unlike getAdView, the result is not unwrapped.
     */
    public final zzeb getAdSize() throws zzfhj {
        try {
            return delegate.getAdSize();
        } catch (Throwable t) {
            throw new zzfhj(t);
        }
    }

    public final AppEventListenerDelegate getAppEventListener() throws zzfhj {
        try {
            return delegate.getAppEventListener();
        } catch (Throwable t) {
            throw new zzfhj(t);
        }
    }

    public final AdEvent getNativeAd() throws zzfhj {
        try {
            return delegate.getNativeAd();
        } catch (Throwable t) {
            throw new zzfhj(t);
        }
    }

    /**
     * getAdDetails and getRewardDetails both return a zzbrz but call different delegate methods.
     */
    public final zzbrz getAdDetails() throws zzfhj {
        try {
            return delegate.getAdDetails();
        } catch (Throwable t) {
            throw new zzfhj(t);
        }
    }

    public final zzbrz getRewardDetails() throws zzfhj {
        try {
            return delegate.getRewardDetails();
        } catch (Throwable t) {
            throw new zzfhj(t);
        }
    }

    /**
     * Takes no context, unlike the loading calls below.
     */
    public final void refresh() throws zzfhj {
        try {
            delegate.refresh();
        } catch (Throwable t) {
            throw new zzfhj(t);
        }
    }

    /**
     * Only the context is wrapped; the request, ad unit, listener and version string reach the
     * delegate unchanged.
     */
    public final void loadAd(Context context, zzm request, String adUnit, MediationListener listener, String versionString) throws zzfhj {
        try {
            delegate.loadAd(DynamicWrapper.wrap(context), request, adUnit, listener, versionString);
        } catch (Throwable t) {
            throw new zzfhj(t);
        }
    }

    /**
     * The list is passed on as given, without copying or checking its elements.
     */
    public final void loadNativeAd(Context context, AdOptions options, List list) throws zzfhj {
        try {
            delegate.loadNativeAd(DynamicWrapper.wrap(context), options, list);
        } catch (Throwable t) {
            throw new zzfhj(t);
        }
    }

    public final void loadAdBatch(Context context, MediationListener listener, List list) throws zzfhj {
        try {
            delegate.loadAdBatch(DynamicWrapper.wrap(context), listener, list);
        } catch (Throwable t) {
            throw new zzfhj(t);
        }
    }

    /**
     * The only call here that takes a request and an ad unit but no context, so nothing is
     * wrapped.
     */
    public final void setAdUnitId(zzm request, String adUnit) throws zzfhj {
        try {
            delegate.setAdUnitId(request, adUnit);
        } catch (Throwable t) {
            throw new zzfhj(t);
        }
    }

    public final void loadInterstitial(Context context, zzm request, String adUnit, AdapterWrapper listener) throws zzfhj {
        try {
            delegate.loadInterstitial(DynamicWrapper.wrap(context), request, adUnit, listener);
        } catch (Throwable t) {
            throw new zzfhj(t);
        }
    }

    /**
     * loadBannerAd and loadBannerCallback take the same six arguments in the same order and differ
     * only in the delegate method they reach.
     */
    public final void loadBannerAd(Context context, zzs adSize, zzm request, String adUnit, String versionString, AdapterWrapper listener) throws zzfhj {
        try {
            delegate.loadBannerAd(DynamicWrapper.wrap(context), adSize, request, adUnit, versionString, listener);
        } catch (Throwable t) {
            throw new zzfhj(t);
        }
    }

    public final void loadBannerCallback(Context context, zzs adSize, zzm request, String adUnit, String versionString, AdapterWrapper listener) throws zzfhj {
        try {
            delegate.loadBannerCallback(DynamicWrapper.wrap(context), adSize, request, adUnit, versionString, listener);
        } catch (Throwable t) {
            throw new zzfhj(t);
        }
    }

    /**
     * The extra string sits between the ad unit and the listener, matching the delegate's
     * parameter order.
     */
    public final void loadRewardedAd(Context context, zzm request, String adUnit, String extra, AdapterWrapper listener) throws zzfhj {
        try {
            delegate.loadRewardedAd(DynamicWrapper.wrap(context), request, adUnit, extra, listener);
        } catch (Throwable t) {
            throw new zzfhj(t);
        }
    }

    /**
     * Forwards seven arguments, with info and list last, after the listener.
     */
    public final void loadMultipleAds(Context context, zzm request, String adUnit, String extra, AdapterWrapper listener, zzbfr info, List list) throws zzfhj {
        try {
            delegate.loadMultipleAds(DynamicWrapper.wrap(context), request, adUnit, extra, listener, info, list);
        } catch (Throwable t) {
            throw new zzfhj(t);
        }
    }

    public final void loadAppOpenAd(Context context, zzm request, String adUnit, AdapterWrapper listener) throws zzfhj {
        try {
            delegate.loadAppOpenAd(DynamicWrapper.wrap(context), request, adUnit, listener);
        } catch (Throwable t) {
            throw new zzfhj(t);
        }
    }

    public final void loadRewardedInterstitialAd(Context context, zzm request, String adUnit, AdapterWrapper listener) throws zzfhj {
        try {
            delegate.loadRewardedInterstitialAd(DynamicWrapper.wrap(context), request, adUnit, listener);
        } catch (Throwable t) {
            throw new zzfhj(t);
        }
    }

    /**
     * Passes the wrapped context on its own, separately from initialize and the load calls.
     */
    public final void setContext(Context context) throws zzfhj {
        try {
            delegate.setContext(DynamicWrapper.wrap(context));
        } catch (Throwable t) {
            throw new zzfhj(t);
        }
    }

    /**
     * start and stop forward with no arguments and return nothing, so only a thrown failure
     * reaches the caller.
     */
    public final void start() throws zzfhj {
        try {
            delegate.start();
        } catch (Throwable t) {
            throw new zzfhj(t);
        }
    }

    public final void stop() throws zzfhj {
        try {
            delegate.stop();
        } catch (Throwable t) {
            throw new zzfhj(t);
        }
    }
}
