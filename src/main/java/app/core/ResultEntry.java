package app.core;

public abstract class ResultEntry {
    /**
     * Always returns a ResultEntryImpl; targetContext comes back through getKey.
     */
    public static ResultEntry create(long timeMillis, TargetContext targetContext, EventData event) {
        return new ResultEntryImpl(timeMillis, targetContext, event);
    }

    public abstract EventData getPayload();

    public abstract long getTimeMillis();

    public abstract TargetContext getKey();
}
