package app.core;

/**
 * Adds no members and only extends ContextMarker.
 */
public interface CoroutineElementMarker extends ContextMarker{
}
