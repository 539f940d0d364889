/*
 * Copies its held bundle into a target bundle under the installed adapter data key.
 */
package app.core;

import android.os.BaseBundle;
import android.os.Bundle;

public final class InstalledAdapterDataWriter implements BundleWriter
{
    public final Bundle bundle;
    
    public InstalledAdapterDataWriter(final Bundle bundle) {
        this.bundle = bundle;
    }
    
    @Override
    public final void apply(final Object o) {
        final BaseBundle bundle = this.bundle;
        final Bundle target = (Bundle)o;
        // An empty held bundle leaves the target untouched, so no empty entry is added.
        if (!bundle.isEmpty()) {
            target.putBundle("installed_adapter_data", this.bundle);
        }
    }
}
