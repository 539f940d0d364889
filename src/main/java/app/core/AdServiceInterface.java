/*
 * Binder interface for an ad service that creates ad loaders, loads ads and sets the ad request.
 * It also pauses and resumes single ads, and starts, stops, refreshes or cancels ad batches passed
 * as a List. Loads report through an AdLoadCallback, and each batch call reports through a
 * StringListCallback. Extending IInterface lets implementations hand out their IBinder.
 */
package app.core;

import android.os.IInterface;

import com.google.android.gms.internal.ads.zzbuk;
import com.google.android.gms.internal.ads.zzbzp;

import java.util.List;

public interface AdServiceInterface extends IInterface {
    RequestPayload createAdLoader(RequestPayload requestPayload, RequestPayload requestPayload2, String str, RequestPayload requestPayload3);

    void loadAd(RequestPayload requestPayload, zzbzp adParams, AdLoadCallback adLoadCallback);

    void setAdRequest(zzbuk adRequest);

    void startAdBatch(List list, RequestPayload requestPayload, StringListCallback stringListCallback);

    void stopAdBatch(List list, RequestPayload requestPayload, StringListCallback stringListCallback);

    void pauseAd(RequestPayload requestPayload);

    void resumeAd(RequestPayload requestPayload);

    void refreshAds(List list, RequestPayload requestPayload, StringListCallback stringListCallback);

    void cancelAds(List list, RequestPayload requestPayload, StringListCallback stringListCallback);
}
