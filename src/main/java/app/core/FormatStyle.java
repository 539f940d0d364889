package app.core;

/**
 * Style passed to ObjectFormatter.format.
 */
public class FormatStyle {
}
