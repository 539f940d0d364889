/*
 * Relays rewarded-ad events from several listener interfaces to seven callback slots, each held in
 * an AtomicReference and replaced through its setter. Every event method except onAdRequested
 * first reads delegate. If a relay is set there, the whole event goes to it and this instance
 * dispatches nothing, so along a chain of delegates only the last relay reaches its slots.
 * Otherwise the event becomes one or more actions, each handed to ListenerDispatcher with the slot
 * it targets, in a fixed order.
 */
package app.core;

import com.google.android.gms.ads.internal.client.zzdr;
import com.google.android.gms.ads.internal.client.zzu;
import com.google.android.gms.ads.rewarded.OnAdMetadataChangedListener;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Forwards ad events to the registered listeners, or to the delegate relay once one is set.
 */
public final class RewardedAdEventRelay implements OnAdMetadataChangedListener, RewardEventListener, AdEventListener2, AdImpressionListener, AdLifecycleListener, AdLoadListener, ChainedListener, AdFailureListener {

    /**
     * Receives only metadata-change events.
     */
    public final AtomicReference metadataListener = new AtomicReference<>();

    /**
     * Receives load success and both load-failure actions.
     */
    public final AtomicReference secondaryListener = new AtomicReference<>();

    /**
     * Receives rewards, impressions, clicks, both show-failure actions, and the closed and
     * dismissed callbacks.
     */
    public final AtomicReference primaryListener = new AtomicReference<>();

    /**
     * Receives rewards, load-failure codes, clicks, and the open, start, complete, close and load
     * callbacks.
     */
    public final AtomicReference tertiaryListener = new AtomicReference<>();

    /**
     * This slot and rewardItemListener both receive the reward together with its tag and payload
     * strings.
     */
    public final AtomicReference rewardDataListener = new AtomicReference<>();

    public final AtomicReference rewardItemListener = new AtomicReference<>();

    /**
     * Receives only paid events.
     */
    public final AtomicReference clientEventListener = new AtomicReference<>();

    /**
     * A plain field that each event method copies into a local once, so the null check and the
     * forwarding call see the same relay.
     */
    public RewardedAdEventRelay delegate = null;

    public final RelayAdapter adapter;

    public RewardedAdEventRelay(RelayAdapter adapter) {
        this.adapter = adapter;
    }

    public final void setTertiaryListener(TertiaryAdCallback callback) {
        this.tertiaryListener.set(callback);
    }

    @Override
    public final void onRewarded(RewardPayload reward, String tag, String payload) {
        RewardedAdEventRelay relay = this.delegate;
        if (relay != null) {
            relay.onRewarded(reward, tag, payload);
            return;
        }
        ListenerDispatcher.dispatch(this.primaryListener, new PrimaryRewardAction(reward));
        ListenerDispatcher.dispatch(this.rewardDataListener, new RewardDataAction(reward, tag, payload));
        ListenerDispatcher.dispatch(this.tertiaryListener, new TertiaryRewardAction(reward));
        ListenerDispatcher.dispatch(this.rewardItemListener, new RewardItemAction(reward, tag, payload));
    }

    public final void setRewardItemListener(RewardItemCallback callback) {
        this.rewardItemListener.set(callback);
    }

    public final void setRewardDataListener(RewardDataCallback callback) {
        this.rewardDataListener.set(callback);
    }

    @Override
    public final void onPaidEvent(zzu event) {
        RewardedAdEventRelay relay = this.delegate;
        if (relay != null) {
            relay.onPaidEvent(event);
            return;
        }
        ListenerDispatcher.dispatch(this.clientEventListener, new PaidEventAction(event));
    }

    @Override
    public final void setDelegate(ChainedListener next) {
        // The cast means any ChainedListener that is not a RewardedAdEventRelay throws
        // ClassCastException; passing null clears the delegate and restores local dispatch.
        this.delegate = (RewardedAdEventRelay) next;
    }

    @Override
    public final void onAdFailedToShow(com.google.android.gms.ads.internal.client.zze error) {
        RewardedAdEventRelay relay = this.delegate;
        if (relay != null) {
            relay.onAdFailedToShow(error);
            return;
        }
        // The primary slot gets two separate actions for the same error, the error action before
        // the failure action.
        ListenerDispatcher.dispatch(this.primaryListener, new ShowErrorAction(error));
        ListenerDispatcher.dispatch(this.primaryListener, new ShowFailureAction(error));
    }

