/*
 * Abstract entry pairing a time in milliseconds with a TransportContext key and an EventInternal
 * payload; create builds a ResultEntryImpl.
 */
package app.core;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

public abstract class ResultEntry {
    public static ResultEntry create(long timeMillis, TransportContext targetContext, EventInternal event) {
        return new ResultEntryImpl(timeMillis, targetContext, event);
    }

    public abstract EventInternal getPayload();

    public abstract long getTimeMillis();

    public abstract TransportContext getKey();
}
