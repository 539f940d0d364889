/*
 * A Runnable that calls zzh on whatever zzcbn.H returns for the target, and does nothing when that
 * is null.
 */
package app.core;

import com.google.android.gms.internal.ads.zzcbn;

public final class ZzcbnNotifier implements Runnable {

    public final zzcbn target;

    public ZzcbnNotifier(zzcbn target) {
        this.target = target;
    }

    @Override
    public final void run() {
        zzcbn target = this.target;
        if (zzcbn.H(target) != null) {
            zzcbn.H(target).zzh();
        }
    }
}
