/*
 * Base for a map's entry-set view. contains and remove accept any object and answer false for
 * anything that is not a Map.Entry; entries go on to the subclass hooks matchesEntry and
 * deleteEntry. The typed containsEntry and removeEntry repeat the check, so a null entry also
 * yields false without reaching a hook.
 */
package app.core;

import java.util.Map;

public abstract class EntrySetBase extends kotlin.collections.AbstractMutableSet {
    public abstract boolean deleteEntry(Map.Entry entry);

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        return containsEntry((Map.Entry) obj);
    }

    public final boolean containsEntry(Map.Entry entry) {
        // instanceof Object is false only for null, so null falls through to return false.
        boolean isObject = entry instanceof Object;
        Object obj = entry;
        if (!isObject) {
            obj = null;
        }
        if (obj instanceof Map.Entry) {
            return matchesEntry(entry);
        }
        return false;
    }

    public final boolean removeEntry(Map.Entry entry) {
        boolean isObject = entry instanceof Object;
        Object obj = entry;
        if (!isObject) {
            obj = null;
        }
        if (obj instanceof Map.Entry) {
            return deleteEntry(entry);
        }
        return false;
    }

    @Override
    public final boolean remove(Object obj) {
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        return removeEntry((Map.Entry) obj);
    }

    public abstract boolean matchesEntry(Map.Entry entry);
}
