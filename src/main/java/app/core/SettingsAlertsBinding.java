/*
 * Binds the views of the activity_settings_alerts layout to typed fields. inflate builds the view
 * tree and hands it to bind, which finds thirteen required children by id in a fixed order and
 * fails on the first one that is missing. The root must be a LinearLayout, since bind casts it,
 * and the other views must match their declared classes, including the ClickableItem and
 * TitledSwitch controls. Once built, the binding only exposes the found views and does no further
 * work.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.ray.smartdriver.settings.gui.controls.ClickableItem;
import app.ray.smartdriver.settings.gui.controls.TitledSwitch;

import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

public final class SettingsAlertsBinding {
    @NonNull
    public final ClickableItem dangersControl;
    /**
     * Typed as plain View, so the layout may use any class at R.id.dangersControlDelimiter without
     * a cast failure.
     */
    @NonNull
    public final View dangersControlDelimiter;
    @NonNull
    public final ImageView dangersControlImage;
    @NonNull
    public final TextView dangersControlTitle;
    /**
     * Looked up under R.id.my_toolbar, not an id that matches the field name.
     */
    @NonNull
    public final Toolbar mToolbar;
    /**
     * This is the view passed to bind, cast to LinearLayout; it is the only field not found by id
     * lookup.
     */
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TitledSwitch othersAdditional;
    @NonNull
    public final ImageView othersImage;
    @NonNull
    public final TitledSwitch othersNoCameras;
    @NonNull
    public final TextView othersTitle;
    @NonNull
    public final ClickableItem speedControl;
    /**
     * Also a plain View, like dangersControlDelimiter, so any class is accepted here.
     */
    @NonNull
    public final View speedControlDelimiter;
    @NonNull
    public final ImageView speedControlImage;
    @NonNull
    public final TextView speedControlTitle;
    public SettingsAlertsBinding(@NonNull LinearLayout rootView, @NonNull ClickableItem dangersControl, @NonNull View dangersControlDelimiter, @NonNull ImageView dangersControlImage, @NonNull TextView dangersControlTitle, @NonNull Toolbar mToolbar, @NonNull TitledSwitch othersAdditional, @NonNull ImageView othersImage, @NonNull TitledSwitch othersNoCameras, @NonNull TextView othersTitle, @NonNull ClickableItem speedControl, @NonNull View speedControlDelimiter, @NonNull ImageView speedControlImage, @NonNull TextView speedControlTitle) {
        this.rootView=rootView;
        this.dangersControl=dangersControl;
        this.dangersControlDelimiter=dangersControlDelimiter;
        this.dangersControlImage=dangersControlImage;
        this.dangersControlTitle=dangersControlTitle;
        this.mToolbar=mToolbar;
        this.othersAdditional=othersAdditional;
        this.othersImage=othersImage;
        this.othersNoCameras=othersNoCameras;
        this.othersTitle=othersTitle;
        this.speedControl=speedControl;
        this.speedControlDelimiter=speedControlDelimiter;
        this.speedControlImage=speedControlImage;
        this.speedControlTitle=speedControlTitle;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsAlertsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the layout params of the layout's root are not resolved
        // against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsAlertsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the new root is returned rather than the parent;
        // when attachToParent is set, addView attaches the root afterwards, giving the same tree
        // plus a root that bind can use.
        View root=inflater.inflate(R.layout.activity_settings_alerts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsAlertsBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup writes its id before searching, so when a check breaks out of this block, id
        // still names the first missing view for the message below.
        missingId: {
            id = R.id.dangersControl;
            // Lookups run in a fixed order and stop at the first null; a view of the wrong class
            // throws ClassCastException at the assignment instead.
            ClickableItem dangersControl = ViewBindings.findChildViewById(rootView, id);
            if (dangersControl == null) {
                break missingId;
            }

            // The id is assigned inside the call, to the same effect as the separate assignment
            // used elsewhere.
            View dangersControlDelimiter = ViewBindings.findChildViewById(rootView, id = R.id.dangersControlDelimiter);
            if (dangersControlDelimiter == null) {
                break missingId;
            }

            id = R.id.dangersControlImage;
            ImageView dangersControlImage = ViewBindings.findChildViewById(rootView, id);
            if (dangersControlImage == null) {
                break missingId;
            }

            id = R.id.dangersControlTitle;
            TextView dangersControlTitle = ViewBindings.findChildViewById(rootView, id);
            if (dangersControlTitle == null) {
                break missingId;
            }

            id = R.id.my_toolbar;
            Toolbar mToolbar = ViewBindings.findChildViewById(rootView, id);
            if (mToolbar == null) {
                break missingId;
            }

            id = R.id.othersAdditional;
            TitledSwitch othersAdditional = ViewBindings.findChildViewById(rootView, id);
            if (othersAdditional == null) {
                break missingId;
            }

            id = R.id.othersImage;
            ImageView othersImage = ViewBindings.findChildViewById(rootView, id);
            if (othersImage == null) {
                break missingId;
            }

            id = R.id.othersNoCameras;
            TitledSwitch othersNoCameras = ViewBindings.findChildViewById(rootView, id);
            if (othersNoCameras == null) {
                break missingId;
            }

            id = R.id.othersTitle;
            TextView othersTitle = ViewBindings.findChildViewById(rootView, id);
            if (othersTitle == null) {
                break missingId;
            }

            id = R.id.speedControl;
            ClickableItem speedControl = ViewBindings.findChildViewById(rootView, id);
            if (speedControl == null) {
                break missingId;
            }

            View speedControlDelimiter = ViewBindings.findChildViewById(rootView, id = R.id.speedControlDelimiter);
            if (speedControlDelimiter == null) {
                break missingId;
            }

            id = R.id.speedControlImage;
            ImageView speedControlImage = ViewBindings.findChildViewById(rootView, id);
            if (speedControlImage == null) {
                break missingId;
            }

            id = R.id.speedControlTitle;
            TextView speedControlTitle = ViewBindings.findChildViewById(rootView, id);
            if (speedControlTitle == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeed; the cast throws ClassCastException
            // if the root is not a LinearLayout.
            return new SettingsAlertsBinding((LinearLayout) rootView, dangersControl,
                dangersControlDelimiter, dangersControlImage, dangersControlTitle, mToolbar,
                othersAdditional, othersImage, othersNoCameras, othersTitle, speedControl,
                speedControlDelimiter, speedControlImage, speedControlTitle);
        }
        // getResourceName turns the stored id into its full resource name, for example one ending
        // in id/speedControlTitle when that view is absent, and the NullPointerException carries
        // it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
