package app.core;

/**
 * The value is untyped, so callers cast the result of getValue themselves.
 */
public interface KeyValueEntry extends androidx.compose.ui.c.b {
    EntryKey getKey();

    Object getValue();
}
