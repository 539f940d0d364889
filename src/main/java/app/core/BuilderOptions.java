/*
 * Annotation that names a builder's setter prefix and build method and can be read at runtime;
 * BuilderNames holds the two names as plain fields.
 */
package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BuilderOptions {

    String withPrefix() default "with";

    String buildMethodName() default "build";

    public static class BuilderNames {

        public final String buildMethodName;

        public final String withPrefix;

        public BuilderNames(String buildMethodName, String withPrefix) {
            this.buildMethodName = buildMethodName;
            this.withPrefix = withPrefix;
        }

        /**
         * Copies the annotation's values, so attributes left unset give "build" and "with".
         */
        public BuilderNames(BuilderOptions builderOptions) {
            this(builderOptions.buildMethodName(), builderOptions.withPrefix());
        }

    }

}
