package app.core;

/**
 * A runtime error of a 3DS challenge.
 */
public interface ErrorInfo {
    String getErrorCode();

    String getErrorMessage();
}
