package app.core;

import android.net.Uri;

import java.util.Map;

/**
 * getDefaultExtractors is final; the Uri/map overload goes through the shared default helper.
 */
public final class MediaExtractorsFactory implements ExtractorsFactory {
    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return ExtractorsFactoryDefaults.createExtractors(this, uri, map);
    }

    @Override
    public final Extractor[] getDefaultExtractors() {
        return DefaultExtractors.create();
    }
}
