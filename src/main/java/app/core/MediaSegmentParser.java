package app.core;

import com.google.android.gms.internal.ads.zzbo;

/**
 * Parser that reads buffer sections; readSection may throw zzbo.
 */
public interface MediaSegmentParser {
    void readSection(ParsableBuffer buffer, int i) throws zzbo;

    void release();

    void startParsing(TimestampConverter adjuster, OutputSink output, TrackIdSource idSource);
}
