package app.core;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A lexer state: reads one char and gives the result of the step.
 */
public abstract class LexState {
    public LexState(DefaultConstructorMarker marker) {
    }

    public abstract LexResult transition(char c);
}
