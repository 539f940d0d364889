/*
 * Holds typed references to every view of the activity_premium layout, so callers avoid repeated
 * lookups. inflate builds the view tree from the layout resource, optionally attaches it to a
 * parent, and passes the root to bind. bind looks up the 28 required children in a fixed order and
 * stops at the first one missing, throwing with its resource name. Only when every child is found
 * does it call the constructor, which just stores them. The loading child is wrapped in its own
 * nested binding rather than kept as a raw view.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

/**
 * Fields are final and set once in the constructor. The binding holds no state beyond these view
 * references.
 */
public final class PremiumBinding {
    public final TextView averageSpeedCameras;
    public final AppCompatButton buyLifetime;
    public final AppCompatButton buyMonth;
    public final TextView buyPremiumTitle;
    public final AppCompatButton buyYear;
    public final TextView canceledIcon;
    public final TextView canceledText;
    public final LinearLayout content;
    public final LinearLayout features;
    public final AppCompatButton freePremium;
    public final ImageView heart;
    /**
     * The same view that was passed to bind, cast to FrameLayout, and the one getRoot returns.
     */
    public final FrameLayout rootView;
    /**
     * A nested binding built from the loading child, so its inner views are reached through it
     * rather than through this class.
     */
    public final LoadingBinding loading;
    public final TextView premiumVersion;
    public final RelativeLayout renewBlock;
    public final AppCompatButton restorePurchases;
    public final TextView saleLifetime;
    public final TextView saleMonth;
    public final TextView saleYear;
    public final TextView savingAmount;
    public final TextView savingText;
    public final ScrollView scroll;
    public final TextView subscriptionAutoRenewAvailable;
    public final TextView subscriptionAutoRenewManage;
    public final TextView subscriptionAutoRenewType;
    public final TextView subscriptionManagement;
    public final TextView subscriptionManagementCanceled;
    public final LinearLayout topBlockActive;
    public final ConstraintLayout topBlockCanceled;

    /**
     * The parameters map to fields purely by position, in the same order bind passes them. With
     * fifteen TextView and five AppCompatButton parameters, swapping two of the same type still
     * compiles but wires the wrong view to a field.
     */
    public PremiumBinding(FrameLayout frameLayout, TextView textView,
            AppCompatButton appCompatButton, AppCompatButton appCompatButton2, TextView textView2,
            AppCompatButton appCompatButton3, TextView textView3, TextView textView4,
            LinearLayout linearLayout, LinearLayout linearLayout2,
            AppCompatButton appCompatButton4, ImageView imageView,
            LoadingBinding loadingBinding, TextView textView5, RelativeLayout relativeLayout,
            AppCompatButton appCompatButton5, TextView textView6, TextView textView7,
            TextView textView8, TextView textView9, TextView textView10, ScrollView scrollView,
            TextView textView11, TextView textView12, TextView textView13, TextView textView14,
            TextView textView15, LinearLayout linearLayout3, ConstraintLayout constraintLayout) {
        this.rootView = frameLayout;
        this.averageSpeedCameras = textView;
        this.buyLifetime = appCompatButton;
        this.buyMonth = appCompatButton2;
        this.buyPremiumTitle = textView2;
        this.buyYear = appCompatButton3;
        this.canceledIcon = textView3;
        this.canceledText = textView4;
        this.content = linearLayout;
        this.features = linearLayout2;
        this.freePremium = appCompatButton4;
        this.heart = imageView;
        this.loading = loadingBinding;
        this.premiumVersion = textView5;
        this.renewBlock = relativeLayout;
        this.restorePurchases = appCompatButton5;
        this.saleLifetime = textView6;
        this.saleMonth = textView7;
        this.saleYear = textView8;
        this.savingAmount = textView9;
        this.savingText = textView10;
        this.scroll = scrollView;
        this.subscriptionAutoRenewAvailable = textView11;
        this.subscriptionAutoRenewManage = textView12;
        this.subscriptionAutoRenewType = textView13;
        this.subscriptionManagement = textView14;
        this.subscriptionManagementCanceled = textView15;
        this.topBlockActive = linearLayout3;
        this.topBlockCanceled = constraintLayout;
    }

