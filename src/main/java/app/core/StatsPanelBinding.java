/*
 * Holds typed references to the views of one stats panel layout and is built by bind from an
 * inflated root view. bind looks up each child by resource id in a fixed order and casts it to the
 * expected widget type. At the first required view it cannot find, it throws NullPointerException
 * naming that id's resource. Only when every required view is present does it call the
 * constructor. The guideline is the one lookup left unchecked.
 */
package app.core;

import android.view.View;
import androidx.viewbinding.ViewBindings;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;

import ray.radardetector.R;

public final class StatsPanelBinding {

    /**
     * The view passed to bind, cast to ConstraintLayout; getRoot returns this same object, and
     * every other field is a view found among its descendants.
     */
    public final ConstraintLayout root;

    /**
     * Found by R.id.backgroundDisabled and required; it is the first lookup, so a layout lacking
     * it fails before anything else is searched.
     */
    public final ConstraintLayout backgroundDisabled;

    public final MaterialButton backgroundDisabledButton;

    public final ImageView backgroundDisabledIcon;

    public final TextView backgroundDisabledTitle;

    /**
     * ConstraintLayout helper found by R.id.camerasBarrier; bind treats it as required even though
     * it is a helper rather than a drawn widget.
     */
    public final Barrier camerasBarrier;

    public final TextView camerasDescription;

    public final ImageView camerasIcon;

    public final TextView camerasValue;

    public final TextView distanceDescription;

    public final ImageView distanceIcon;

    public final TextView distanceValue;

    /**
     * The only field that may be null: bind never checks this lookup, so it is null whenever the
     * layout has no R.id.guideline view, and callers must test it before use.
     */
    public final Guideline guideline;

    /**
     * Found by R.id.missedCameras and required; it is looked up right after the unchecked
     * guideline, so its check is the next one that can stop bind.
     */
    public final ConstraintLayout missedCameras;

    public final MaterialButton missedCamerasButton;

    public final TextView missedCamerasDescription;

    public final ImageView missedCamerasIcon;

    public final TextView missedCamerasTitle;

    public final TextView speedDescription;

    public final ImageView speedIcon;

    public final TextView speedValue;

    /**
     * Bound from R.id.stat_background, whose resource name is in snake case unlike the field, so
     * renaming one does not rename the other.
     */
    public final ImageView statBackground;

    /**
     * Second required Barrier, found by R.id.timeBarrier; a missing or non-Barrier view here fails
     * bind the same way as for camerasBarrier.
     */
    public final Barrier timeBarrier;

    public final TextView timeDescription;

    public final ImageView timeIcon;

    public final TextView timeValue;

    /**
     * The last view bind looks up; a non-null value here means every earlier required view was
     * found.
     */
    public final ImageView tip;

    /**
     * Stores each argument as given without any check, so non-null views are guaranteed only when
     * the instance comes from bind; a direct call can leave fields null.
     */
    public StatsPanelBinding(
            ConstraintLayout root,
            ConstraintLayout backgroundDisabled,
            MaterialButton backgroundDisabledButton,
            ImageView backgroundDisabledIcon,
            TextView backgroundDisabledTitle,
            Barrier camerasBarrier,
            TextView camerasDescription,
            ImageView camerasIcon,
            TextView camerasValue,
            TextView distanceDescription,
            ImageView distanceIcon,
            TextView distanceValue,
            Guideline guideline,
            ConstraintLayout missedCameras,
            MaterialButton missedCamerasButton,
            TextView missedCamerasDescription,
            ImageView missedCamerasIcon,
            TextView missedCamerasTitle,
            TextView speedDescription,
            ImageView speedIcon,
            TextView speedValue,
            ImageView statBackground,
            Barrier timeBarrier,
            TextView timeDescription,
            ImageView timeIcon,
            TextView timeValue,
            ImageView tip) {
        this.root = root;
        this.backgroundDisabled = backgroundDisabled;
        this.backgroundDisabledButton = backgroundDisabledButton;
        this.backgroundDisabledIcon = backgroundDisabledIcon;
        this.backgroundDisabledTitle = backgroundDisabledTitle;
        this.camerasBarrier = camerasBarrier;
        this.camerasDescription = camerasDescription;
        this.camerasIcon = camerasIcon;
        this.camerasValue = camerasValue;
        this.distanceDescription = distanceDescription;
        this.distanceIcon = distanceIcon;
        this.distanceValue = distanceValue;
        this.guideline = guideline;
        this.missedCameras = missedCameras;
        this.missedCamerasButton = missedCamerasButton;
        this.missedCamerasDescription = missedCamerasDescription;
        this.missedCamerasIcon = missedCamerasIcon;
        this.missedCamerasTitle = missedCamerasTitle;
        this.speedDescription = speedDescription;
        this.speedIcon = speedIcon;
        this.speedValue = speedValue;
        this.statBackground = statBackground;
        this.timeBarrier = timeBarrier;
        this.timeDescription = timeDescription;
        this.timeIcon = timeIcon;
        this.timeValue = timeValue;
        this.tip = tip;
    }

