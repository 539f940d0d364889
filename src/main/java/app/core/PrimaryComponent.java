package app.core;

/**
 * The first part of a ComponentPair.
 */
public interface PrimaryComponent {
}
