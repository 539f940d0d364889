package app.core;

/**
 * Source that a ReadState reads from; ReadState only holds it.
 */
public interface ReadSource {}
