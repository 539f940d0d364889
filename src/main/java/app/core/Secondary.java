package app.core;

/**
 * The secondary source that DualSource supplies.
 */
public interface Secondary {
}
