package app.core;

/**
 * Event passed to EventListener.onEvent.
 */
public class ScopeEvent {
}
