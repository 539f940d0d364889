/*
 * Binds the background-mode settings layout to three radio controls. inflate creates the tree from
 * R.layout.activity_settings_background_mode, and bind finds off, bySettings and always under the
 * root in that order. bind builds the binding only when all three exist; otherwise it throws a
 * NullPointerException naming the first missing id. The root must be a LinearLayout.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import app.ray.smartdriver.settings.gui.controls.RadioButtonWithPremium;
import app.ray.smartdriver.settings.gui.controls.RadioButtonWithSubtitle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

/** View binding for R.layout.activity_settings_background_mode. */
public final class SettingsBackgroundModeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * A different control class from bySettings and always, so the layout must use matching
     * element types or bind's typed assignment fails with ClassCastException.
     */
    @NonNull
    public final RadioButtonWithSubtitle off;
    @NonNull
    public final RadioButtonWithPremium bySettings;
    @NonNull
    public final RadioButtonWithPremium always;

    /**
     * Private: only bind creates instances, after every lookup has succeeded.
     */
    private SettingsBackgroundModeBinding(@NonNull LinearLayout rootView, @NonNull RadioButtonWithSubtitle off, @NonNull RadioButtonWithPremium bySettings, @NonNull RadioButtonWithPremium always) {
        this.rootView = rootView;
        this.off = off;
        this.bySettings = bySettings;
        this.always = always;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsBackgroundModeBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the root gets no container layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsBackgroundModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false because true would make inflate return the parent, not this root.
        // The parent still supplies layout params.
        View root = inflater.inflate(R.layout.activity_settings_background_mode, parent, false);
        // Requires a non-null parent when true; otherwise addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsBackgroundModeBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out past the return, leaving id set to the view that was not
        // found.
        missingId: {
            id = R.id.off;
            RadioButtonWithSubtitle off = ViewBindings.findChildViewById(rootView, id);
            if (off == null) {
                break missingId;
            }

            id = R.id.bySettings;
            RadioButtonWithPremium bySettings = ViewBindings.findChildViewById(rootView, id);
            if (bySettings == null) {
                break missingId;
            }

            id = R.id.always;
            RadioButtonWithPremium always = ViewBindings.findChildViewById(rootView, id);
            if (always == null) {
                break missingId;
            }

            // Throws ClassCastException if the root element is not a LinearLayout.
            return new SettingsBackgroundModeBinding((LinearLayout) rootView, off, bySettings, always);
        }
        // The message names the missing view by resource name, for example "<package>:id/always".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
