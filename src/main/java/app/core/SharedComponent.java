package app.core;

/**
 * The one object that SharedInstanceHolder2 hands out.
 */
public final class SharedComponent {}
