/*
 * Adapter whose a() passes the listener captured at construction to the target's A method.
 */
package app.core;

public final class ClickAdapter implements com.google.android.gms.internal.ads.w {
    public final com.google.android.gms.internal.ads.p1 listener;

    public ClickAdapter(com.google.android.gms.internal.ads.p1 listener) {
        this.listener = listener;
    }

    @Override
    public final void a(com.google.android.gms.internal.ads.r2 target) {
        target.A(this.listener);
    }
}
