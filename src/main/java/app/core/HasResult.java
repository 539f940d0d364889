package app.core;

/**
 * Exposes a Flow through getResult.
 */
public interface HasResult {

    public Flow getResult();

}
