package app.core;

/**
 * The one object that SharedHolder hands out.
 */
public final class SharedObject {}
