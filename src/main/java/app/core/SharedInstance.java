package app.core;

/**
 * The one object that SharedInstanceHolder hands out.
 */
public final class SharedInstance {}
