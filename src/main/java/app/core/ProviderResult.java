package app.core;

/**
 * What ResultProvider.provide supplies.
 */
public interface ProviderResult {}
