// Stand-in for Firebase Realtime Database's DataSnapshot: one value of the in-memory tree, read back
// into a class through its no-argument constructor and setters, as the SDK does.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Values are read into a class only through its setters and written only from its getters, whereas
 * the SDK's class mapper also uses public fields.
 */
public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    public Object getValue() {
        return value;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String part : FirebaseDatabase.normalize(path).split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
        }
        return new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), node);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        return (T) convert(value, type);
    }

    private static Object convert(Object v, Class<?> type) {
        if (v == null) return null;
        if (v instanceof Number) {
            Number n = (Number) v;
            if (type == Long.TYPE || type == Long.class) return n.longValue();
            if (type == Integer.TYPE || type == Integer.class) return n.intValue();
            if (type == Double.TYPE || type == Double.class) return n.doubleValue();
            if (type == Float.TYPE || type == Float.class) return n.floatValue();
        }
        if (type.isInstance(v) || !(v instanceof Map)) {
            if (!type.isInstance(v) && !type.isPrimitive()) {
                throw new DatabaseException("Can't convert " + v.getClass().getName() + " to " + type.getName());
            }
            return v;
        }
        try {
            Object bean = type.getDeclaredConstructor().newInstance();
            // A key with no one-argument setter is dropped, and Exclude is not checked when
            // reading.
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                String name = String.valueOf(e.getKey());
                String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
                for (Method m : type.getMethods()) {
                    if (m.getName().equals(setter) && m.getParameterCount() == 1) {
                        m.invoke(bean, convert(e.getValue(), m.getParameterTypes()[0]));
                        break;
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Can't convert to " + type.getName() + ": " + e);
        }
    }

    /** Plain values stay; an object becomes the map of its getters (those not marked Exclude). */
    static Object toStored(Object value) {
        if (value == null || value instanceof Number || value instanceof String || value instanceof Boolean
                || value instanceof Map) {
            return value;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        // A List is mapped like any object through its getters, unlike the SDK, which stores it as
        // a list.
        for (Method m : value.getClass().getMethods()) {
            String n = m.getName();
            if (m.getParameterCount() != 0 || Modifier.isStatic(m.getModifiers()) || n.equals("getClass")
                    || m.isAnnotationPresent(Exclude.class)) {
                continue;
            }
            int skip = n.startsWith("get") ? 3 : n.startsWith("is") ? 2 : 0;
            if (skip == 0 || n.length() == skip) continue;
            try {
                Object v = m.invoke(value);
                map.put(Character.toLowerCase(n.charAt(skip)) + n.substring(skip + 1),
                        v instanceof Enum ? ((Enum<?>) v).name() : toStored(v));
            } catch (ReflectiveOperationException ignored) {
                // a getter that fails is left out
            }
        }
        return map;
    }
}
