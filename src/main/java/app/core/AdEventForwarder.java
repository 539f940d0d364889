/*
 * Adapts ad callbacks from the AdListenerStub base to ten separately injected handlers. Each
 * overridden callback either forwards to one or two handlers or has an empty body. An error that
 * arrives as a bare code or a description is first wrapped in a zze and then sent through R0, so
 * errorReporter is reached by one path only. The handlers are fixed at construction and never
 * replaced.
 */
package app.core;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.internal.ads.zzbwy;

public class AdEventForwarder extends AdListenerStub {

    public final AdListenerBase adListener;
    public final ClickHandler clickListener;
    public final ListenerNotifier viewListener;
    public final ImpressionHandler impressionListener;
    public final CloseHandler closeListener;
    public final EventHandler eventLogger;
    public final LoadHandler loadListener;
    public final BannerHandler bannerListener;
    public final RewardHandler rewardListener;
    public final ErrorHandler errorReporter;

    public AdEventForwarder(
            AdListenerBase adListener,
            ClickHandler clickListener,
            ListenerNotifier viewListener,
            ImpressionHandler impressionListener,
            CloseHandler closeListener,
            EventHandler eventLogger,
            LoadHandler loadListener,
            BannerHandler bannerListener,
            RewardHandler rewardListener,
            ErrorHandler errorReporter
    ) {
        super();
        this.adListener = adListener;
        this.clickListener = clickListener;
        this.viewListener = viewListener;
        this.impressionListener = impressionListener;
        this.closeListener = closeListener;
        this.eventLogger = eventLogger;
        this.loadListener = loadListener;
        this.bannerListener = bannerListener;
        this.rewardListener = rewardListener;
        this.errorReporter = errorReporter;
    }

    @Override
    public final void p1(int errorCode) {
        // A bare code becomes a zze with an empty message and "undefined" as its third argument,
        // then joins the R0 path. zzl does the same with code 0 and the description as the
        // message.
        R0(new zze(errorCode, "", "undefined", null, null));
    }

    @Override
    public final void R0(zze error) {
        // errorReporter never sees the raw zze, only the result of AdErrorFactory.c(8, error).
        this.errorReporter.b(AdErrorFactory.c(8, error));
    }

    @Override
    public void zzm() {
        // Two handlers are notified in order: viewListener first, then rewardListener.
        this.viewListener.zza();
        this.rewardListener.zzb();
    }

    @Override
    public final void zzn() {
        this.impressionListener.zzb();
    }

    @Override
    public final void zzo() {
        this.closeListener.zzs();
    }

    @Override
    public final void zze() {
        // A click reaches the public adListener before clickListener's own handler runs.
        this.adListener.onAdClicked();
        this.clickListener.i0();
    }

    @Override
    public final void zzp() {
        // loadListener is notified before rewardListener, the same order as in zzm.
        this.loadListener.zzdr();
        this.rewardListener.zza();
    }

    @Override
    public final void zzf() {
        this.loadListener.zzdu(4);
    }

    @Override
    public final void zzl(String description) {
        R0(new zze(0, description, "undefined", null, null));
    }

    @Override
    public final void E3(String name, String info) {
        this.eventLogger.zzb(name, info);
    }

    @Override
    public final void c0(zze zzeVar) {
    }

    @Override
    public final void U(int webViewRendererPriority, String failedUrl) {
    }

    @Override
    public void g() {
        // bannerListener receives four distinct callbacks, from this method and from e, zzv and
        // zzx, each mapped to a different handler method.
        this.bannerListener.H0();
    }

    @Override
    public void zzu() {
    }

    @Override
    public final void w0(AdRequestInfo adRequestInfo, String adNetworkClassName) {
    }

    @Override
    public void H3(zzbwy adObject) {
    }

    @Override
    public final void a(int suggestionType) {
    }

    @Override
    public final void e() {
        this.bannerListener.zzb();
    }

    @Override
    public void zzv() {
        this.bannerListener.zza();
    }

    @Override
    public void t1(AdMetadata adMetadata) {
    }

    @Override
    public final void zzx() {
        this.bannerListener.zzc();
    }
}
