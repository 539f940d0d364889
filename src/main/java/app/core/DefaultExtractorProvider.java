/*
 * Extractor factory whose URI-aware method defers to the shared default helper, while
 * createExtractors returns the instances from FormatExtractor.newInstances.
 */
package app.core;

import android.net.Uri;

import java.util.Map;

public final class DefaultExtractorProvider implements ExtractorFactory {
    @Override
    public StreamExtractor[] createExtractorsFor(Uri uri, Map map) {
        return ExtractorFactoryDefaults.createFor(this, uri, map);
    }

    @Override
    public final StreamExtractor[] createExtractors() {
        return FormatExtractor.newInstances();
    }
}
