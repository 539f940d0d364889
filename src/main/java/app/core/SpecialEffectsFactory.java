/*
 * Creates the SpecialEffectsController that runs fragment effects for a container ViewGroup.
 */
package app.core;

import android.view.ViewGroup;

import androidx.fragment.app.SpecialEffectsController;

public interface SpecialEffectsFactory {
    SpecialEffectsController createController(ViewGroup container);
}
