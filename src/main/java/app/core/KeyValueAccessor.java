package app.core;

/**
 * Values are addressed by a key object together with a property handle.
 */
public interface KeyValueAccessor extends Accessor {
    @Override
    Object get(Object key, PropertyHandle property);

    void set(Object key, PropertyHandle property, Object value);
}
