package app.core;

/**
 * What AdSignalBuilder.build returns.
 */
public interface AdSignalResult {
}
