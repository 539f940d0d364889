/*
 * Runnable that, when run, passes its stored AdsTarget to m on the object returned by zzu.zzy().
 */
package app.core;

import com.google.android.gms.ads.internal.zzu;

public final class AdsInternalRunnable implements Runnable {
    public final AdsTarget target;

    public AdsInternalRunnable(AdsTarget target) {
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        zzu.zzy().m(this.target);
    }
}
