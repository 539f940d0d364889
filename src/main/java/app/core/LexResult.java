package app.core;

/**
 * The result of one lexer step.
 */
public interface LexResult {
}
