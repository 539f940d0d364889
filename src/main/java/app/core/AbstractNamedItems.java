/*
 * Stores a name, an enabled flag and an item list, keeping the list as a read-only view: writes
 * through it throw, but later changes to the caller's list still show.
 */
package app.core;

import java.util.Collections;

import java.util.List;

public abstract class AbstractNamedItems implements NamedItem {
    public final boolean enabled;
    public final List items;
    public final String name;

    public AbstractNamedItems(String str, List list, boolean z) {
        this.name = str;
        this.items = Collections.unmodifiableList(list);
        this.enabled = z;
    }
}
