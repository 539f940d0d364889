package app.core;

import androidx.compose.runtime.ActualAndroid_androidKt;

/**
 * Passes the raw long unchanged to the Compose runtime helper.
 */
public abstract class ComposeColorAdapter {
    public static final ComposeColor toComposeColor(long value) {
        return ActualAndroid_androidKt.c(value);
    }
}
