/*
 * Republishes R.styleable arrays as static fields, so custom views can pass them to
 * obtainStyledAttributes and read values by index. The private constructor keeps the class from
 * being instantiated.
 */
package app.core;

import ray.radardetector.R;

/** The attribute arrays that custom views read by index (res/values/settings.xml, osago.xml). */
public final class StyleableAttrs {
    public static final int[] SettingsItemWithIcon = R.styleable.SettingsItemWithIcon;
    public static final int[] TitledSwitchWithIcon = R.styleable.TitledSwitchWithIcon;
    public static final int[] filledLayoutIcon = R.styleable.filledLayoutIcon;
    public static final int[] TEXT_INPUT_WITH_ICON = R.styleable.TextInputWithIcon;

    private StyleableAttrs() {
    }

    public static final int[] FuelColumn = R.styleable.FuelColumn;
}
