/*
 * Wraps a Map in an AbstractMapAdapter. getMap and getValue both return the backing map that the
 * superclass holds.
 */
package app.core;

import java.util.Map;

public final class SizedMapAdapter extends AbstractMapAdapter implements ValueSupplier {
    public SizedMapAdapter(Map map, AbstractModel model) {
        super(map);
    }

    public static MapBuilder create(int i) {
        return new MapBuilder(1, null);
    }

    public final Map getMap() {
        return getBackingMap();
    }

    @Override
    public final Object getValue() {
        return getBackingMap();
    }
}
