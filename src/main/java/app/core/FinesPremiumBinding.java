/*
 * Collects the widgets of an inflated fines premium layout into final fields, so callers reach
 * each widget without doing their own lookups. The static bind method looks up views under the
 * root by resource ID in a fixed order and casts each one to its expected widget type. It calls
 * the constructor only once every required view has been found. Two containers, finesBottom and
 * finesRight, are looked up without a check and may be null. Any other missing view makes bind
 * throw a NullPointerException naming the first absent ID. The constructor stores its arguments
 * exactly as given.
 */
package app.core;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import app.ray.smartdriver.ui.view.FinesPremiumPieChart;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ray.radardetector.R;

public final class FinesPremiumBinding {

    /**
     * The root view handed to bind, cast to CoordinatorLayout; bind throws ClassCastException if
     * the root is any other type.
     */
    public final CoordinatorLayout rootLayout;

    /**
     * Bound from R.id.carID, the first view bind requires; non-null whenever bind returns.
     */
    public final EditText carIdInput;

    /**
     * Bound from R.id.certificateID. It is required and must be a TextInputEditText, or the cast
     * fails.
     */
    public final TextInputEditText certificateIdInput;

    /**
     * Bound from R.id.finesBottom without a null check, so it is null when the layout lacks that
     * view; check it before use.
     */
    public final ConstraintLayout finesBottomLayout;

    /**
     * Bound from R.id.finesPremiumBackground; required by bind.
     */
    public final ImageView finesPremiumBackground;

    /**
     * Bound from R.id.finesPremiumBackgroundTip; required by bind.
     */
    public final ImageView finesPremiumBackgroundTip;

    /**
     * Bound from R.id.finesPremiumButton; required, and the view must be a MaterialButton.
     */
    public final MaterialButton finesPremiumButton;

    /**
     * Bound from R.id.finesPremiumClose; required by bind.
     */
    public final ImageView finesPremiumClose;

    /**
     * Bound from R.id.finesPremiumContent; required, and the view must be a ConstraintLayout.
     */
    public final ConstraintLayout finesPremiumContent;

    /**
     * Bound from R.id.finesPremiumInputSts, an ID spelled differently from this field's name;
     * required, and must be a FrameLayout.
     */
    public final FrameLayout finesPremiumInputStatus;

    /**
     * Bound from R.id.finesPremiumMainGroup; required, and must be a ConstraintLayout Group.
     */
    public final Group finesPremiumMainGroup;

    /**
     * Bound from R.id.finesPremiumNestedScrollView; required by bind.
     */
    public final NestedScrollView finesPremiumScrollView;

    /**
     * Bound from R.id.finesPremiumPicture; required by bind.
     */
    public final ImageView finesPremiumPicture;

    /**
     * Bound from R.id.finesPremiumSubtitle; required by bind.
     */
    public final TextView finesPremiumSubtitle;

    /**
     * Bound from R.id.finesPremiumTip, an ID without the Icon suffix; required by bind.
     */
    public final ImageView finesPremiumTipIcon;

    /**
     * Bound from R.id.finesPremiumTipGroup; required, and must be a ConstraintLayout Group.
     */
    public final Group finesPremiumTipGroup;

    /**
     * Bound from R.id.finesPremiumTipRing; required, and the view must be a FinesPremiumPieChart.
     */
    public final FinesPremiumPieChart finesPremiumTipRing;

    /**
     * Bound from R.id.finesPremiumTipSubtitle; required by bind.
     */
    public final TextView finesPremiumTipSubtitle;

    /**
     * Bound from R.id.finesPremiumTipTime; required by bind.
     */
    public final TextView finesPremiumTipTime;

    /**
     * Bound from R.id.finesPremiumTipTimeUnit; required by bind.
     */
    public final TextView finesPremiumTipTimeUnit;

    /**
     * Bound from R.id.finesPremiumTipTitle; required by bind.
     */
    public final TextView finesPremiumTipTitle;

