/*
 * Read-write property delegate whose getValue and setValue take untyped receiver, property and
 * value arguments.
 */
package app.core;

import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public interface KeyValueAccessor extends ReadWriteProperty {
    @Override
    Object getValue(Object key, KProperty property);

    void setValue(Object key, KProperty property, Object value);
}
