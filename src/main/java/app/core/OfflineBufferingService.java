package app.core;

import android.content.Intent;
import android.os.IInterface;

import com.google.android.gms.ads.internal.offline.buffering.zza;

/**
 * IInterface for delivering intents, permission results, and buffer or string results for a
 * request payload.
 */
public interface OfflineBufferingService extends IInterface {
    void handleIntent(Intent intent);

    void sendPermissionResults(String[] strArr, int[] iArr, RequestPayload requestPayload);

    void sendBufferResult(RequestPayload requestPayload, zza data);

    void sendStringResult(RequestPayload requestPayload, String str, String str2);

    void onBufferError(RequestPayload requestPayload);

    void onStop();
}
