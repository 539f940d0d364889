package app.core;

/**
 * Receives the outcome of a download confirmation dialog.
 */
public interface DownloadConfirmation {
    void reportFailure(String message);
}
