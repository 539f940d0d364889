/*
 * A UiState holding the Throwable given at construction, read back via getException.
 */
package app.core;

public final class FailureState extends UiState {
    public final Throwable exception;

    public FailureState(Throwable finalException) {
        super(null);
        this.exception = finalException;
    }

    public final Throwable getException() {
        return this.exception;
    }
}
