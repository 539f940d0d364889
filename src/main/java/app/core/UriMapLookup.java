/*
 * Looks up a string in a two-level map, keyed first by URL and then by name.
 */
package app.core;

import android.net.Uri;
import java.util.Map;

public final class UriMapLookup implements UrlLookup {
    public final Map table;

    public UriMapLookup(Map nestedMap) {
        this.table = nestedMap;
    }

    @Override
    public final String lookup(Uri uri, String url, String prefix, String name) {
        Map nestedMap;
        // A non-null uri overrides url; when both are null the result is null.
        if (uri != null) {
            url = uri.toString();
        } else if (url == null) {
            return null;
        }
        Map outer = this.table;
        if (outer != null) {
            // The value stored for a URL is cast to Map, so any other type throws
            // ClassCastException.
            nestedMap = (Map) outer.get(url);
        } else {
            nestedMap = null;
        }
        // A missing table and a missing URL entry both give null.
        if (nestedMap == null) {
            return null;
        }
        // The inner key is the name, preceded by the prefix when one is given
        return (String) nestedMap.get(prefix != null ? prefix + name : name);
    }
}