    /**
     * Bound from R.id.finesPremiumTitle, the last required lookup before the optional finesRight.
     */
    public final TextView finesPremiumTitle;

    /**
     * Bound from R.id.finesRight with no null check, so it is null when the layout has no such
     * view.
     */
    public final ConstraintLayout finesRight;

    /**
     * Bound from R.id.ivAutoImage; required by bind.
     */
    public final ImageView autoImage;

    /**
     * Bound from R.id.ivStsHint; required by bind.
     */
    public final ImageView stsHint;

    /**
     * Bound from R.id.layoutCarMistake; required, and must be a LinearLayout.
     */
    public final LinearLayout carMistakeLayout;

    /**
     * Bound from R.id.layoutRegNumber; required, and must be a LinearLayout.
     */
    public final LinearLayout regNumberLayout;

    /**
     * Bound from R.id.regionID; required, and the second plain EditText after carIdInput.
     */
    public final EditText regionIdInput;

    /**
     * Bound from R.id.tilSts; required, and must be a TextInputLayout.
     */
    public final TextInputLayout stsInputLayout;

    /**
     * Bound from R.id.tvCarNumberProblem; required by bind.
     */
    public final TextView carNumberProblemText;

    /**
     * Bound from R.id.tvRegNumber, the final required lookup in bind.
     */
    public final TextView regNumberText;

    /**
     * Stores each argument in the field of the same name, with no null or type checks. Only bind
     * makes sure the required views exist, so a caller using this constructor directly can pass
     * nulls.
     */
    public FinesPremiumBinding(
            CoordinatorLayout rootLayout,
            EditText carIdInput,
            TextInputEditText certificateIdInput,
            ConstraintLayout finesBottomLayout,
            ImageView finesPremiumBackground,
            ImageView finesPremiumBackgroundTip,
            MaterialButton finesPremiumButton,
            ImageView finesPremiumClose,
            ConstraintLayout finesPremiumContent,
            FrameLayout finesPremiumInputStatus,
            Group finesPremiumMainGroup,
            NestedScrollView finesPremiumScrollView,
            ImageView finesPremiumPicture,
            TextView finesPremiumSubtitle,
            ImageView finesPremiumTipIcon,
            Group finesPremiumTipGroup,
            FinesPremiumPieChart finesPremiumTipRing,
            TextView finesPremiumTipSubtitle,
            TextView finesPremiumTipTime,
            TextView finesPremiumTipTimeUnit,
            TextView finesPremiumTipTitle,
            TextView finesPremiumTitle,
            ConstraintLayout finesRight,
            ImageView autoImage,
            ImageView stsHint,
            LinearLayout carMistakeLayout,
            LinearLayout regNumberLayout,
            EditText regionIdInput,
            TextInputLayout stsInputLayout,
            TextView carNumberProblemText,
            TextView regNumberText) {

        // Arguments map one-to-one onto fields. Adding a view means adding a field, a parameter
        // here, and an argument at the same position in bind's constructor call.
        this.rootLayout               = rootLayout;
        this.carIdInput               = carIdInput;
        this.certificateIdInput       = certificateIdInput;
        this.finesBottomLayout        = finesBottomLayout;
        this.finesPremiumBackground   = finesPremiumBackground;
        this.finesPremiumBackgroundTip = finesPremiumBackgroundTip;
        this.finesPremiumButton       = finesPremiumButton;
        this.finesPremiumClose        = finesPremiumClose;
        this.finesPremiumContent      = finesPremiumContent;
        this.finesPremiumInputStatus  = finesPremiumInputStatus;
        this.finesPremiumMainGroup    = finesPremiumMainGroup;
        this.finesPremiumScrollView   = finesPremiumScrollView;
        this.finesPremiumPicture      = finesPremiumPicture;
        this.finesPremiumSubtitle     = finesPremiumSubtitle;
        this.finesPremiumTipIcon      = finesPremiumTipIcon;
        this.finesPremiumTipGroup     = finesPremiumTipGroup;
        this.finesPremiumTipRing      = finesPremiumTipRing;
        this.finesPremiumTipSubtitle  = finesPremiumTipSubtitle;
        this.finesPremiumTipTime      = finesPremiumTipTime;
        this.finesPremiumTipTimeUnit  = finesPremiumTipTimeUnit;
        this.finesPremiumTipTitle     = finesPremiumTipTitle;
        this.finesPremiumTitle        = finesPremiumTitle;
        this.finesRight               = finesRight;
        this.autoImage                = autoImage;
        this.stsHint                  = stsHint;
        this.carMistakeLayout         = carMistakeLayout;
        this.regNumberLayout          = regNumberLayout;
        this.regionIdInput            = regionIdInput;
        this.stsInputLayout           = stsInputLayout;
        this.carNumberProblemText     = carNumberProblemText;
        this.regNumberText            = regNumberText;
    }

