/*
 * Contract for supplying Compose State values for a toggle's off and on appearances, given a
 * divider flag.
 */
package app.core;

import androidx.compose.runtime.State;

public interface ToggleStyleProvider {

    State animatedOff(boolean hasDivider, androidx.compose.runtime.Composer $composer, int power);

    State animatedOn(boolean hasDivider, androidx.compose.runtime.Composer $composer, int power);
}
