/*
 * Chooses a media source factory for a Uri by platform level: the legacy factory below Android 7.0
 * (API 24), the modern one from then on.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

public abstract class DataSourceFactories {
    public static UriSource.MediaSourceFactory createFactory(final Context context, final Uri uri) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return new UriSource.LegacyMediaSourceFactory(context, uri);
        }
        return new UriSource.ModernMediaSourceFactory(context, uri);
    }
}
