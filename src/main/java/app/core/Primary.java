package app.core;

/**
 * The primary source that DualSource supplies.
 */
public interface Primary {
}
