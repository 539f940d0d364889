/*
 * Terminal lexer state that prints as EOL and gives no next result for any character.
 */
package app.core;

public final class EolToken extends LexState {
    public EolToken() {
        super(null);
    }

    @Override
    public LexResult transition(char c) {
        return null;
    }

    @Override
    public String toString() {
        return "EOL";
    }
}
