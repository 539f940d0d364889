/*
 * Declares an empty abstract base type that is usable only through subclasses.
 */
package app.core;

public abstract class BaseMarker5 {
}
