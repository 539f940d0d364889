package app.core;

/**
 * What ResultProvider.getResult supplies and ResultObserver accepts.
 */
public interface ResultValue {}
