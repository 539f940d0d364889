/*
 * Binds the views of the activity_premium_discount layout to typed fields. inflate builds the tree
 * and passes its root to bind, which looks up thirty-six required children by id in a fixed order
 * and throws on the first one that is absent. The children form six groups, each a
 * ConstraintLayout with its labels, plus a close image, a frame, a nested loading binding, footer
 * texts, a title, a picture, a scroll view and a subtitle. The root must be a FrameLayout, because
 * bind casts it to one.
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

public final class PremiumDiscountBinding {
    /**
     * Bound from R.id.alt_buyMonth. Like altBuyYearLayout, buyLifetimeLayout, buyMonthLayout,
     * buyTrialLayout and buyYearLayout, the field name adds a Layout suffix that its id lacks.
     */
    @NonNull
    public final ConstraintLayout altBuyMonthLayout;
    /**
     * The alt fields drop the underscore of their ids; this one is bound from
     * R.id.alt_buyMonthOldPrice.
     */
    @NonNull
    public final TextView altBuyMonthOldPrice;
    @NonNull
    public final TextView altBuyMonthPrice;
    @NonNull
    public final TextView altBuyMonthSubscription;
    @NonNull
    public final ConstraintLayout altBuyYearLayout;
    @NonNull
    public final TextView altBuyYearOldPrice;
    @NonNull
    public final TextView altBuyYearPrice;
    @NonNull
    public final TextView altBuyYearSubscription;
    @NonNull
    public final ConstraintLayout buyLifetimeLayout;
    @NonNull
    public final TextView buyLifetimeOldPrice;
    @NonNull
    public final TextView buyLifetimePrice;
    /**
     * The other price groups end with a Subscription label, but the lifetime group ends with this
     * Type label from R.id.buyLifetimeType.
     */
    @NonNull
    public final TextView buyLifetimeType;
    @NonNull
    public final ConstraintLayout buyMonthLayout;
    @NonNull
    public final TextView buyMonthOldPrice;
    @NonNull
    public final TextView buyMonthPrice;
    @NonNull
    public final TextView buyMonthSubscription;
    /**
     * The trial group has only a text and a title label, with no prices, so bind looks up three
     * views for it instead of four.
     */
    @NonNull
    public final ConstraintLayout buyTrialLayout;
    @NonNull
    public final TextView buyTrialText;
    @NonNull
    public final TextView buyTrialTitle;
    @NonNull
    public final ConstraintLayout buyYearLayout;
    @NonNull
    public final TextView buyYearOldPrice;
    @NonNull
    public final TextView buyYearPrice;
    @NonNull
    public final TextView buyYearSubscription;
    /**
     * Bound from R.id.close.
     */
    @NonNull
    public final ImageView closeButton;
    /**
     * Bound from R.id.frame; it is a ConstraintLayout and separate from the FrameLayout root.
     */
    @NonNull
    public final ConstraintLayout frameLayout;
    /**
     * Holds the LoadingBinding that bind builds from the R.id.loading child, not the child view
     * itself.
     */
    @NonNull
    public final LoadingBinding loadingView;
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
    @NonNull
    public final TextView pageTitle;
    @NonNull
    public final ImageView picture;
    @NonNull
    public final ScrollView scroll;
    @NonNull
    public final TextView subtitle;
    /**
     * This is the view given to bind, cast to FrameLayout. It is the only field not found by id
     * lookup, and getRoot returns it.
     */
    @NonNull
    public final FrameLayout rootView;
    public PremiumDiscountBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout altBuyMonthLayout, @NonNull TextView altBuyMonthOldPrice, @NonNull TextView altBuyMonthPrice, @NonNull TextView altBuyMonthSubscription, @NonNull ConstraintLayout altBuyYearLayout, @NonNull TextView altBuyYearOldPrice, @NonNull TextView altBuyYearPrice, @NonNull TextView altBuyYearSubscription, @NonNull ConstraintLayout buyLifetimeLayout, @NonNull TextView buyLifetimeOldPrice, @NonNull TextView buyLifetimePrice, @NonNull TextView buyLifetimeType, @NonNull ConstraintLayout buyMonthLayout, @NonNull TextView buyMonthOldPrice, @NonNull TextView buyMonthPrice, @NonNull TextView buyMonthSubscription, @NonNull ConstraintLayout buyTrialLayout, @NonNull TextView buyTrialText, @NonNull TextView buyTrialTitle, @NonNull ConstraintLayout buyYearLayout, @NonNull TextView buyYearOldPrice, @NonNull TextView buyYearPrice, @NonNull TextView buyYearSubscription, @NonNull ImageView closeButton, @NonNull ConstraintLayout frameLayout, @NonNull LoadingBinding loadingView, @NonNull TextView moreAutoRenew, @NonNull TextView moreCancel, @NonNull TextView morePrivacy, @NonNull TextView moreTerms, @NonNull TextView moreTrialEnd, @NonNull TextView orText, @NonNull TextView pageTitle, @NonNull ImageView picture, @NonNull ScrollView scroll, @NonNull TextView subtitle) {
        this.rootView=rootView;
        this.altBuyMonthLayout=altBuyMonthLayout;
        this.altBuyMonthOldPrice=altBuyMonthOldPrice;
        this.altBuyMonthPrice=altBuyMonthPrice;
        this.altBuyMonthSubscription=altBuyMonthSubscription;
        this.altBuyYearLayout=altBuyYearLayout;
        this.altBuyYearOldPrice=altBuyYearOldPrice;
        this.altBuyYearPrice=altBuyYearPrice;
        this.altBuyYearSubscription=altBuyYearSubscription;
        this.buyLifetimeLayout=buyLifetimeLayout;
        this.buyLifetimeOldPrice=buyLifetimeOldPrice;
        this.buyLifetimePrice=buyLifetimePrice;
        this.buyLifetimeType=buyLifetimeType;
        this.buyMonthLayout=buyMonthLayout;
        this.buyMonthOldPrice=buyMonthOldPrice;
        this.buyMonthPrice=buyMonthPrice;
        this.buyMonthSubscription=buyMonthSubscription;
        this.buyTrialLayout=buyTrialLayout;
        this.buyTrialText=buyTrialText;
        this.buyTrialTitle=buyTrialTitle;
        this.buyYearLayout=buyYearLayout;
        this.buyYearOldPrice=buyYearOldPrice;
        this.buyYearPrice=buyYearPrice;
        this.buyYearSubscription=buyYearSubscription;
        this.closeButton=closeButton;
        this.frameLayout=frameLayout;
        this.loadingView=loadingView;
        this.moreAutoRenew=moreAutoRenew;
        this.moreCancel=moreCancel;
        this.morePrivacy=morePrivacy;
        this.moreTerms=moreTerms;
        this.moreTrialEnd=moreTrialEnd;
        this.orText=orText;
        this.pageTitle=pageTitle;
        this.picture=picture;
        this.scroll=scroll;
        this.subtitle=subtitle;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PremiumDiscountBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent and false, so the root is neither attached nor given
        // layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PremiumDiscountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout's own root rather than the parent, so bind
        // receives the FrameLayout; attaching happens separately below.
        View root=inflater.inflate(R.layout.activity_premium_discount, parent, false);
        if (attachToParent) {
            // Adding the view after inflating gives the same tree as inflating attached, while
            // still keeping the new root to pass to bind.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PremiumDiscountBinding bind(@NonNull View rootView) {
        int id;
        // Each successful lookup falls through to the return at the end of this block. Any break
        // skips that return and lands on the error path below, with id still holding the view that
        // was absent.
        missingId: {
            // Setting id before each search is what lets the error message name the failing view;
            // a lookup that skipped this step would report the previous id.
            id = R.id.alt_buyMonth;
            // A null result counts as a missing view.
            ConstraintLayout altBuyMonthLayout = ViewBindings.findChildViewById(rootView, id);
            // Order only affects which view gets reported; if both alt_buyMonth and close are
            // absent, the message names alt_buyMonth because it is checked first.
            if (altBuyMonthLayout == null) {
                break missingId;
            }

            id = R.id.alt_buyMonthOldPrice;
            // The lookup returns a generic type, so a view of another class at this id fails with
            // ClassCastException at the assignment instead of taking the break.
            TextView altBuyMonthOldPrice = ViewBindings.findChildViewById(rootView, id);
            if (altBuyMonthOldPrice == null) {
                break missingId;
            }

            id = R.id.alt_buyMonthPrice;
            TextView altBuyMonthPrice = ViewBindings.findChildViewById(rootView, id);
            if (altBuyMonthPrice == null) {
                break missingId;
            }

            id = R.id.alt_buyMonthSubscription;
            TextView altBuyMonthSubscription = ViewBindings.findChildViewById(rootView, id);
            if (altBuyMonthSubscription == null) {
                break missingId;
            }

            id = R.id.alt_buyYear;
            ConstraintLayout altBuyYearLayout = ViewBindings.findChildViewById(rootView, id);
            if (altBuyYearLayout == null) {
                break missingId;
            }

            id = R.id.alt_buyYearOldPrice;
            TextView altBuyYearOldPrice = ViewBindings.findChildViewById(rootView, id);
            if (altBuyYearOldPrice == null) {
                break missingId;
            }

            id = R.id.alt_buyYearPrice;
            TextView altBuyYearPrice = ViewBindings.findChildViewById(rootView, id);
            if (altBuyYearPrice == null) {
                break missingId;
            }

            id = R.id.alt_buyYearSubscription;
            TextView altBuyYearSubscription = ViewBindings.findChildViewById(rootView, id);
            if (altBuyYearSubscription == null) {
                break missingId;
            }

            // The groups without the alt prefix start here, and their ids carry no underscore.
            id = R.id.buyLifetime;
            ConstraintLayout buyLifetimeLayout = ViewBindings.findChildViewById(rootView, id);
            if (buyLifetimeLayout == null) {
                break missingId;
            }

            id = R.id.buyLifetimeOldPrice;
            TextView buyLifetimeOldPrice = ViewBindings.findChildViewById(rootView, id);
            if (buyLifetimeOldPrice == null) {
                break missingId;
            }

            id = R.id.buyLifetimePrice;
            TextView buyLifetimePrice = ViewBindings.findChildViewById(rootView, id);
            if (buyLifetimePrice == null) {
                break missingId;
            }

            id = R.id.buyLifetimeType;
            TextView buyLifetimeType = ViewBindings.findChildViewById(rootView, id);
            if (buyLifetimeType == null) {
                break missingId;
            }

            id = R.id.buyMonth;
            ConstraintLayout buyMonthLayout = ViewBindings.findChildViewById(rootView, id);
            if (buyMonthLayout == null) {
                break missingId;
            }

            id = R.id.buyMonthOldPrice;
            TextView buyMonthOldPrice = ViewBindings.findChildViewById(rootView, id);
            if (buyMonthOldPrice == null) {
                break missingId;
            }

            id = R.id.buyMonthPrice;
            TextView buyMonthPrice = ViewBindings.findChildViewById(rootView, id);
            if (buyMonthPrice == null) {
                break missingId;
            }

            id = R.id.buyMonthSubscription;
            TextView buyMonthSubscription = ViewBindings.findChildViewById(rootView, id);
            if (buyMonthSubscription == null) {
                break missingId;
            }

            // Trial group: three lookups instead of four.
            id = R.id.buyTrial;
            ConstraintLayout buyTrialLayout = ViewBindings.findChildViewById(rootView, id);
            if (buyTrialLayout == null) {
                break missingId;
            }

            id = R.id.buyTrialText;
            TextView buyTrialText = ViewBindings.findChildViewById(rootView, id);
            if (buyTrialText == null) {
                break missingId;
            }

            id = R.id.buyTrialTitle;
            TextView buyTrialTitle = ViewBindings.findChildViewById(rootView, id);
            if (buyTrialTitle == null) {
                break missingId;
            }

            id = R.id.buyYear;
            ConstraintLayout buyYearLayout = ViewBindings.findChildViewById(rootView, id);
            if (buyYearLayout == null) {
                break missingId;
            }

            id = R.id.buyYearOldPrice;
            TextView buyYearOldPrice = ViewBindings.findChildViewById(rootView, id);
            if (buyYearOldPrice == null) {
                break missingId;
            }

            id = R.id.buyYearPrice;
            TextView buyYearPrice = ViewBindings.findChildViewById(rootView, id);
            if (buyYearPrice == null) {
                break missingId;
            }

            id = R.id.buyYearSubscription;
            TextView buyYearSubscription = ViewBindings.findChildViewById(rootView, id);
            if (buyYearSubscription == null) {
                break missingId;
            }

            // The ids close and frame differ from the field names closeButton and frameLayout.
            id = R.id.close;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.frame;
            ConstraintLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            // The id is assigned inside the call, to the same effect; the result stays a plain
            // View because it is handed to LoadingBinding.bind rather than stored.
            View loadingView = ViewBindings.findChildViewById(rootView, id = R.id.loading);
            if (loadingView == null) {
                break missingId;
            }
            // This nested bind runs before the remaining lookups, so any failure it raises comes
            // ahead of a later missing view.
            LoadingBinding binding_loadingView = LoadingBinding.bind(loadingView);

            id = R.id.moreAutoRenew;
            TextView moreAutoRenew = ViewBindings.findChildViewById(rootView, id);
            if (moreAutoRenew == null) {
                break missingId;
            }

            id = R.id.moreCancel;
            TextView moreCancel = ViewBindings.findChildViewById(rootView, id);
            if (moreCancel == null) {
                break missingId;
            }

            id = R.id.morePrivacy;
            TextView morePrivacy = ViewBindings.findChildViewById(rootView, id);
            if (morePrivacy == null) {
                break missingId;
            }

            id = R.id.moreTerms;
            TextView moreTerms = ViewBindings.findChildViewById(rootView, id);
            if (moreTerms == null) {
                break missingId;
            }

            id = R.id.moreTrialEnd;
            TextView moreTrialEnd = ViewBindings.findChildViewById(rootView, id);
            if (moreTrialEnd == null) {
                break missingId;
            }

            id = R.id.orText;
            TextView orText = ViewBindings.findChildViewById(rootView, id);
            if (orText == null) {
                break missingId;
            }

            id = R.id.pageTitle;
            TextView pageTitle = ViewBindings.findChildViewById(rootView, id);
            if (pageTitle == null) {
                break missingId;
            }

            id = R.id.picture;
            ImageView picture = ViewBindings.findChildViewById(rootView, id);
            if (picture == null) {
                break missingId;
            }

            id = R.id.scroll;
            ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
            if (scroll == null) {
                break missingId;
            }

            id = R.id.subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            // Reached only when all thirty-six lookups succeed. The root cast throws
            // ClassCastException if the layout's root is not a FrameLayout. The argument order
            // must match the constructor exactly, because many neighbors share the TextView type
            // and a swap would still compile.
            return new PremiumDiscountBinding((FrameLayout) rootView, altBuyMonthLayout,
                altBuyMonthOldPrice, altBuyMonthPrice, altBuyMonthSubscription, altBuyYearLayout,
                altBuyYearOldPrice, altBuyYearPrice, altBuyYearSubscription, buyLifetimeLayout,
                buyLifetimeOldPrice, buyLifetimePrice, buyLifetimeType, buyMonthLayout,
                buyMonthOldPrice, buyMonthPrice, buyMonthSubscription, buyTrialLayout, buyTrialText,
                buyTrialTitle, buyYearLayout, buyYearOldPrice, buyYearPrice, buyYearSubscription,
                closeButton, frameLayout, binding_loadingView, moreAutoRenew, moreCancel,
                morePrivacy, moreTerms, moreTrialEnd, orText, pageTitle, picture, scroll,
                subtitle);
        }
        // getResourceName turns the stored int id into its full resource name; for example, a
        // missing subtitle gives a message ending in id/subtitle.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here instead of returning null means callers of bind and inflate never receive
        // a partly bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
