/*
 * Compose modifier element that receives each Transformer sample through dispatchInput.
 */
package app.core;

import androidx.compose.ui.Modifier;

public interface PointerInputListener extends Modifier.Element {
    void dispatchInput(Transformer pointerSample);
}
