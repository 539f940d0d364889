/*
 * Pairs a payload with an int priority and orders entries by ascending priority alone; the payload
 * plays no part in comparison.
 */
package app.core;

public final class PrioritizedEntry implements Comparable {
    public final EntryPayload payload;
    public final int priority;

    public PrioritizedEntry(int priority, EntryPayload payload) {
        this.priority = priority;
        this.payload = payload;
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        return Integer.compare(this.priority, ((PrioritizedEntry) obj).priority);
    }
}
