/*
 * Runtime-retained annotation carrying one boolean, which is true unless given.
 */
package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BooleanFlag {
    boolean value() default true;
}
