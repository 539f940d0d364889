/*
 * Passes the result of j9.c0() to the b3f superclass and adds no behavior of its own.
 */
package app.core;

import com.google.android.gms.internal.ads.j9;

import app.core.b3f;
import app.core.i4f;
import app.core.t5f;

public final class MobileAdsLoader extends b3f implements i4f {

    public MobileAdsLoader(final t5f accessMarker) {
        super(j9.c0());
    }
}
