/*
 * Supplies a request id string. When the REQUEST_ID_FROM_AD_REQUEST flag is on, it reads
 * request_id from the JSON in prefs.request.zzx, and failing that from the JSON in
 * prefs.request.zzs.zza. If the flag is off, or neither source gives a non-empty id, it falls back
 * to a non-negative random int written in decimal.
 */
package app.core;

import android.text.TextUtils;

import com.google.android.gms.ads.internal.client.zzbc;
import com.google.android.gms.ads.internal.client.zzbe;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestIdProvider implements Factory {
    public final InstanceSource provider;

    public RequestIdProvider(InstanceSource provider) {
        this.provider = provider;
    }

    @Override
    public final Object getRequestId() {
        String requestId;
        PrefsStore prefs = ((AppInfoProvider) this.provider).get();
        // break found leaves this block with the id already chosen, skipping the random fallback.
        found: {
            if ((Boolean) zzbe.zzc().a(AdFeatureFlags.REQUEST_ID_FROM_AD_REQUEST)) {
                requestId = prefs.request.zzx;
                if (!TextUtils.isEmpty(requestId)) {
                    try {
                        // getString throws on malformed JSON or a missing key. The catch then
                        // moves on to the next source, as does an empty id.
                        requestId = new JSONObject(requestId).getString("request_id");
                        if (!TextUtils.isEmpty(requestId)) {
                            break found;
                        }
                    }
                    catch (JSONException exception) {
                        // try the next source
                    }
                }
                if (prefs.request.zzs != null) {
                    try {
                        requestId = new JSONObject(prefs.request.zzs.zza).getString("request_id");
                        if (!TextUtils.isEmpty(requestId)) {
                            break found;
                        }
                    }
                    catch (JSONException exception) {
                        // fall back to a random id
                    }
                }
            }
            // The mask clears the sign bit, so the id never starts with a minus sign. For example,
            // -5 becomes 2147483643.
            requestId = String.valueOf(zzbc.zze().nextInt() & Integer.MAX_VALUE);
        }
        RequestIdValidator.checkNotNull(requestId);
        return requestId;
    }
}