    /**
     * Looks up each view under root by ID, nesting one null check per required view, so the
     * constructor runs only when all of them are found. The local id always holds the ID of the
     * most recent required lookup. When a check fails, control falls out of every nested block to
     * the final throw with that ID still set. For example, if carID is found but certificateID is
     * not, id is R.id.certificateID and the message names that resource. Each cast throws
     * ClassCastException if a view has an unexpected type.
     */
    public static FinesPremiumBinding bind(View root) {
        // finesBottom and finesRight are optional; every other view is required.
        int id = R.id.carID;
        // First required lookup; id was set just above, so a miss here reports R.id.carID.
        EditText carIdInput = (EditText) ViewBindings.findChildViewById(root, id);
        if (carIdInput != null) {
            // Each required lookup first stores its ID in id, so the error message always matches
            // the view being checked.
            id = R.id.certificateID;
            TextInputEditText certificateIdInput = (TextInputEditText)
                    ViewBindings.findChildViewById(root, id);
            if (certificateIdInput != null) {
                // finesBottom is fetched with its ID written inline and is never assigned to id or
                // checked. A null result passes through to the binding, and a later miss still
                // reports the right ID.
                ConstraintLayout finesBottomLayout = (ConstraintLayout)
                        ViewBindings.findChildViewById(root, R.id.finesBottom);
                id = R.id.finesPremiumBackground;
                ImageView finesPremiumBackground = (ImageView)
                        ViewBindings.findChildViewById(root, id);
                // A miss here leaves id at R.id.finesPremiumBackground and skips every lookup
                // below it.
                if (finesPremiumBackground != null) {
                    id = R.id.finesPremiumBackgroundTip;
                    ImageView finesPremiumBackgroundTip = (ImageView)
                            ViewBindings.findChildViewById(root, id);
                    if (finesPremiumBackgroundTip != null) {
                        id = R.id.finesPremiumButton;
                        MaterialButton finesPremiumButton = (MaterialButton)
                                ViewBindings.findChildViewById(root, id);
                        if (finesPremiumButton != null) {
                            id = R.id.finesPremiumClose;
                            ImageView finesPremiumClose = (ImageView)
                                    ViewBindings.findChildViewById(root, id);
                            if (finesPremiumClose != null) {
                                id = R.id.finesPremiumContent;
                                ConstraintLayout finesPremiumContent = (ConstraintLayout)
                                        ViewBindings.findChildViewById(root, id);
                                if (finesPremiumContent != null) {
                                    // The resource name ends in InputSts, while the field is
                                    // finesPremiumInputStatus. Renaming either one leaves bind as
                                    // the only place that links them.
                                    id = R.id.finesPremiumInputSts;
                                    FrameLayout finesPremiumInputStatus = (FrameLayout)
                                            ViewBindings.findChildViewById(root, id);
                                    if (finesPremiumInputStatus != null) {
                                        id = R.id.finesPremiumMainGroup;
                                        Group finesPremiumMainGroup = (Group)
                                                ViewBindings.findChildViewById(root, id);
                                        if (finesPremiumMainGroup != null) {
                                            // The scroll view's ID is longer than its field name;
                                            // bind is the only mapping between the two.
                                            id = R.id.finesPremiumNestedScrollView;
                                            NestedScrollView finesPremiumScrollView = (NestedScrollView)
                                                    ViewBindings.findChildViewById(root, id);
                                            if (finesPremiumScrollView != null) {
                                                id = R.id.finesPremiumPicture;
                                                ImageView finesPremiumPicture = (ImageView)
                                                        ViewBindings.findChildViewById(root, id);
                                                if (finesPremiumPicture != null) {
                                                    id = R.id.finesPremiumSubtitle;
                                                    TextView finesPremiumSubtitle = (TextView)
                                                            ViewBindings.findChildViewById(root, id);
                                                    if (finesPremiumSubtitle != null) {
                                                        // The tip icon lives under R.id.finesPremiumTip, so
                                                        // a missing tip icon is reported under that shorter
                                                        // name.
                                                        id = R.id.finesPremiumTip;
                                                        ImageView finesPremiumTipIcon = (ImageView)
                                                                ViewBindings.findChildViewById(root, id);
                                                        if (finesPremiumTipIcon != null) {
                                                            id = R.id.finesPremiumTipGroup;
                                                            Group finesPremiumTipGroup = (Group)
                                                                    ViewBindings.findChildViewById(root, id);
                                                            if (finesPremiumTipGroup != null) {
                                                                id = R.id.finesPremiumTipRing;
                                                                // This cast needs the FinesPremiumPieChart class.
                                                                // Any other view with this ID throws
                                                                // ClassCastException instead of reaching the
                                                                // missing-view error.
                                                                FinesPremiumPieChart finesPremiumTipRing = (FinesPremiumPieChart)
                                                                        ViewBindings.findChildViewById(root, id);
                                                                if (finesPremiumTipRing != null) {
                                                                    id = R.id.finesPremiumTipSubtitle;
                                                                    TextView finesPremiumTipSubtitle = (TextView)
                                                                            ViewBindings.findChildViewById(root, id);
                                                                    if (finesPremiumTipSubtitle != null) {
                                                                        id = R.id.finesPremiumTipTime;
                                                                        TextView finesPremiumTipTime = (TextView)
                                                                                ViewBindings.findChildViewById(root, id);
                                                                        if (finesPremiumTipTime != null) {
                                                                            id = R.id.finesPremiumTipTimeUnit;
                                                                            TextView finesPremiumTipTimeUnit = (TextView)
                                                                                    ViewBindings.findChildViewById(root, id);
                                                                            if (finesPremiumTipTimeUnit != null) {
                                                                                id = R.id.finesPremiumTipTitle;
                                                                                TextView finesPremiumTipTitle = (TextView)
                                                                                        ViewBindings.findChildViewById(root, id);
                                                                                if (finesPremiumTipTitle != null) {
                                                                                    id = R.id.finesPremiumTitle;
                                                                                    TextView finesPremiumTitle = (TextView)
                                                                                            ViewBindings.findChildViewById(root, id);
                                                                                    if (finesPremiumTitle != null) {
                                                                                        // Like finesBottom, finesRight is optional. Its ID
                                                                                        // is written inline, a null result is accepted, and
                                                                                        // this lookup can never lead to the throw.
                                                                                        ConstraintLayout finesRight = (ConstraintLayout)
                                                                                                ViewBindings.findChildViewById(root, R.id.finesRight);
                                                                                        // From here on the IDs carry prefixes such as iv,
                                                                                        // layout, til and tv, which the field names drop.
                                                                                        id = R.id.ivAutoImage;
                                                                                        ImageView autoImage = (ImageView)
                                                                                                ViewBindings.findChildViewById(root, id);
                                                                                        if (autoImage != null) {
                                                                                            id = R.id.ivStsHint;
                                                                                            ImageView stsHint = (ImageView)
                                                                                                    ViewBindings.findChildViewById(root, id);
                                                                                            if (stsHint != null) {
                                                                                                id = R.id.layoutCarMistake;
                                                                                                LinearLayout carMistakeLayout = (LinearLayout)
                                                                                                        ViewBindings.findChildViewById(root, id);
                                                                                                if (carMistakeLayout != null) {
                                                                                                    id = R.id.layoutRegNumber;
                                                                                                    LinearLayout regNumberLayout = (LinearLayout)
                                                                                                            ViewBindings.findChildViewById(root, id);
                                                                                                    if (regNumberLayout != null) {
                                                                                                        id = R.id.regionID;
                                                                                                        EditText regionIdInput = (EditText)
                                                                                                                ViewBindings.findChildViewById(root, id);
                                                                                                        if (regionIdInput != null) {
                                                                                                            id = R.id.tilSts;
                                                                                                            TextInputLayout stsInputLayout = (TextInputLayout)
                                                                                                                    ViewBindings.findChildViewById(root, id);
                                                                                                            if (stsInputLayout != null) {
                                                                                                                id = R.id.tvCarNumberProblem;
                                                                                                                TextView carNumberProblemText = (TextView)
                                                                                                                        ViewBindings.findChildViewById(root, id);
                                                                                                                if (carNumberProblemText != null) {
                                                                                                                    id = R.id.tvRegNumber;
                                                                                                                    TextView regNumberText = (TextView)
                                                                                                                            ViewBindings.findChildViewById(root, id);
                                                                                                                    // Reached only when every required view is non-null;
                                                                                                                    // finesBottomLayout and finesRight may still be null
                                                                                                                    // here.
                                                                                                                    if (regNumberText != null) {
                                                                                                                        // The root is cast last, after every child lookup.
                                                                                                                        // So a root of the wrong type shows up as a
                                                                                                                        // ClassCastException only when the layout is
                                                                                                                        // otherwise complete.
                                                                                                                        return new FinesPremiumBinding(
                                                                                                                                (CoordinatorLayout) root,
                                                                                                                                carIdInput,
                                                                                                                                certificateIdInput,
                                                                                                                                finesBottomLayout,
                                                                                                                                finesPremiumBackground,
                                                                                                                                finesPremiumBackgroundTip,
                                                                                                                                finesPremiumButton,
                                                                                                                                finesPremiumClose,
                                                                                                                                finesPremiumContent,
                                                                                                                                finesPremiumInputStatus,
                                                                                                                                finesPremiumMainGroup,
                                                                                                                                finesPremiumScrollView,
                                                                                                                                finesPremiumPicture,
                                                                                                                                finesPremiumSubtitle,
                                                                                                                                finesPremiumTipIcon,
                                                                                                                                finesPremiumTipGroup,
                                                                                                                                finesPremiumTipRing,
                                                                                                                                finesPremiumTipSubtitle,
                                                                                                                                finesPremiumTipTime,
                                                                                                                                finesPremiumTipTimeUnit,
                                                                                                                                finesPremiumTipTitle,
                                                                                                                                finesPremiumTitle,
                                                                                                                                finesRight,
                                                                                                                                autoImage,
                                                                                                                                stsHint,
                                                                                                                                carMistakeLayout,
                                                                                                                                regNumberLayout,
                                                                                                                                regionIdInput,
                                                                                                                                stsInputLayout,
                                                                                                                                carNumberProblemText,
                                                                                                                                regNumberText);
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
                }
            }
        }
        // Reached only after a required lookup returned null. getResourceName turns id into its
        // package:type/entry form, so the message names the first missing view in lookup order.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(
                        root.getResources().getResourceName(id)));
    }
}
