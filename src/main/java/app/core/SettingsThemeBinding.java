/*
 * Gives typed access to the four theme radio buttons of the theme settings screen. Both inflate
 * overloads inflate R.layout.activity_settings_theme unattached, add the root to the parent only
 * when asked, and pass it to bind. bind finds the light, dark, black and auto buttons in that
 * order and builds the binding only when all four exist. If any is absent, it throws instead.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import app.ray.smartdriver.settings.gui.controls.RadioButtonWithSubtitle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

/** View binding for R.layout.activity_settings_theme. */
public final class SettingsThemeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RadioButtonWithSubtitle lightTheme;
    @NonNull
    public final RadioButtonWithSubtitle darkTheme;
    @NonNull
    public final RadioButtonWithSubtitle blackTheme;
    @NonNull
    public final RadioButtonWithSubtitle autoTheme;

    private SettingsThemeBinding(@NonNull LinearLayout rootView, @NonNull RadioButtonWithSubtitle lightTheme, @NonNull RadioButtonWithSubtitle darkTheme, @NonNull RadioButtonWithSubtitle blackTheme, @NonNull RadioButtonWithSubtitle autoTheme) {
        this.rootView = rootView;
        this.lightTheme = lightTheme;
        this.darkTheme = darkTheme;
        this.blackTheme = blackTheme;
        this.autoTheme = autoTheme;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsThemeBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToParent false means the root is neither attached nor given
        // layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here, so inflate returns the layout's own root rather than the
        // parent, which bind needs; the parent still supplies the root's layout params.
        View root = inflater.inflate(R.layout.activity_settings_theme, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsThemeBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before searching, so a break leaves id naming the first view not
        // found; e.g. with darkTheme absent, the lightTheme check passes and id is R.id.darkTheme
        // when the message is built.
        missingId: {
            id = R.id.lightTheme;
            RadioButtonWithSubtitle lightTheme = ViewBindings.findChildViewById(rootView, id);
            if (lightTheme == null) {
                break missingId;
            }

            id = R.id.darkTheme;
            RadioButtonWithSubtitle darkTheme = ViewBindings.findChildViewById(rootView, id);
            if (darkTheme == null) {
                break missingId;
            }

            id = R.id.blackTheme;
            RadioButtonWithSubtitle blackTheme = ViewBindings.findChildViewById(rootView, id);
            if (blackTheme == null) {
                break missingId;
            }

            id = R.id.autoTheme;
            RadioButtonWithSubtitle autoTheme = ViewBindings.findChildViewById(rootView, id);
            if (autoTheme == null) {
                break missingId;
            }

            // The cast throws ClassCastException when the layout root is not a LinearLayout.
            return new SettingsThemeBinding((LinearLayout) rootView, lightTheme, darkTheme, blackTheme, autoTheme);
        }
        // getResourceName turns the int id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
