/*
 * Closeable storage for events grouped by event context. It can persist, load, check, count and
 * delete events, mark batches as failed, and read the last event time or set the next request time
 * for a context.
 */
package app.core;

import java.io.Closeable;

public interface EventStore extends Closeable {
    Iterable loadAll();

    Iterable loadEventsFor(EventContext regTransportContext);

    boolean hasEvents(EventContext regTransportContext);

    void delete(Iterable regPersistedEventList);

    StoredEvent persist(EventContext regTransportContext, EventRecord regEventInternal);

    int count();

    long getLastEventTime(EventContext regTransportContext);

    void markFailed(Iterable regPersistedEventList);

    void setNextRequestTime(EventContext regTransportContext, long nextRequestTime);
}
