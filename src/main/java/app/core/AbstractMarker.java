/*
 * Empty abstract class with no members; it adds nothing beyond Object.
 */
package app.core;

public abstract class AbstractMarker {
}
