package app.core;

/**
 * Base class of ObjectsCompat.
 */
public abstract class ObjectsBase {
}
