package app.core;

import app.core.en0;

import org.joda.time.Instant;

/**
 * Raw Comparable, so compareTo accepts any Object.
 */
public interface TimeStamp extends Comparable {
    boolean isAfter(TimeStamp other);

    long getMillis();

    Instant toInstant();

    en0 getChronology();
}
