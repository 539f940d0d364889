package app.core;

/**
 * What a ValueLookup finds for a key.
 */
public interface Value {}
