/*
 * Listens for Android Spatializer changes. For both availability and enabled-state events, it
 * calls AudioTrackSelector.onSpatializerStateChanged with the stored selector.
 */
package app.core;

import android.media.Spatializer;

public final class SpatializerStateListener implements Spatializer.OnSpatializerStateChangedListener {
    public final AudioTrackSelector host;

    public SpatializerStateListener(SpatializerWrapper wrapper, AudioTrackSelector selector) {
        this.host = selector;
    }

    @Override
    public final void onSpatializerAvailableChanged(Spatializer spatializer, boolean z) {
        // The new boolean is not passed on, so the selector receives only the notification.
        AudioTrackSelector.onSpatializerStateChanged(this.host);
    }

    @Override
    public final void onSpatializerEnabledChanged(Spatializer spatializer, boolean z) {
        AudioTrackSelector.onSpatializerStateChanged(this.host);
    }
}
