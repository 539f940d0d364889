package app.core;

/**
 * A result made of a primary and a secondary value.
 */
public interface ResultData {
    Object getPrimary();

    Object getSecondary();
}
