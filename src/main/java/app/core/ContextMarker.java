package app.core;

/**
 * Marker that CoroutineElementMarker extends.
 */
public interface ContextMarker {
}
