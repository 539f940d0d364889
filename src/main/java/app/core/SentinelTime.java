/*
 * Exposes one shared instance, built from Long.MIN_VALUE + 1 and false, through getSentinel().
 */
package app.core;

public final class SentinelTime {

    public static final SentinelTime SENTINEL = new SentinelTime(Long.MIN_VALUE + 1, false);

    public SentinelTime(long value, boolean flag)
    {
    }

    public static SentinelTime getSentinel()
    {
        return SentinelTime.SENTINEL;
    }
}
