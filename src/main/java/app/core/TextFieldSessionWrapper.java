/*
 * Ties one text-field input session to a TextInputHost. It forwards IME actions, value changes and
 * state updates to PlatformInputCallbacks only while the host reports this wrapper as its current
 * session. Each forwarding method returns whether it forwarded, so a caller holding a wrapper that
 * another session has replaced gets false and its events go nowhere.
 */
package app.core;

import androidx.compose.ui.text.input.TextFieldValue;

public final class TextFieldSessionWrapper {
    public final TextInputHost inputSession;
    public final PlatformInputCallbacks callbacks;

    public TextFieldSessionWrapper(TextInputHost inputSession, PlatformInputCallbacks callbacks) {
        this.inputSession = inputSession;
        this.callbacks = callbacks;
    }

    public final void hideKeyboard() {
        this.inputSession.stopSession(this);
    }

    public final boolean isActiveSession() {
        // Uses EqualityUtil.areEqual against the host's current session, so this is false as soon
        // as the host holds another session.
        return EqualityUtil.areEqual(this.inputSession.currentSession(), this);
    }

    public final boolean onImeAction(EditorState state) {
        boolean active = isActiveSession();
        if (active) {
            this.callbacks.handleImeAction(state);
        }
        return active;
    }

    public final boolean onValueChange(TextFieldValue oldValue, TextFieldValue newValue) {
        boolean active = isActiveSession();
        if (active) {
            this.callbacks.handleValueChange(oldValue, newValue);
        }
        return active;
    }

    public final boolean notifyStateChange(TextFieldValue value, InputOptions imeOptions, TextLayoutProvider textLayoutResultProvider, EditCommandHandler onEditCommand, EditorState newState, EditorState oldState) {
        boolean active = isActiveSession();
        if (active) {
            this.callbacks.handleStateChange(value, imeOptions, textLayoutResultProvider, onEditCommand, newState, oldState);
        }
        return active;
    }
}
