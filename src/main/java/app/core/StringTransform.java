package app.core;

/**
 * Transforms a string into another string.
 */
public interface StringTransform {
    public String transform(String input);
}
