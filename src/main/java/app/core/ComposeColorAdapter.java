/*
 * Wraps a long in a Compose snapshot-aware MutableLongState, so reads and writes take part in
 * snapshot state tracking.
 */
package app.core;

import androidx.compose.runtime.ActualAndroid_androidKt;
import androidx.compose.runtime.MutableLongState;

public abstract class ComposeColorAdapter {
    public static final MutableLongState toComposeColor(long value) {
        return ActualAndroid_androidKt.createSnapshotMutableLongState(value);
    }
}
