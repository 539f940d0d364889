package app.core;

/**
 * The second part of a ComponentPair.
 */
public interface SecondaryComponent {
}
