/*
 * Produces the signal under key 60 that tells whether the given intent resolves to an activity on
 * this device. When the feature flag is off, the signal carries null. When it is on, the signal
 * carries true or false, and it is also false if the package lookup throws. Both outcomes are
 * returned through FutureUtils.immediate.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.gms.ads.internal.client.zzbe;
import com.google.android.gms.ads.internal.zzu;

public final class HsdpMigrationSignal implements SignalSource {
    public final Context context;
    public final Intent intent;

    public HsdpMigrationSignal(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final int getKey() {
        return 60;
    }

    @Override
    public final ResultFuture getSignal() {
        FeatureFlag flag = AdFeatureFlags.hsdpMigrationSignalEnabled;
        if (((Boolean) zzbe.zzc().a(flag)).booleanValue()) {
            boolean zIsHsdpMigrationSupported = false;
            try {
                PackageManager packageManager = this.context.getPackageManager();
                if (this.intent.resolveActivity(packageManager) != null) {
                    zIsHsdpMigrationSupported = true;
                }
            } catch (Exception e) {
                // A lookup failure is passed on with this tag and leaves the value false.
                zzu.zzo().x(e, "HsdpMigrationSignal.isHsdpMigrationSupported");
            }
            final Boolean bool = zIsHsdpMigrationSupported;
            return FutureUtils.immediate(new SignalSourceDecorator(bool));
        }
        return FutureUtils.immediate(new SignalSourceDecorator(null));
    }
}