    @Override
    public final void onAdImpression() {
        RewardedAdEventRelay relay = this.delegate;
        if (relay != null) {
            relay.onAdImpression();
            return;
        }
        ListenerDispatcher.dispatch(this.primaryListener, listener -> ((PrimaryAdCallback) listener).onImpression());
    }

    /**
     * Does nothing, not even forwarding, so a set delegate never sees this event.
     */
    @Override
    public final void onAdRequested() {
    }

    public final void setMetadataListener(OnAdMetadataChangedListener listener) {
        this.metadataListener.set(listener);
    }

    @Override
    public final void onAdMetadataChanged() {
        RewardedAdEventRelay relay = this.delegate;
        if (relay != null) {
            relay.onAdMetadataChanged();
            return;
        }
        ListenerDispatcher.dispatch(this.metadataListener, listener -> ((OnAdMetadataChangedListener) listener).onAdMetadataChanged());
    }

    public final void setClientEventListener(zzdr listener) {
        this.clientEventListener.set(listener);
    }

    public final void setPrimaryListener(PrimaryAdCallback callback) {
        this.primaryListener.set(callback);
    }

    @Override
    public final void onAdFailedToLoad(com.google.android.gms.ads.internal.client.zze error) {
        RewardedAdEventRelay relay = this.delegate;
        if (relay != null) {
            relay.onAdFailedToLoad(error);
            return;
        }
        // The code is read once from error.zza. The same value goes to the secondary and tertiary
        // code actions, after the secondary slot has received the full error.
        int errorCode = error.zza;
        ListenerDispatcher.dispatch(this.secondaryListener, new LoadErrorAction(error));
        ListenerDispatcher.dispatch(this.secondaryListener, new LoadErrorCodeAction(errorCode));
        ListenerDispatcher.dispatch(this.tertiaryListener, new TertiaryErrorCodeAction(errorCode));
    }

    public final void setSecondaryListener(SecondaryAdCallback callback) {
        this.secondaryListener.set(callback);
    }

    @Override
    public final void onAdClicked() {
        RewardedAdEventRelay relay = this.delegate;
        if (relay != null) {
            relay.onAdClicked();
            return;
        }
        // The adapter records the click before any listener is told, and only on the relay that
        // ends up handling the event.
        adapter.recordClick();
        ListenerDispatcher.dispatch(this.primaryListener, listener -> ((PrimaryAdCallback) listener).onClicked());
        ListenerDispatcher.dispatch(this.tertiaryListener, listener -> ((TertiaryAdCallback) listener).onClicked());
    }

    @Override
    public final void onAdOpened() {
        RewardedAdEventRelay relay = this.delegate;
        if (relay != null) {
            relay.onAdOpened();
            return;
        }
        ListenerDispatcher.dispatch(this.tertiaryListener, listener -> ((TertiaryAdCallback) listener).onOpened());
    }

    @Override
    public final void onAdClosed() {
        RewardedAdEventRelay relay = this.delegate;
        if (relay != null) {
            relay.onAdClosed();
            return;
        }
        // Primary hears onClosed, then tertiary hears onClosed, then primary hears onDismissed, so
        // a primary callback sees the close before the dismissal.
        ListenerDispatcher.dispatch(this.primaryListener, listener -> ((PrimaryAdCallback) listener).onClosed());
        ListenerDispatcher.dispatch(this.tertiaryListener, listener -> ((TertiaryAdCallback) listener).onClosed());
        ListenerDispatcher.dispatch(this.primaryListener, listener -> ((PrimaryAdCallback) listener).onDismissed());
    }

    @Override
    public final void onAdStarted() {
        RewardedAdEventRelay relay = this.delegate;
        if (relay != null) {
            relay.onAdStarted();
            return;
        }
        ListenerDispatcher.dispatch(this.tertiaryListener, listener -> ((TertiaryAdCallback) listener).onStarted());
    }

    @Override
    public final void onAdCompleted() {
        RewardedAdEventRelay relay = this.delegate;
        if (relay != null) {
            relay.onAdCompleted();
            return;
        }
        ListenerDispatcher.dispatch(this.tertiaryListener, listener -> ((TertiaryAdCallback) listener).onCompleted());
    }

    @Override
    public final void onAdLoaded() {
        RewardedAdEventRelay relay = this.delegate;
        if (relay != null) {
            relay.onAdLoaded();
            return;
        }
        // The secondary slot hears the load before the tertiary slot.
        ListenerDispatcher.dispatch(this.secondaryListener, listener -> ((SecondaryAdCallback) listener).onLoaded());
        ListenerDispatcher.dispatch(this.tertiaryListener, listener -> ((TertiaryAdCallback) listener).onLoaded());
    }
}
