/*
 * Declares a comparable point in time that can be read as milliseconds, as an Instant, or through
 * its Chronology.
 */
package app.core;

import org.joda.time.Chronology;
import org.joda.time.Instant;

public interface TimeStamp extends Comparable {
    boolean isAfter(TimeStamp other);

    long getMillis();

    Instant toInstant();

    Chronology getChronology();
}
