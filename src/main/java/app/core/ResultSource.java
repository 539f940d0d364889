package app.core;

/**
 * Owner that a ResultObserver is created for.
 */
public interface ResultSource {}
