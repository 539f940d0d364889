/*
 * Factory that builds a new AdsServiceBundle from two providers on each get(). The stored
 * providers must really be an AdsComponentFactory and a UtilFactory, or the casts in get() throw
 * ClassCastException.
 */
package app.core;

import com.google.android.gms.ads.internal.util.zzg;

public final class SupplierPair implements Factory {
    public final Provider contextProvider;
    public final Provider dataProvider;

    public SupplierPair(Provider contextProvider, Provider dataProvider) {
        this.contextProvider = contextProvider;
        this.dataProvider = dataProvider;
    }

    @Override
    public final Object get() {
        com.google.android.gms.internal.ads.s3 component = ((AdsComponentFactory) this.contextProvider).get();
        zzg util = ((UtilFactory) this.dataProvider).get();
        return new AdsServiceBundle(component, util);
    }
}
