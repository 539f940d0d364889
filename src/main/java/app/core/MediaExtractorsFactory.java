/*
 * ExoPlayer extractor factory. The no-argument form builds a new DefaultExtractorsFactory on each
 * call and returns its extractors; the Uri and map form delegates to ExtractorsFactory2, passing
 * this factory.
 */
package app.core;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

import android.net.Uri;

import java.util.Map;

public final class MediaExtractorsFactory implements ExtractorsFactory {
    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return ExtractorsFactory2.createExtractors(this, uri, map);
    }

    @Override
    public final Extractor[] createExtractors() {
        return new DefaultExtractorsFactory().createExtractors();
    }
}
