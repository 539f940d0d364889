package app.core;

import java.util.List;

/**
 * Maps every input to null. Any input that is not a String or null fails the cast with
 * ClassCastException.
 */
public final class StringToNullMapper implements ValueMapper {
    // The cast and the field read run for their side effects; the result is always null
    @Override
    public final Object apply(Object value) {
        String str = (String) value;
        List items = ListHolder.items;
        return null;
    }
}
