package app.core;

/**
 * Told when AudioFocusController gains or loses audio focus.
 */
public interface FocusListener {
    void onFocusChanged();
}
