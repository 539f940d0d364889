/*
 * Binds the radar settings layout to twelve typed children: eight SettingsSectionItem rows, a
 * SeekBar, an ImageView and two TitledSwitchWithIcon switches. inflate builds the tree from
 * R.layout.activity_settings_radar and hands its root to bind. bind looks every child up by id in
 * declaration order and constructs the binding only when all twelve are found. The first missing
 * id ends the search with a NullPointerException naming it, and a root that is not a LinearLayout
 * fails the final cast.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import app.ray.smartdriver.settings.gui.controls.SettingsSectionItem;
import app.ray.smartdriver.settings.gui.controls.TitledSwitchWithIcon;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

/** View binding for R.layout.activity_settings_radar. */
public final class SettingsRadarBinding implements ViewBinding {
    /**
     * The bound root that getRoot returns, typed as LinearLayout because bind casts it.
     */
    @NonNull
    private final LinearLayout rootView;
    /**
     * Each public field is the child found under the id of the same name. All are non-null once
     * constructed, because bind checks each before calling the constructor.
     */
    @NonNull
    public final SettingsSectionItem radarMode;
    @NonNull
    public final SettingsSectionItem voice;
    /**
     * A plain SeekBar among the settings rows. The layout element must be a SeekBar, or the typed
     * assignment in bind fails with ClassCastException.
     */
    @NonNull
    public final SeekBar volumeSeekBar;
    @NonNull
    public final ImageView soundPlayDemo;
    @NonNull
    public final SettingsSectionItem units;
    @NonNull
    public final SettingsSectionItem distance;
    @NonNull
    public final SettingsSectionItem speedCamera;
    @NonNull
    public final SettingsSectionItem theme;
    @NonNull
    public final SettingsSectionItem background;
    @NonNull
    public final SettingsSectionItem bluetooth;
    /**
     * These two switches use a control class different from the rows above; the same type-match
     * rule applies to both.
     */
    @NonNull
    public final TitledSwitchWithIcon soundOnCall;
    @NonNull
    public final TitledSwitchWithIcon duckMusic;

    /**
     * Private: only bind reaches it, after all twelve lookups have succeeded.
     */
    private SettingsRadarBinding(@NonNull LinearLayout rootView, @NonNull SettingsSectionItem radarMode, @NonNull SettingsSectionItem voice, @NonNull SeekBar volumeSeekBar, @NonNull ImageView soundPlayDemo, @NonNull SettingsSectionItem units, @NonNull SettingsSectionItem distance, @NonNull SettingsSectionItem speedCamera, @NonNull SettingsSectionItem theme, @NonNull SettingsSectionItem background, @NonNull SettingsSectionItem bluetooth, @NonNull TitledSwitchWithIcon soundOnCall, @NonNull TitledSwitchWithIcon duckMusic) {
        this.rootView = rootView;
        this.radarMode = radarMode;
        this.voice = voice;
        this.volumeSeekBar = volumeSeekBar;
        this.soundPlayDemo = soundPlayDemo;
        this.units = units;
        this.distance = distance;
        this.speedCamera = speedCamera;
        this.theme = theme;
        this.background = background;
        this.bluetooth = bluetooth;
        this.soundOnCall = soundOnCall;
        this.duckMusic = duckMusic;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsRadarBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root's layout attributes get no container to apply to, and the view stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsRadarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false because true would make inflate return the parent, not this
        // layout's root, which bind needs. The parent is still passed so the root gets layout
        // params of the parent's type.
        View root = inflater.inflate(R.layout.activity_settings_radar, parent, false);
        // A true flag requires a non-null parent, as addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsRadarBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: each failed lookup breaks out of it, skipping the return, so the throw
        // below sees id holding the id that was not found.
        missingId: {
            id = R.id.radarMode;
            // Lookups search the root's descendants in this order. With several views missing, the
            // earliest in this sequence (radarMode first, duckMusic last) is the one reported.
            SettingsSectionItem radarMode = ViewBindings.findChildViewById(rootView, id);
            if (radarMode == null) {
                break missingId;
            }

            id = R.id.voice;
            SettingsSectionItem voice = ViewBindings.findChildViewById(rootView, id);
            if (voice == null) {
                break missingId;
            }

            id = R.id.volumeSeekBar;
            SeekBar volumeSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (volumeSeekBar == null) {
                break missingId;
            }

            id = R.id.soundPlayDemo;
            ImageView soundPlayDemo = ViewBindings.findChildViewById(rootView, id);
            if (soundPlayDemo == null) {
                break missingId;
            }

            id = R.id.units;
            SettingsSectionItem units = ViewBindings.findChildViewById(rootView, id);
            if (units == null) {
                break missingId;
            }

            id = R.id.distance;
            SettingsSectionItem distance = ViewBindings.findChildViewById(rootView, id);
            if (distance == null) {
                break missingId;
            }

            id = R.id.speedCamera;
            SettingsSectionItem speedCamera = ViewBindings.findChildViewById(rootView, id);
            if (speedCamera == null) {
                break missingId;
            }

            id = R.id.theme;
            SettingsSectionItem theme = ViewBindings.findChildViewById(rootView, id);
            if (theme == null) {
                break missingId;
            }

            id = R.id.background;
            SettingsSectionItem background = ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }

            id = R.id.bluetooth;
            SettingsSectionItem bluetooth = ViewBindings.findChildViewById(rootView, id);
            if (bluetooth == null) {
                break missingId;
            }

            id = R.id.soundOnCall;
            TitledSwitchWithIcon soundOnCall = ViewBindings.findChildViewById(rootView, id);
            if (soundOnCall == null) {
                break missingId;
            }

            id = R.id.duckMusic;
            TitledSwitchWithIcon duckMusic = ViewBindings.findChildViewById(rootView, id);
            if (duckMusic == null) {
                break missingId;
            }

            // ClassCastException here if the layout's root element is not a LinearLayout, even
            // when every child was found.
            return new SettingsRadarBinding((LinearLayout) rootView, radarMode, voice, volumeSeekBar, soundPlayDemo, units, distance, speedCamera, theme, background, bluetooth, soundOnCall, duckMusic);
        }
        // getResourceName turns the numeric id into a name such as "<package>:id/volumeSeekBar",
        // so the message says which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
