/*
 * Static helpers around ExoPlayer's ExtractorsFactory. One asks a factory for its extractors,
 * ignoring the uri and map it is given, and the other returns a fresh empty Extractor array.
 */
package app.core;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

import android.net.Uri;

import java.util.Map;

public abstract class ExtractorsFactory2 {

    static {
        ExtractorsFactory empty = ExtractorsFactory.EMPTY;
    }

    public static Extractor[] createExtractors(ExtractorsFactory extractorsFactory, Uri uri, Map map) {
        return extractorsFactory.createExtractors();
    }

    public static Extractor[] emptyExtractors() {
        return new Extractor[0];
    }

}
