package app.core;

import ray.radardetector.R;

/** The attribute arrays that the settings controls read by index (res/values/settings.xml). */
public final class StyleableAttrs {
    public static final int[] SettingsItemWithIcon = R.styleable.SettingsItemWithIcon;
    public static final int[] TitledSwitchWithIcon = R.styleable.TitledSwitchWithIcon;

    private StyleableAttrs() {
    }
}
