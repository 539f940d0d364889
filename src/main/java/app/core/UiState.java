package app.core;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Base of the UI states (FailureState holds an error).
 */
public abstract class UiState {
    public UiState(DefaultConstructorMarker marker) {
    }
}
