/*
 * Declares an empty abstract class that carries no fields or methods.
 */
package app.core;

public abstract class AbstractMarker2 {}
