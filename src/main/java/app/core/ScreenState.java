package app.core;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A state of a screen; EmptyState is the one without content.
 */
public abstract class ScreenState {
    public ScreenState(DefaultConstructorMarker marker) {
    }
}
