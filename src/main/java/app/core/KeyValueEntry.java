/*
 * Compose modifier element pairing a ProvidableModifierLocal key with a value.
 */
package app.core;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.modifier.ProvidableModifierLocal;

public interface KeyValueEntry extends Modifier.Element {
    ProvidableModifierLocal getKey();

    Object getValue();
}
