/*
 * Async step that reads an input stream, parses it as a JSON object and returns that object in an
 * already completed future.
 */
package app.core;

import com.google.android.gms.ads.internal.util.zzt;
import com.google.android.gms.ads.internal.zzu;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonSignalTask
        implements AsyncFunction {

    @Override
    public final ResultFuture apply(Object obj) {

        InputStream body = (InputStream) obj;
        JSONObject signalObject = new JSONObject();

        // A null body yields an empty object instead of an error.
        if (body == null) {
            return FutureUtils.immediateFuture(signalObject);
        }


        try {
            zzu.zzp();
            String response = zzt.zzN(new InputStreamReader(body));
            signalObject = new JSONObject(response);
        } catch (IOException | JSONException e) {
            zzu.zzo().x(e, "AdsServiceSignalTask.startAdsServiceSignalTask");
        }

        return FutureUtils.immediateFuture(signalObject);

    }

}
