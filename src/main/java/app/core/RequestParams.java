package app.core;

/**
 * What a RequestBuilder builds.
 */
public interface RequestParams {}
