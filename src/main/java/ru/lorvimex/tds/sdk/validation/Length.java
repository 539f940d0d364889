/*
 * Runtime-readable field annotation giving inclusive length bounds; the defaults 0 and
 * Integer.MAX_VALUE leave an unset side unbounded.
 */
package ru.lorvimex.tds.sdk.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Inclusive length bounds of a message field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Length {
    int min() default 0;

    int max() default Integer.MAX_VALUE;
}
