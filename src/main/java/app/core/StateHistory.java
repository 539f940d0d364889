/*
 * Keeps a current state entry, a saved copy of it and a list of recorded changes. Each record call
 * appends one entry named by a property and a timestamp, holding an old and a new value for each
 * given key. reset swaps in a new current entry, takes a fresh saved copy and clears the list.
 * clone deep-copies current and each recorded entry, but the copy's saved is a new clone of
 * current, not of this saved.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StateHistory {
    public HistoryEntry current;
    public HistoryEntry saved;
    public List entries;

    public StateHistory() {
        // The default state has an empty name, time 0 and a null value map.
        this.current = new HistoryEntry("", 0L, null);
        this.saved = new HistoryEntry("", 0L, null);
        this.entries = new ArrayList();
    }

    public StateHistory(HistoryEntry current) {
        this.current = current;
        this.saved = (HistoryEntry)current.clone();
        this.entries = new ArrayList();
    }

    public final HistoryEntry getCurrent() {
        return this.current;
    }

    public final void record(String propertyName, long timestamp, Map valuesList) {
        Map hashMap = new HashMap();
        // Only keys present in valuesList get a sub-entry; keys missing from it are not recorded.
        for(Object object : valuesList.keySet()) {
            String key = (String)object;
            // The old value comes from current, which record never changes, so repeated records
            // all compare against the same base.
            hashMap.put(key, HistoryEntry.create(key, this.getCurrent().getValue(key), valuesList.get(key)));
        }
        this.entries.add(new HistoryEntry(propertyName, timestamp, hashMap));
    }

    public final void reset(HistoryEntry current) {
        this.current = current;
        this.saved = (HistoryEntry)current.clone();
        // Cleared after saved is re-taken, so the history starts empty from the new state.
        this.entries.clear();
    }

    @Override
    public final Object clone() {
        StateHistory history = new StateHistory(((HistoryEntry)this.getCurrent().clone()));
        for(Object object : this.entries) {
            history.entries.add(((HistoryEntry)((HistoryEntry)object).clone()));
        }
        return history;
    }

    public final HistoryEntry getSaved() {
        return this.saved;
    }

    public final void setSaved(HistoryEntry historyEntry) {
        this.saved = historyEntry;
    }

    public final List getEntries() {
        return this.entries;
    }
}