    /**
     * Each lookup sets id first and then searches, and a null result skips all deeper branches.
     * Control then falls out to the error lines with id still holding the view that was missing,
     * which is how the message names exactly one id.
     */
    public static StatsPanelBinding bind(View rootView) {
        // If this first lookup returns null, every nested branch is skipped and the error below
        // names backgroundDisabled.
        int id = R.id.backgroundDisabled;
        // findChildViewById searches rootView's descendants but not rootView itself; the cast
        // throws ClassCastException if the view with this id is another widget type.
        ConstraintLayout backgroundDisabled = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (backgroundDisabled != null) {
            id = R.id.backgroundDisabledButton;
            MaterialButton backgroundDisabledButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (backgroundDisabledButton != null) {
                // From here on, each check only runs after all the ones before it have passed, so
                // the order of these blocks sets which missing view is reported.
                id = R.id.backgroundDisabledIcon;
                ImageView backgroundDisabledIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (backgroundDisabledIcon != null) {
                    // Example: if backgroundDisabledTitle and tip are both absent, this check
                    // fails first, the exception names backgroundDisabledTitle, and tip is never
                    // looked up.
                    id = R.id.backgroundDisabledTitle;
                    TextView backgroundDisabledTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (backgroundDisabledTitle != null) {
                        id = R.id.camerasBarrier;
                        Barrier camerasBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
                        if (camerasBarrier != null) {
                            id = R.id.camerasDescription;
                            TextView camerasDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (camerasDescription != null) {
                                // The id variable is reused for every lookup, so after a later
                                // lookup succeeds, earlier ids are gone; only the current one is
                                // ever reported.
                                id = R.id.camerasIcon;
                                ImageView camerasIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (camerasIcon != null) {
                                    id = R.id.camerasValue;
                                    TextView camerasValue = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (camerasValue != null) {
                                        id = R.id.distanceDescription;
                                        TextView distanceDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (distanceDescription != null) {
                                            // Icon, description and value lookups for each
                                            // statistic follow the same required pattern, so
                                            // leaving any of them out of the layout makes bind
                                            // throw.
                                            id = R.id.distanceIcon;
                                            ImageView distanceIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                            if (distanceIcon != null) {
                                                id = R.id.distanceValue;
                                                TextView distanceValue = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (distanceValue != null) {
                                                    // id holds R.id.guideline only briefly: the next
                                                    // lookup overwrites it before any check, so a
                                                    // missing guideline never reaches the error path.
                                                    id = R.id.guideline;
                                                    Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
                                                    id = R.id.missedCameras;
                                                    ConstraintLayout missedCameras = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (missedCameras != null) {
                                                        id = R.id.missedCamerasButton;
                                                        // A view under this id that is not a MaterialButton
                                                        // fails with ClassCastException, not the
                                                        // missing-view exception.
                                                        MaterialButton missedCamerasButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                                                        if (missedCamerasButton != null) {
                                                            id = R.id.missedCamerasDescription;
                                                            TextView missedCamerasDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (missedCamerasDescription != null) {
                                                                id = R.id.missedCamerasIcon;
                                                                ImageView missedCamerasIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                if (missedCamerasIcon != null) {
                                                                    id = R.id.missedCamerasTitle;
                                                                    TextView missedCamerasTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (missedCamerasTitle != null) {
                                                                        id = R.id.speedDescription;
                                                                        TextView speedDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (speedDescription != null) {
                                                                            // The speed group is searched only after all
                                                                            // missedCameras views were found.
                                                                            id = R.id.speedIcon;
                                                                            ImageView speedIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (speedIcon != null) {
                                                                                id = R.id.speedValue;
                                                                                TextView speedValue = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (speedValue != null) {
                                                                                    // Uses the snake case resource id; a layout that
                                                                                    // names this view differently fails here.
                                                                                    id = R.id.stat_background;
                                                                                    ImageView statBackground = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (statBackground != null) {
                                                                                        id = R.id.timeBarrier;
                                                                                        Barrier timeBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (timeBarrier != null) {
                                                                                            id = R.id.timeDescription;
                                                                                            TextView timeDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (timeDescription != null) {
                                                                                                // The time group is the last group except for tip.
                                                                                                id = R.id.timeIcon;
                                                                                                ImageView timeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (timeIcon != null) {
                                                                                                    id = R.id.timeValue;
                                                                                                    TextView timeValue = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (timeValue != null) {
                                                                                                        // Last lookup; when it succeeds the nested checks
                                                                                                        // are complete and the binding is built.
                                                                                                        id = R.id.tip;
                                                                                                        ImageView tip = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (tip != null) {
                                                                                                            // rootView itself must be a ConstraintLayout, or
                                                                                                            // this cast throws ClassCastException even though
                                                                                                            // all children were found; guideline may be passed
                                                                                                            // as null.
                                                                                                            return new StatsPanelBinding((ConstraintLayout) rootView, backgroundDisabled,
                                                                                                                    backgroundDisabledButton, backgroundDisabledIcon, backgroundDisabledTitle,
                                                                                                                    camerasBarrier, camerasDescription, camerasIcon, camerasValue,
                                                                                                                    distanceDescription, distanceIcon, distanceValue, guideline, missedCameras,
                                                                                                                    missedCamerasButton, missedCamerasDescription, missedCamerasIcon,
                                                                                                                    missedCamerasTitle, speedDescription, speedIcon, speedValue, statBackground,
                                                                                                                    timeBarrier, timeDescription, timeIcon, timeValue, tip);
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required lookup returned null; getResourceName turns the id into its
        // full resource name and throws Resources.NotFoundException if rootView's resources do not
        // know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix followed by that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the same object that was passed to bind.
     */
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
