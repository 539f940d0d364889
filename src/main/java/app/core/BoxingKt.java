/*
 * Static helpers that box primitives. boxBoolean autoboxes, so it returns the shared Boolean
 * constants, while the others create a new wrapper object on each call.
 */
package app.core;

public abstract class BoxingKt {
    public static final Boolean boxBoolean(boolean value) {
        return value;
    }

    public static final Float boxFloat(float value) {
        return new Float(value);
    }

    public static final Integer boxInt(int value) {
        return new Integer(value);
    }

    public static final Long boxLong(long value) {
        return new Long(value);
    }
}
