package app.core

/** Marks code that overrides or calls a deprecated platform API on purpose. */
@Retention(AnnotationRetention.SOURCE)
annotation class DeprecatedApi
