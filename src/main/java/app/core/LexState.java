package app.core;

/**
 * A lexer state: reads one char and gives the result of the step.
 */
public abstract class LexState {
    public final LexState next;

    public LexState(LexState next) {
        this.next = next;
    }

    public abstract LexResult transition(char c);
}