    /**
     * Returns the layout root, which is the view to hand to setContentView or to add to a parent.
     */
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates without a parent, so the layout params declared on the root in XML are not resolved
     * against any container.
     */
    public static PremiumBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The parent is used only to produce the root's layout params, and attachToRoot is always
     * false here. If z is true, viewGroup must be non-null, or addView fails.
     */
    public static PremiumBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.activity_premium, viewGroup, false);
        // The view is attached here rather than by inflate, because inflating with attachToRoot
        // true returns the parent instead of the layout root, and bind needs the root.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * The view must be the inflated activity_premium root. findChildViewById searches only its
     * descendants, so the root's own ID is never matched.
     */
    public static PremiumBinding bind(View view) {
        // i always holds the ID currently being looked up, and each step updates it before its
        // lookup. When a lookup returns null, the final throw names exactly that ID.
        int i = R.id.averageSpeedCameras;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.averageSpeedCameras);
        if (textView != null) {
            i = R.id.buyLifetime;
            // Each lookup result is cast to the expected widget type. A child with the right ID
            // but a different class fails with ClassCastException here, not with the missing-view
            // exception.
            AppCompatButton appCompatButton = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.buyLifetime);
            if (appCompatButton != null) {
                i = R.id.buyMonth;
                AppCompatButton appCompatButton2 = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.buyMonth);
                if (appCompatButton2 != null) {
                    i = R.id.buyPremiumTitle;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.buyPremiumTitle);
                    if (textView2 != null) {
                        i = R.id.buyYear;
                        AppCompatButton appCompatButton3 = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.buyYear);
                        // Lookups run strictly in this order, so only the first missing child is
                        // reported. For example, if both heart and scroll are absent, the message
                        // names heart.
                        if (appCompatButton3 != null) {
                            i = R.id.canceledIcon;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.canceledIcon);
                            if (textView3 != null) {
                                i = R.id.canceledText;
                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.canceledText);
                                if (textView4 != null) {
                                    i = R.id.content;
                                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.content);
                                    if (linearLayout != null) {
                                        i = R.id.features;
                                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.features);
                                        if (linearLayout2 != null) {
                                            i = R.id.freePremium;
                                            AppCompatButton appCompatButton4 = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.freePremium);
                                            if (appCompatButton4 != null) {
                                                i = R.id.heart;
                                                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.heart);
                                                if (imageView != null) {
                                                    i = R.id.loading;
                                                    // Kept as a plain View because it is passed on to
                                                    // LoadingBinding.bind rather than stored directly.
                                                    View findChildViewById = ViewBindings.findChildViewById(view, R.id.loading);
                                                    if (findChildViewById != null) {
                                                        LoadingBinding bind = LoadingBinding.bind(findChildViewById);
                                                        // i moves on to premiumVersion only after the nested
                                                        // bind call has returned.
                                                        i = R.id.premiumVersion;
                                                        TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.premiumVersion);
                                                        if (textView5 != null) {
                                                            i = R.id.renewBlock;
                                                            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.renewBlock);
                                                            if (relativeLayout != null) {
                                                                i = R.id.restorePurchases;
                                                                AppCompatButton appCompatButton5 = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.restorePurchases);
                                                                if (appCompatButton5 != null) {
                                                                    i = R.id.saleLifetime;
                                                                    TextView textView6 = (TextView) ViewBindings.findChildViewById(view, R.id.saleLifetime);
                                                                    if (textView6 != null) {
                                                                        i = R.id.saleMonth;
                                                                        TextView textView7 = (TextView) ViewBindings.findChildViewById(view, R.id.saleMonth);
                                                                        if (textView7 != null) {
                                                                            i = R.id.saleYear;
                                                                            TextView textView8 = (TextView) ViewBindings.findChildViewById(view, R.id.saleYear);
                                                                            if (textView8 != null) {
                                                                                i = R.id.savingAmount;
                                                                                TextView textView9 = (TextView) ViewBindings.findChildViewById(view, R.id.savingAmount);
                                                                                if (textView9 != null) {
                                                                                    i = R.id.savingText;
                                                                                    TextView textView10 = (TextView) ViewBindings.findChildViewById(view, R.id.savingText);
                                                                                    if (textView10 != null) {
                                                                                        i = R.id.scroll;
                                                                                        // A ScrollView cast like the others, so the child
                                                                                        // with this ID must be a ScrollView or one of its
                                                                                        // subclasses.
                                                                                        ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(view, R.id.scroll);
                                                                                        if (scrollView != null) {
                                                                                            i = R.id.subscriptionAutoRenewAvailable;
                                                                                            TextView textView11 = (TextView) ViewBindings.findChildViewById(view, R.id.subscriptionAutoRenewAvailable);
                                                                                            if (textView11 != null) {
                                                                                                i = R.id.subscriptionAutoRenewManage;
                                                                                                TextView textView12 = (TextView) ViewBindings.findChildViewById(view, R.id.subscriptionAutoRenewManage);
                                                                                                if (textView12 != null) {
                                                                                                    i = R.id.subscriptionAutoRenewType;
                                                                                                    TextView textView13 = (TextView) ViewBindings.findChildViewById(view, R.id.subscriptionAutoRenewType);
                                                                                                    if (textView13 != null) {
                                                                                                        i = R.id.subscriptionManagement;
                                                                                                        TextView textView14 = (TextView) ViewBindings.findChildViewById(view, R.id.subscriptionManagement);
                                                                                                        if (textView14 != null) {
                                                                                                            i = R.id.subscriptionManagementCanceled;
                                                                                                            TextView textView15 = (TextView) ViewBindings.findChildViewById(view, R.id.subscriptionManagementCanceled);
                                                                                                            if (textView15 != null) {
                                                                                                                i = R.id.topBlockActive;
                                                                                                                LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.topBlockActive);
                                                                                                                if (linearLayout3 != null) {
                                                                                                                    i = R.id.topBlockCanceled;
                                                                                                                    ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.topBlockCanceled);
                                                                                                                    if (constraintLayout != null) {
                                                                                                                        // Reached only after all 28 lookups succeed. The
                                                                                                                        // root is cast to FrameLayout at this point, so a
                                                                                                                        // root of any other type fails here even when every
                                                                                                                        // child exists.
                                                                                                                        return new PremiumBinding((FrameLayout) view, textView, appCompatButton, appCompatButton2, textView2, appCompatButton3, textView3, textView4, linearLayout, linearLayout2, appCompatButton4, imageView, bind, textView5, relativeLayout, appCompatButton5, textView6, textView7, textView8, textView9, textView10, scrollView, textView11, textView12, textView13, textView14, textView15, linearLayout3, constraintLayout);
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
        // getResourceName turns the numeric ID into its package:type/entry form, for example a
        // name ending in id/heart, so the message shows which view is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
