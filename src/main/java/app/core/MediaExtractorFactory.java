/*
 * Builds an Extractor from a URI, a format, muxed caption formats and their handler, response
 * headers and an input, and may throw IOException. DEFAULT is a shared DefaultExtractorFactory.
 */
package app.core;

import android.net.Uri;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface MediaExtractorFactory {
    public static final MediaExtractorFactory DEFAULT = new DefaultExtractorFactory();

    Extractor createExtractor(Uri uri, com.google.android.exoplayer2.m format, List muxedCaptionFormats, Callback2 muxedCaptionFormatHandler, Map responseHeaders, ExtractorInput input, ErrorHandler errorHandler) throws IOException;
}
