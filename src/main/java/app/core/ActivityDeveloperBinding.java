/*
 * Binds the developer screen: a LinearLayout root holding two TitledSwitch controls and eight
 * LinearLayout sections, exposed as typed fields. Both inflate forms go through bind, which looks
 * up all ten views. It throws NullPointerException naming the first one missing, so no binding
 * exists with a null field.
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

/** View binding for R.layout.activity_developer. */
public final class ActivityDeveloperBinding implements ViewBinding {
    /**
     * Returned by getRoot. This is the view passed to bind, not a child found by lookup.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout hiddenSection;
    @NonNull
    public final TitledSwitch backgroundDistanceSwitch;
    @NonNull
    public final TitledSwitch whatIsNewSwitch;
    @NonNull
    public final LinearLayout mobileAppsSection;
    @NonNull
    public final LinearLayout yamrSection;
    @NonNull
    public final LinearLayout debugToolsSection;
    @NonNull
    public final LinearLayout animationDebugSection;
    @NonNull
    public final LinearLayout trackerSection;
    @NonNull
    public final LinearLayout bugTrackerSection;
    @NonNull
    public final LinearLayout exportSection;

    private ActivityDeveloperBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout hiddenSection, @NonNull TitledSwitch backgroundDistanceSwitch, @NonNull TitledSwitch whatIsNewSwitch, @NonNull LinearLayout mobileAppsSection, @NonNull LinearLayout yamrSection, @NonNull LinearLayout debugToolsSection, @NonNull LinearLayout animationDebugSection, @NonNull LinearLayout trackerSection, @NonNull LinearLayout bugTrackerSection, @NonNull LinearLayout exportSection) {
        this.rootView = rootView;
        this.hiddenSection = hiddenSection;
        this.backgroundDistanceSwitch = backgroundDistanceSwitch;
        this.whatIsNewSwitch = whatIsNewSwitch;
        this.mobileAppsSection = mobileAppsSection;
        this.yamrSection = yamrSection;
        this.debugToolsSection = debugToolsSection;
        this.animationDebugSection = animationDebugSection;
        this.trackerSection = trackerSection;
        this.bugTrackerSection = bugTrackerSection;
        this.exportSection = exportSection;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDeveloperBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for an unattached root with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeveloperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached even when a parent is given, so the returned root is the layout's
        // own root, which bind then casts.
        View root = inflater.inflate(R.layout.activity_developer, parent, false);
        // Attaching by hand needs a non-null parent; a null parent throws at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeveloperBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the id before its lookup, so breaking out leaves id on the view that
        // failed, and later views are not searched. For example, a layout without trackerSection
        // fails with that name after seven successful lookups, and bugTrackerSection and
        // exportSection are never looked up.
        missingId: {
            id = R.id.hiddenSection;
            LinearLayout hiddenSection = ViewBindings.findChildViewById(rootView, id);
            if (hiddenSection == null) {
                break missingId;
            }

            // findChildViewById searches the subtree below rootView, so the switches need not be
            // its direct children.
            id = R.id.backgroundDistanceSwitch;
            TitledSwitch backgroundDistanceSwitch = ViewBindings.findChildViewById(rootView, id);
            if (backgroundDistanceSwitch == null) {
                break missingId;
            }

            id = R.id.whatIsNewSwitch;
            TitledSwitch whatIsNewSwitch = ViewBindings.findChildViewById(rootView, id);
            if (whatIsNewSwitch == null) {
                break missingId;
            }

            id = R.id.mobileAppsSection;
            LinearLayout mobileAppsSection = ViewBindings.findChildViewById(rootView, id);
            if (mobileAppsSection == null) {
                break missingId;
            }

            id = R.id.yamrSection;
            LinearLayout yamrSection = ViewBindings.findChildViewById(rootView, id);
            if (yamrSection == null) {
                break missingId;
            }

            id = R.id.debugToolsSection;
            LinearLayout debugToolsSection = ViewBindings.findChildViewById(rootView, id);
            if (debugToolsSection == null) {
                break missingId;
            }

            id = R.id.animationDebugSection;
            LinearLayout animationDebugSection = ViewBindings.findChildViewById(rootView, id);
            if (animationDebugSection == null) {
                break missingId;
            }

            id = R.id.trackerSection;
            LinearLayout trackerSection = ViewBindings.findChildViewById(rootView, id);
            if (trackerSection == null) {
                break missingId;
            }

            id = R.id.bugTrackerSection;
            LinearLayout bugTrackerSection = ViewBindings.findChildViewById(rootView, id);
            if (bugTrackerSection == null) {
                break missingId;
            }

            id = R.id.exportSection;
            LinearLayout exportSection = ViewBindings.findChildViewById(rootView, id);
            if (exportSection == null) {
                break missingId;
            }

            // Every field is known to be non-null here. The cast throws ClassCastException if the
            // layout's root is not a LinearLayout.
            return new ActivityDeveloperBinding((LinearLayout) rootView, hiddenSection, backgroundDistanceSwitch, whatIsNewSwitch, mobileAppsSection, yamrSection, debugToolsSection, animationDebugSection, trackerSection, bugTrackerSection, exportSection);
        }
        // getResourceName gives a full name of the form package:id/name, which is added to the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
