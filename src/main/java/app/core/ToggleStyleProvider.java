package app.core;

public interface ToggleStyleProvider {

    /**
     * Supplies font values for the off and on states of a toggle.
     */
    FontValueSource animatedOff(boolean hasDivider, androidx.compose.runtime.Composer $composer, int power);

    FontValueSource animatedOn(boolean hasDivider, androidx.compose.runtime.Composer $composer, int power);
}
