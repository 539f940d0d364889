/*
 * Implements the o7b cache hooks without caching anything. k does nothing. u derives a key from
 * the string, notifies the listener held in c if one is set and the key is non-null, logs, passes
 * noop messages to l, and always returns false.
 */
package app.core;

import com.google.android.gms.ads.internal.util.client.zzf;
import com.google.android.gms.ads.internal.util.client.zzm;

import app.core.o7b;
import app.core.y5b;

public final class VideoStreamNoopCache extends o7b {
    public VideoStreamNoopCache(y5b videoStreamCacheListener) {
        super(videoStreamCacheListener);
    }

    @Override
    public final void k() {
    }

    @Override
    public final boolean u(String str) {
        String cacheKey = zzf.zzf(str);
        y5b videoStreamCacheListener = (y5b) c.get();
        if (videoStreamCacheListener != null && cacheKey != null) {
            videoStreamCacheListener.g(cacheKey, this);
        }
        zzm.zzj("VideoStreamNoopCache is doing nothing.");
        l(str, cacheKey, "noop", "Noop cache is a noop.");
        return false;
    }
}
