package app.core;

/**
 * The configuration part of an AdResponse.
 */
public interface ResponseConfig {
}
