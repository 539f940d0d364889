/*
 * Holds one immutable entry made of a timestamp in milliseconds, the TransportContext it is keyed
 * by and its EventInternal payload. Each value is set once in the constructor and returned
 * unchanged by its getter.
 */
package app.core;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

/**
 * The ResultEntry that ResultEntry.create builds.
 */
final class ResultEntryImpl extends ResultEntry {
    private final long timeMillis;
    private final TransportContext key;
    private final EventInternal payload;

    ResultEntryImpl(long timeMillis, TransportContext key, EventInternal payload) {
        this.timeMillis = timeMillis;
        this.key = key;
        this.payload = payload;
    }

    @Override
    public EventInternal getPayload() {
        return payload;
    }

    @Override
    public long getTimeMillis() {
        return timeMillis;
    }

    @Override
    public TransportContext getKey() {
        return key;
    }
}
