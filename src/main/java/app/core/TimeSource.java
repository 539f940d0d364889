/*
 * Abstract source of a long timestamp; subclasses choose the clock.
 */
package app.core;

public abstract class TimeSource {
    public abstract long getTimestamp();
}
