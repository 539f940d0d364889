/*
 * Holds typed references to the views of the activity_premium_top_features layout, so callers
 * avoid repeated findViewById calls. inflate builds the view tree from that layout and hands its
 * root to bind. bind resolves each required child by id, wraps the included loading view in its
 * own LoadingBinding, and passes everything to the constructor, which only stores the references.
 * A missing child aborts binding with a NullPointerException that names the first absent id, and
 * the root view must be a FrameLayout. All fields are final, so a binding never changes once
 * built.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

public final class PremiumTopFeaturesBinding {

    /**
     * Root of the inflated tree; bind casts the view it receives to FrameLayout, so a layout with
     * a different root type fails there with ClassCastException.
     */
    @NonNull
    public final FrameLayout rootView;

    /**
     * The three icon fields and three text fields are resolved one id at a time in bind; the
     * layout must contain all six, since any absent one aborts the whole binding.
     */
    @NonNull
    public final ImageView argumentOneIcon;

    @NonNull
    public final TextView argumentOneText;

    @NonNull
    public final ImageView argumentThreeIcon;

    @NonNull
    public final TextView argumentThreeText;

    @NonNull
    public final ImageView argumentTwoIcon;

    @NonNull
    public final TextView argumentTwoText;

    /**
     * Four ConstraintLayout groups are kept (buyLifetime, buyMonth, buyTrial, buyYear). The text
     * views that follow each group are separate fields looked up from rootView, not from inside
     * the group, so moving one out of its group in the layout still binds while it stays under the
     * root.
     */
    @NonNull
    public final ConstraintLayout buyLifetime;

    /**
     * Each of the four groups has its own matching text fields, and every one is required, because
     * bind has no optional lookups.
     */
    @NonNull
    public final TextView buyLifetimeOldPrice;

    @NonNull
    public final TextView buyLifetimePrice;

    @NonNull
    public final TextView buyLifetimeType;

    @NonNull
    public final ConstraintLayout buyMonth;

    @NonNull
    public final TextView buyMonthOldPrice;

    @NonNull
    public final TextView buyMonthPrice;

    @NonNull
    public final TextView buyMonthSubscription;

    @NonNull
    public final ConstraintLayout buyTrial;

    @NonNull
    public final TextView buyTrialText;

    @NonNull
    public final TextView buyTrialTitle;

    @NonNull
    public final ConstraintLayout buyYear;

    @NonNull
    public final TextView buyYearOldPrice;

    @NonNull
    public final TextView buyYearPrice;

    @NonNull
    public final TextView buyYearSubscription;

    /**
     * Typed as ImageView; the cast in bind throws ClassCastException if the layout element with
     * this id is another view type.
     */
    @NonNull
    public final ImageView close;

    /**
     * Looked up like the other children, so it must sit under the root rather than be the root
     * itself.
     */
    @NonNull
    public final ConstraintLayout content;

    /**
     * Held as a LoadingBinding rather than a View. bind finds the included view by R.id.loading
     * and wraps it with LoadingBinding.bind, so the loading views are reached through this object.
     */
    @NonNull
    public final LoadingBinding loading;

    /**
     * The five more* fields are plain required TextViews with no special handling in bind.
     */
    @NonNull
    public final TextView moreAutoRenew;

    @NonNull
    public final TextView moreCancel;

    @NonNull
    public final TextView morePrivacy;

    @NonNull
    public final TextView moreTerms;

    @NonNull
    public final TextView moreTrialEnd;

    @NonNull
    public final TextView orText;

    /**
     * Typed as ScrollView, so the element with this id must be a ScrollView or a subclass of it.
     */
    @NonNull
    public final ScrollView scroll;

    /**
     * Typed as TextView, not Button; any view class extending TextView, Button included, satisfies
     * the cast in bind.
     */
    @NonNull
    public final TextView stayFreeButton;

    @NonNull
    public final TextView title;

    public PremiumTopFeaturesBinding(@NonNull FrameLayout rootView,
                                     @NonNull ImageView argumentOneIcon,
                                     @NonNull TextView argumentOneText,
                                     @NonNull ImageView argumentThreeIcon,
                                     @NonNull TextView argumentThreeText,
                                     @NonNull ImageView argumentTwoIcon,
                                     @NonNull TextView argumentTwoText,
                                     @NonNull ConstraintLayout buyLifetime,
                                     @NonNull TextView buyLifetimeOldPrice,
                                     @NonNull TextView buyLifetimePrice,
                                     @NonNull TextView buyLifetimeType,
                                     @NonNull ConstraintLayout buyMonth,
                                     @NonNull TextView buyMonthOldPrice,
                                     @NonNull TextView buyMonthPrice,
                                     @NonNull TextView buyMonthSubscription,
                                     @NonNull ConstraintLayout buyTrial,
                                     @NonNull TextView buyTrialText,
                                     @NonNull TextView buyTrialTitle,
                                     @NonNull ConstraintLayout buyYear,
                                     @NonNull TextView buyYearOldPrice,
                                     @NonNull TextView buyYearPrice,
                                     @NonNull TextView buyYearSubscription,
                                     @NonNull ImageView close,
                                     @NonNull ConstraintLayout content,
                                     @NonNull LoadingBinding loading,
                                     @NonNull TextView moreAutoRenew,
                                     @NonNull TextView moreCancel,
                                     @NonNull TextView morePrivacy,
                                     @NonNull TextView moreTerms,
                                     @NonNull TextView moreTrialEnd,
                                     @NonNull TextView orText,
                                     @NonNull ScrollView scroll,
                                     @NonNull TextView stayFreeButton,
                                     @NonNull TextView title) {
        this.rootView = rootView;
        this.argumentOneIcon = argumentOneIcon;
        this.argumentOneText = argumentOneText;
        this.argumentThreeIcon = argumentThreeIcon;
        this.argumentThreeText = argumentThreeText;
        this.argumentTwoIcon = argumentTwoIcon;
        this.argumentTwoText = argumentTwoText;
        this.buyLifetime = buyLifetime;
        this.buyLifetimeOldPrice = buyLifetimeOldPrice;
        this.buyLifetimePrice = buyLifetimePrice;
        this.buyLifetimeType = buyLifetimeType;
        this.buyMonth = buyMonth;
        this.buyMonthOldPrice = buyMonthOldPrice;
        this.buyMonthPrice = buyMonthPrice;
        this.buyMonthSubscription = buyMonthSubscription;
        this.buyTrial = buyTrial;
        this.buyTrialText = buyTrialText;
        this.buyTrialTitle = buyTrialTitle;
        this.buyYear = buyYear;
        this.buyYearOldPrice = buyYearOldPrice;
        this.buyYearPrice = buyYearPrice;
        this.buyYearSubscription = buyYearSubscription;
        this.close = close;
        this.content = content;
        this.loading = loading;
        this.moreAutoRenew = moreAutoRenew;
        this.moreCancel = moreCancel;
        this.morePrivacy = morePrivacy;
        this.moreTerms = moreTerms;
        this.moreTrialEnd = moreTrialEnd;
        this.orText = orText;
        this.scroll = scroll;
        this.stayFreeButton = stayFreeButton;
        this.title = title;
    }

    /**
     * Returns the same FrameLayout that was inflated or passed to bind.
     */
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent or attachment, so the layout's root gets no layout params from a
     * parent, and the caller must add getRoot() to a hierarchy itself.
     */
    @NonNull
    public static PremiumTopFeaturesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PremiumTopFeaturesBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false so the inflater returns the layout root rather than the parent; a
        // non-null parent is still used to build layout params for the root.
        View root = inflater.inflate(R.layout.activity_premium_top_features, parent, false);
        // Attaches by hand; attachToParent set to true with a null parent throws
        // NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attachment, so if a view is missing, the root has already been added
        // to the parent when the exception is thrown.
        return bind(root);
    }

    /**
     * Resolves every child in a fixed order inside the labeled block missingId. The first lookup
     * that returns null breaks out, skipping all later lookups, and control falls through to the
     * error path below.
     */
    @NonNull
    public static PremiumTopFeaturesBinding bind(@NonNull View rootView) {
        // Declared outside the block so that its last value, the id being looked up when the break
        // happened, is still readable after the block.
        int id;
        missingId:
        {
            // Example: if argumentOneIcon is found but argumentOneText is not, id holds
            // R.id.argumentOneText at the break, and the exception message names that entry. This
            // holds only because each id is assigned before its lookup.
            id = R.id.argumentOneIcon;
            // The cast trusts the layout's view type; a mismatch throws ClassCastException here
            // instead of taking the missing-view path.
            ImageView argumentOneIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (argumentOneIcon == null) {
                break missingId;
            }

            id = R.id.argumentOneText;
            TextView argumentOneText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (argumentOneText == null) {
                break missingId;
            }

            id = R.id.argumentThreeIcon;
            ImageView argumentThreeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (argumentThreeIcon == null) {
                break missingId;
            }

            id = R.id.argumentThreeText;
            TextView argumentThreeText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (argumentThreeText == null) {
                break missingId;
            }

            id = R.id.argumentTwoIcon;
            ImageView argumentTwoIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (argumentTwoIcon == null) {
                break missingId;
            }

            id = R.id.argumentTwoText;
            TextView argumentTwoText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (argumentTwoText == null) {
                break missingId;
            }

            id = R.id.buyLifetime;
            // Containers are looked up like leaf views; their children are found by separate
            // lookups from the root.
            ConstraintLayout buyLifetime = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (buyLifetime == null) {
                break missingId;
            }

            id = R.id.buyLifetimeOldPrice;
            TextView buyLifetimeOldPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (buyLifetimeOldPrice == null) {
                break missingId;
            }

            id = R.id.buyLifetimePrice;
            TextView buyLifetimePrice = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (buyLifetimePrice == null) {
                break missingId;
            }

            id = R.id.buyLifetimeType;
            TextView buyLifetimeType = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (buyLifetimeType == null) {
                break missingId;
            }

            id = R.id.buyMonth;
            ConstraintLayout buyMonth = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (buyMonth == null) {
                break missingId;
            }

            id = R.id.buyMonthOldPrice;
            TextView buyMonthOldPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (buyMonthOldPrice == null) {
                break missingId;
            }

            id = R.id.buyMonthPrice;
            TextView buyMonthPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (buyMonthPrice == null) {
                break missingId;
            }

            id = R.id.buyMonthSubscription;
            TextView buyMonthSubscription = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (buyMonthSubscription == null) {
                break missingId;
            }

            id = R.id.buyTrial;
            ConstraintLayout buyTrial = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (buyTrial == null) {
                break missingId;
            }

            id = R.id.buyTrialText;
            TextView buyTrialText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (buyTrialText == null) {
                break missingId;
            }

            id = R.id.buyTrialTitle;
            TextView buyTrialTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (buyTrialTitle == null) {
                break missingId;
            }

            id = R.id.buyYear;
            ConstraintLayout buyYear = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (buyYear == null) {
                break missingId;
            }

            id = R.id.buyYearOldPrice;
            TextView buyYearOldPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (buyYearOldPrice == null) {
                break missingId;
            }

            id = R.id.buyYearPrice;
            TextView buyYearPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (buyYearPrice == null) {
                break missingId;
            }

            id = R.id.buyYearSubscription;
            TextView buyYearSubscription = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (buyYearSubscription == null) {
                break missingId;
            }

            id = R.id.close;
            ImageView close = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.content;
            ConstraintLayout content = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.loading;
            // Fetched as a plain View because the included layout is handed on to
            // LoadingBinding.bind rather than cast here.
            View loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }
            // Runs before the remaining lookups, so its outcome is settled before the ids from
            // moreAutoRenew onward are checked.
            LoadingBinding binding_loading = LoadingBinding.bind(loading);

            id = R.id.moreAutoRenew;
            TextView moreAutoRenew = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (moreAutoRenew == null) {
                break missingId;
            }

            id = R.id.moreCancel;
            TextView moreCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (moreCancel == null) {
                break missingId;
            }

            id = R.id.morePrivacy;
            TextView morePrivacy = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (morePrivacy == null) {
                break missingId;
            }

            id = R.id.moreTerms;
            TextView moreTerms = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (moreTerms == null) {
                break missingId;
            }

            id = R.id.moreTrialEnd;
            TextView moreTrialEnd = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (moreTrialEnd == null) {
                break missingId;
            }

            id = R.id.orText;
            TextView orText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (orText == null) {
                break missingId;
            }

            id = R.id.scroll;
            ScrollView scroll = (ScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scroll == null) {
                break missingId;
            }

            id = R.id.stayFreeButton;
            TextView stayFreeButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (stayFreeButton == null) {
                break missingId;
            }

            // Last required lookup; success here means every child was found.
            id = R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only when no lookup broke out; the arguments go in constructor order, with
            // binding_loading in the loading slot.
            return new PremiumTopFeaturesBinding((FrameLayout) rootView, argumentOneIcon,
                    argumentOneText, argumentThreeIcon, argumentThreeText, argumentTwoIcon,
                    argumentTwoText, buyLifetime, buyLifetimeOldPrice, buyLifetimePrice,
                    buyLifetimeType, buyMonth, buyMonthOldPrice, buyMonthPrice, buyMonthSubscription,
                    buyTrial, buyTrialText, buyTrialTitle, buyYear, buyYearOldPrice, buyYearPrice,
                    buyYearSubscription, close, content, binding_loading, moreAutoRenew, moreCancel,
                    morePrivacy, moreTerms, moreTrialEnd, orText, scroll, stayFreeButton, title);
        }
        // Reached only through a break. getResourceName turns the numeric id into its
        // package:type/entry name and throws Resources.NotFoundException if these resources do not
        // know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException rather than by returning null, so
        // callers never receive a partial binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
