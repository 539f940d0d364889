package app.core;

/**
 * Takes one value.
 */
public interface ValueConsumer {
    void accept(Object value);
}
