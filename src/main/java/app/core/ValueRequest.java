package app.core;

/**
 * What a Transformer is asked to transform.
 */
public interface ValueRequest {}
