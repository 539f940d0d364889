/*
 * Binds the background settings layout to five typed children: four SettingsSectionItem rows and
 * one ImageView. inflate creates the tree from R.layout.activity_settings_background, and bind
 * looks the children up in a fixed order. bind returns a binding only when all five exist and the
 * root is a LinearLayout. The first missing child ends the search with a NullPointerException
 * naming that id.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import app.ray.smartdriver.settings.gui.controls.SettingsSectionItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

/** View binding for R.layout.activity_settings_background. */
public final class SettingsBackgroundBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final SettingsSectionItem backgroundMode;
    /**
     * The only child that is not a settings row. Its declared type must match the layout element,
     * or the typed assignment in bind fails with ClassCastException.
     */
    @NonNull
    public final ImageView widgetImage;
    @NonNull
    public final SettingsSectionItem widgetSize;
    @NonNull
    public final SettingsSectionItem showVote;
    @NonNull
    public final SettingsSectionItem showWidget;

    /**
     * Private: reached only from bind, after every lookup has returned a view.
     */
    private SettingsBackgroundBinding(@NonNull LinearLayout rootView, @NonNull SettingsSectionItem backgroundMode, @NonNull ImageView widgetImage, @NonNull SettingsSectionItem widgetSize, @NonNull SettingsSectionItem showVote, @NonNull SettingsSectionItem showWidget) {
        this.rootView = rootView;
        this.backgroundMode = backgroundMode;
        this.widgetImage = widgetImage;
        this.widgetSize = widgetSize;
        this.showVote = showVote;
        this.showWidget = showWidget;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root's layout attributes get no container to apply to, and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsBackgroundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot true, inflate would return the parent instead of this root, so
        // attaching is done by hand below.
        View root = inflater.inflate(R.layout.activity_settings_background, parent, false);
        // A true flag with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsBackgroundBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block past the return, with id holding the id that
        // was not found.
        missingId: {
            id = R.id.backgroundMode;
            // Children are searched beneath the root in this order; the first missing one in the
            // order is the one reported.
            SettingsSectionItem backgroundMode = ViewBindings.findChildViewById(rootView, id);
            if (backgroundMode == null) {
                break missingId;
            }

            id = R.id.widgetImage;
            ImageView widgetImage = ViewBindings.findChildViewById(rootView, id);
            if (widgetImage == null) {
                break missingId;
            }

            id = R.id.widgetSize;
            SettingsSectionItem widgetSize = ViewBindings.findChildViewById(rootView, id);
            if (widgetSize == null) {
                break missingId;
            }

            id = R.id.showVote;
            SettingsSectionItem showVote = ViewBindings.findChildViewById(rootView, id);
            if (showVote == null) {
                break missingId;
            }

            id = R.id.showWidget;
            SettingsSectionItem showWidget = ViewBindings.findChildViewById(rootView, id);
            if (showWidget == null) {
                break missingId;
            }

            // ClassCastException here if the root element is not a LinearLayout.
            return new SettingsBackgroundBinding((LinearLayout) rootView, backgroundMode, widgetImage, widgetSize, showVote, showWidget);
        }
        // The numeric id becomes a name such as "<package>:id/widgetImage" for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
