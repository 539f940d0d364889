/*
 * Binds the activity_settings_experimental layout: one map switch and four GPS experiment
 * switches, all TitledSwitch views under a LinearLayout root. inflate creates the layout and
 * passes its root to bind, which finds each switch by id and builds the binding only when all five
 * are present.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import app.ray.smartdriver.settings.gui.controls.TitledSwitch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

/** View binding for R.layout.activity_settings_experimental. */
public final class ExperimentalSettingsBinding implements ViewBinding {
    /**
     * Private; reach it through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TitledSwitch mapSwitch;
    @NonNull
    public final TitledSwitch gpsExperiment1Switch;
    @NonNull
    public final TitledSwitch gpsExperiment2Switch;
    @NonNull
    public final TitledSwitch gpsExperiment3Switch;
    @NonNull
    public final TitledSwitch gpsExperiment4Switch;

    /**
     * Private, so bind is the only way to get an instance, and each switch in it has been found.
     */
    private ExperimentalSettingsBinding(@NonNull LinearLayout rootView, @NonNull TitledSwitch mapSwitch, @NonNull TitledSwitch gpsExperiment1Switch, @NonNull TitledSwitch gpsExperiment2Switch, @NonNull TitledSwitch gpsExperiment3Switch, @NonNull TitledSwitch gpsExperiment4Switch) {
        this.rootView = rootView;
        this.mapSwitch = mapSwitch;
        this.gpsExperiment1Switch = gpsExperiment1Switch;
        this.gpsExperiment2Switch = gpsExperiment2Switch;
        this.gpsExperiment3Switch = gpsExperiment3Switch;
        this.gpsExperiment4Switch = gpsExperiment4Switch;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExperimentalSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root is neither attached nor given container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExperimentalSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached in every case, so the returned view is the layout root that bind
        // expects. When attaching, the root is added to the parent afterwards and keeps the layout
        // params built for that parent.
        View root = inflater.inflate(R.layout.activity_settings_experimental, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExperimentalSettingsBinding bind(@NonNull View rootView) {
        // Updated before each lookup so the throw below names the switch that was missing.
        int id;
        // A failed lookup breaks out of this block, and the lookup order decides which id is
        // reported; for example, with both mapSwitch and gpsExperiment3Switch missing, mapSwitch
        // is named.
        missingId: {
            id = R.id.mapSwitch;
            TitledSwitch mapSwitch = ViewBindings.findChildViewById(rootView, id);
            if (mapSwitch == null) {
                break missingId;
            }

            id = R.id.gpsExperiment1Switch;
            TitledSwitch gpsExperiment1Switch = ViewBindings.findChildViewById(rootView, id);
            if (gpsExperiment1Switch == null) {
                break missingId;
            }

            id = R.id.gpsExperiment2Switch;
            TitledSwitch gpsExperiment2Switch = ViewBindings.findChildViewById(rootView, id);
            if (gpsExperiment2Switch == null) {
                break missingId;
            }

            id = R.id.gpsExperiment3Switch;
            TitledSwitch gpsExperiment3Switch = ViewBindings.findChildViewById(rootView, id);
            if (gpsExperiment3Switch == null) {
                break missingId;
            }

            id = R.id.gpsExperiment4Switch;
            TitledSwitch gpsExperiment4Switch = ViewBindings.findChildViewById(rootView, id);
            if (gpsExperiment4Switch == null) {
                break missingId;
            }

            // The root cast happens only after all five lookups; a root that is not a LinearLayout
            // throws ClassCastException.
            return new ExperimentalSettingsBinding((LinearLayout) rootView, mapSwitch, gpsExperiment1Switch, gpsExperiment2Switch, gpsExperiment3Switch, gpsExperiment4Switch);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
