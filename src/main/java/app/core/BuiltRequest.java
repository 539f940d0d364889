package app.core;

/**
 * What a RequestBuilder2 builds.
 */
public interface BuiltRequest {}
