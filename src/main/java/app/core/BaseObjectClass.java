package app.core;

/**
 * Base class of ObjectClassProvider.
 */
public abstract class BaseObjectClass {
}
