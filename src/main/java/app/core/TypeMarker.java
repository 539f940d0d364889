package app.core;

/**
 * Adds nothing to BaseTypeMarker beyond narrowing the type.
 */
public interface TypeMarker extends BaseTypeMarker {
}
