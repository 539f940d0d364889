package app.core;

import android.net.Uri;

/**
 * Finds the string stored for a uri or url under a prefixed name.
 */
public interface UrlLookup {
    String lookup(Uri uri, String url, String prefix, String name);
}
