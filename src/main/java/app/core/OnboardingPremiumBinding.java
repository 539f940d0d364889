/*
 * Binds the premium onboarding layout to typed fields. inflate builds the view tree, and bind
 * finds each required child by id and passes them all to the constructor, which exposes them as
 * final fields. bind either returns a fully populated instance or throws, so an instance it
 * returns has no null field. loading is the only nested binding; it wraps its subtree in a
 * LoadingBinding. Nothing is cached, so every bind call repeats all lookups.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

public final class OnboardingPremiumBinding {
    /**
     * Root of the bound tree. bind casts the view it receives to FrameLayout, so the layout root
     * must be one or the cast throws ClassCastException.
     */
    public final FrameLayout rootView;
    /**
     * Three icon and text pairs, bound in the order one, three, two, which is the same order as
     * the fields and constructor parameters.
     */
    public final ImageView argumentOneIcon;
    public final TextView argumentOneText;
    public final ImageView argumentThreeIcon;
    public final TextView argumentThreeText;
    public final ImageView argumentTwoIcon;
    public final TextView argumentTwoText;
    /**
     * Lifetime purchase group. Its container and each of its three texts are found from the root
     * view, not from inside this container.
     */
    public final ConstraintLayout buyLifetime;
    public final TextView buyLifetimeOldPrice;
    public final TextView buyLifetimePrice;
    public final TextView buyLifetimeType;
    /**
     * Monthly group of container plus old price, price and subscription texts; the yearly group
     * below has the same four parts.
     */
    public final ConstraintLayout buyMonth;
    public final TextView buyMonthOldPrice;
    public final TextView buyMonthPrice;
    public final TextView buyMonthSubscription;
    public final ConstraintLayout buyYear;
    public final TextView buyYearOldPrice;
    public final TextView buyYearPrice;
    public final TextView buyYearSubscription;
    public final ImageView close;
    public final ConstraintLayout content;
    /**
     * A nested binding rather than a view, built by LoadingBinding.bind from the child with id
     * loading.
     */
    public final LoadingBinding loading;
    public final TextView moreAutoRenew;
    public final TextView moreCancel;
    public final TextView morePrivacy;
    public final TextView moreTerms;
    /**
     * Typed as ScrollView, as content is typed as ConstraintLayout; the casts in bind enforce both
     * classes.
     */
    public final ScrollView scroll;
    public final TextView stayFreeButton;
    public final TextView versionTitle;

    /**
     * Assigns each argument as given, with no null checks; only bind guarantees that all 29
     * references are present.
     */
    public OnboardingPremiumBinding(FrameLayout rootView, ImageView argumentOneIcon, TextView argumentOneText, ImageView argumentThreeIcon, TextView argumentThreeText, ImageView argumentTwoIcon, TextView argumentTwoText, ConstraintLayout buyLifetime, TextView buyLifetimeOldPrice, TextView buyLifetimePrice, TextView buyLifetimeType, ConstraintLayout buyMonth, TextView buyMonthOldPrice, TextView buyMonthPrice, TextView buyMonthSubscription, ConstraintLayout buyYear, TextView buyYearOldPrice, TextView buyYearPrice, TextView buyYearSubscription, ImageView close, ConstraintLayout content, LoadingBinding loading, TextView moreAutoRenew, TextView moreCancel, TextView morePrivacy, TextView moreTerms, ScrollView scroll, TextView stayFreeButton, TextView versionTitle) {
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
        this.scroll = scroll;
        this.stayFreeButton = stayFreeButton;
        this.versionTitle = versionTitle;
    }

    /**
     * Makes 28 lookups from view, one per field except the root, each nested inside the previous
     * null check. The first null stops the chain, and control falls out of every open block to the
     * throw at the end. Only one missing id is reported per call, even when several are absent. A
     * view with the right id but a different class fails at its cast with ClassCastException
     * instead.
     */
    public static OnboardingPremiumBinding bind(View view) {
        // i always holds the id about to be looked up, so a failed lookup is reported under
        // exactly that id. Example: if every view up to content exists and loading is absent, i is
        // R.id.loading when the throw runs.
        int i = R.id.argumentOneIcon;
        // findChildViewById returns null for an absent id; that null drives the nested checks
        // below instead of an exception.
        ImageView argumentOneIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.argumentOneIcon);
        if (argumentOneIcon != null) {
            i = R.id.argumentOneText;
            TextView argumentOneText = (TextView) ViewBindings.findChildViewById(view, R.id.argumentOneText);
            if (argumentOneText != null) {
                i = R.id.argumentThreeIcon;
                ImageView argumentThreeIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.argumentThreeIcon);
                if (argumentThreeIcon != null) {
                    i = R.id.argumentThreeText;
                    TextView argumentThreeText = (TextView) ViewBindings.findChildViewById(view, R.id.argumentThreeText);
                    if (argumentThreeText != null) {
                        i = R.id.argumentTwoIcon;
                        ImageView argumentTwoIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.argumentTwoIcon);
                        if (argumentTwoIcon != null) {
                            i = R.id.argumentTwoText;
                            TextView argumentTwoText = (TextView) ViewBindings.findChildViewById(view, R.id.argumentTwoText);
                            if (argumentTwoText != null) {
                                // Purchase groups start here: lifetime, then month, then year,
                                // each as its container followed by its texts.
                                i = R.id.buyLifetime;
                                ConstraintLayout buyLifetime = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.buyLifetime);
                                if (buyLifetime != null) {
                                    i = R.id.buyLifetimeOldPrice;
                                    TextView buyLifetimeOldPrice = (TextView) ViewBindings.findChildViewById(view, R.id.buyLifetimeOldPrice);
                                    if (buyLifetimeOldPrice != null) {
                                        i = R.id.buyLifetimePrice;
                                        TextView buyLifetimePrice = (TextView) ViewBindings.findChildViewById(view, R.id.buyLifetimePrice);
                                        if (buyLifetimePrice != null) {
                                            i = R.id.buyLifetimeType;
                                            TextView buyLifetimeType = (TextView) ViewBindings.findChildViewById(view, R.id.buyLifetimeType);
                                            if (buyLifetimeType != null) {
                                                i = R.id.buyMonth;
                                                ConstraintLayout buyMonth = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.buyMonth);
                                                if (buyMonth != null) {
                                                    i = R.id.buyMonthOldPrice;
                                                    TextView buyMonthOldPrice = (TextView) ViewBindings.findChildViewById(view, R.id.buyMonthOldPrice);
                                                    if (buyMonthOldPrice != null) {
                                                        i = R.id.buyMonthPrice;
                                                        TextView buyMonthPrice = (TextView) ViewBindings.findChildViewById(view, R.id.buyMonthPrice);
                                                        if (buyMonthPrice != null) {
                                                            i = R.id.buyMonthSubscription;
                                                            TextView buyMonthSubscription = (TextView) ViewBindings.findChildViewById(view, R.id.buyMonthSubscription);
                                                            if (buyMonthSubscription != null) {
                                                                i = R.id.buyYear;
                                                                ConstraintLayout buyYear = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.buyYear);
                                                                if (buyYear != null) {
                                                                    i = R.id.buyYearOldPrice;
                                                                    TextView buyYearOldPrice = (TextView) ViewBindings.findChildViewById(view, R.id.buyYearOldPrice);
                                                                    if (buyYearOldPrice != null) {
                                                                        i = R.id.buyYearPrice;
                                                                        TextView buyYearPrice = (TextView) ViewBindings.findChildViewById(view, R.id.buyYearPrice);
                                                                        if (buyYearPrice != null) {
                                                                            i = R.id.buyYearSubscription;
                                                                            TextView buyYearSubscription = (TextView) ViewBindings.findChildViewById(view, R.id.buyYearSubscription);
                                                                            if (buyYearSubscription != null) {
                                                                                i = R.id.close;
                                                                                ImageView close = (ImageView) ViewBindings.findChildViewById(view, R.id.close);
                                                                                if (close != null) {
                                                                                    i = R.id.content;
                                                                                    ConstraintLayout content = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.content);
                                                                                    if (content != null) {
                                                                                        i = R.id.loading;
                                                                                        // Fetched as a plain View and wrapped by
                                                                                        // LoadingBinding.bind. Only its presence is checked
                                                                                        // here; anything inside it is left to that call.
                                                                                        View loadingView = ViewBindings.findChildViewById(view, R.id.loading);
                                                                                        if (loadingView != null) {
                                                                                            LoadingBinding loading = LoadingBinding.bind(loadingView);
                                                                                            // i moves on only after the nested binding is built,
                                                                                            // so a missing loading view is still reported under
                                                                                            // its own id.
                                                                                            i = R.id.moreAutoRenew;
                                                                                            TextView moreAutoRenew = (TextView) ViewBindings.findChildViewById(view, R.id.moreAutoRenew);
                                                                                            if (moreAutoRenew != null) {
                                                                                                i = R.id.moreCancel;
                                                                                                TextView moreCancel = (TextView) ViewBindings.findChildViewById(view, R.id.moreCancel);
                                                                                                if (moreCancel != null) {
                                                                                                    i = R.id.morePrivacy;
                                                                                                    TextView morePrivacy = (TextView) ViewBindings.findChildViewById(view, R.id.morePrivacy);
                                                                                                    if (morePrivacy != null) {
                                                                                                        i = R.id.moreTerms;
                                                                                                        TextView moreTerms = (TextView) ViewBindings.findChildViewById(view, R.id.moreTerms);
                                                                                                        if (moreTerms != null) {
                                                                                                            i = R.id.scroll;
                                                                                                            ScrollView scroll = (ScrollView) ViewBindings.findChildViewById(view, R.id.scroll);
                                                                                                            if (scroll != null) {
                                                                                                                i = R.id.stayFreeButton;
                                                                                                                TextView stayFreeButton = (TextView) ViewBindings.findChildViewById(view, R.id.stayFreeButton);
                                                                                                                if (stayFreeButton != null) {
                                                                                                                    // This is the last lookup; reaching the return below
                                                                                                                    // means all 28 children were found.
                                                                                                                    i = R.id.versionTitle;
                                                                                                                    TextView versionTitle = (TextView) ViewBindings.findChildViewById(view, R.id.versionTitle);
                                                                                                                    if (versionTitle != null) {
                                                                                                                        // The root is cast only after every child lookup has
                                                                                                                        // succeeded, so a wrong root class surfaces here
                                                                                                                        // rather than earlier.
                                                                                                                        return new OnboardingPremiumBinding((FrameLayout) view, argumentOneIcon, argumentOneText, argumentThreeIcon, argumentThreeText, argumentTwoIcon, argumentTwoText, buyLifetime, buyLifetimeOldPrice, buyLifetimePrice, buyLifetimeType, buyMonth, buyMonthOldPrice, buyMonthPrice, buyMonthSubscription, buyYear, buyYearOldPrice, buyYearPrice, buyYearSubscription, close, content, loading, moreAutoRenew, moreCancel, morePrivacy, moreTerms, scroll, stayFreeButton, versionTitle);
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
        // Reached only when a lookup returned null. getResourceName turns the id held in i into
        // its full resource name, so a missing close gives a message ending in the package,
        // ":id/close". The exception type is NullPointerException even though nothing was
        // dereferenced.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Inflates with no parent and does not attach, so the root's layout parameters come from no
     * parent.
     */
    public static OnboardingPremiumBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Returns the same object as rootView, typed as FrameLayout.
     */
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Always inflates with attachToRoot false and attaches by hand when z is true, so otherwise
     * viewGroup only supplies layout parameters. With z true, viewGroup must not be null or
     * addView throws NullPointerException. Example: inflate(inflater, parent, true) adds the new
     * root to parent before bind runs on it.
     */
    public static OnboardingPremiumBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View viewInflate = layoutInflater.inflate(R.layout.activity_onboarding_premium, viewGroup, false);
        if (z) {
            viewGroup.addView(viewInflate);
        }
        // Binding runs after any attach, so a missing id can throw with the view already added to
        // viewGroup.
        return bind(viewInflate);
    }
}
