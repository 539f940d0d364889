/*
 * Signal source that, on the executor, builds a SignalResult holding the current signal only when
 * the REQUESTER_TYPE_SIGNAL value is true and the request's requester type is requester_type_2;
 * otherwise the result holds null.
 */
package app.core;

import com.google.android.gms.ads.internal.client.zzbe;
import com.google.android.gms.ads.nonagon.signalgeneration.zzv;

import java.util.concurrent.Callable;

public final class RequesterTypeSignalSource implements SignalStore {
  public final Scheduler executor;

  public final PrefsStore requestInfo;

  public RequesterTypeSignalSource(Scheduler executor, PrefsStore requestInfo, SignalParams unused) {
    super();
    this.executor = executor;
    this.requestInfo = requestInfo;
  }

  @Override
  public final int zza() {
    return 5;
  }

  @Override
  public final SignalFuture zzb() {
    final Callable callable = () -> {
      String string = null;
      // The && short-circuits, so zzv.zzc is not called when the flag value is false.
      if (((Boolean) zzbe.zzc().get(AdFeatureFlags.REQUESTER_TYPE_SIGNAL)).booleanValue() && "requester_type_2".equals(zzv.zzc(requestInfo.request))) {
        string = SignalParams.currentSignal();
      }
      return new SignalResult(string);
    };
    return executor.submit(callable);
  }
}
