package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Visible at runtime. namespace defaults to empty, and value is required.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface NamespacedValue {
    String namespace() default "";

    String value();
}
