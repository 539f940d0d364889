/*
 * Holds typed references to the views of the activity_main layout, so callers can reach them
 * without repeated lookups. inflate builds the view tree from R.layout.activity_main and passes
 * its root to bind. bind searches beneath that root for each required id in a fixed order, casts
 * each hit to its expected widget type and wraps four included sub-layouts in their own binding
 * classes. If every required view is present, bind hands them all to the constructor in one call.
 * Otherwise the walk stops and ends in a NullPointerException carrying the resource name of the id
 * being sought. All fields are final, so one instance stays tied to one inflated tree.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ray.radardetector.R;

public final class MainActivityBinding {
    /**
     * The layout's outermost view, the same object bind received as rootView; getRoot returns it
     * and every other view field lies beneath it.
     */
    public final ConstraintLayout root;
    /**
     * Every view field from account through bannerModeIndicator except top is confirmed non-null
     * by bind before construction, so code holding an instance built by bind can dereference them
     * directly. The casts in bind fix their declared types, so a view of another class under the
     * same id ends bind with a ClassCastException.
     */
    public final ImageView account;
    public final FrameLayout advertiseBannerBox;
    public final LinearLayout appUpdate;
    public final TextView appUpdateText;
    public final TextView baseStatus;
    public final MaterialButton btnWidgetFines;
    public final MaterialButton btnWidgetOsago;
    public final LinearLayout buyUpdate;
    /**
     * Typed only as View because bind stores it without a cast; whatever class it has in the
     * layout, only View methods are reachable through this field.
     */
    public final View center;
    /**
     * Same object as root: bind casts rootView to ConstraintLayout and passes it for both this
     * field and root.
     */
    public final ConstraintLayout constraintLayout;
    public final LinearLayout control;
    public final LinearLayout discount;
    public final TextView discountText;
    public final FrameLayout documentsKeyboard;
    /**
     * Not a view but a binding over the included sub-layout found under the documentsKeyboard2 id;
     * its views are reached through that binding's own fields. fines2, promo and statistics2 are
     * built the same way in bind.
     */
    public final FinesKeyboardBinding documentsKeyboard2;
    public final FinesPremiumBinding fines2;
    public final LinearLayout finesWidget;
    /**
     * bind only checks that this ComposeView and the referral and reviewSheet hosts exist; nothing
     * is set on them here.
     */
    public final ComposeView loginSheet;
    public final LinearLayout loginSticker;
    public final TextView loginStickerText;
    public final PromoBinding promo;
    /**
     * Plain View like center and startBackground, kept uncast, so only View methods apply.
     */
    public final View promoBlock;
    public final ComposeView referral;
    public final ComposeView reviewSheet;
    public final LinearLayout reviewSticker;
    public final TextView reviewStickerText;
    public final ImageView settings;
    public final AppCompatButton start;
    public final RelativeLayout startArea;
    public final View startBackground;
    public final Statistics2Binding statistics2;
    public final ConstraintLayout stories;
    // May be null: this view is optional in the layout
    public final LinearLayout top;
    public final AppCompatButton update;
    public final TextView updatePremium;
    /**
     * leftWidget, rightWidget, finesOverlay and bannerModeIndicator are plain Views fetched
     * without casts and, together with updatePremium, verified in a single condition at the end of
     * bind.
     */
    public final View leftWidget;
    public final View rightWidget;
    public final View finesOverlay;
    public final View bannerModeIndicator;

    /**
     * Stores each argument as given with no checks of its own; bind is the code that guarantees
     * presence, so a direct caller must pass non-null views for everything except top. When built
     * by bind, root and constraintLayout are the same object.
     */
    public MainActivityBinding(ConstraintLayout root, ImageView account, FrameLayout advertiseBannerBox, LinearLayout appUpdate, TextView appUpdateText, TextView baseStatus, MaterialButton btnWidgetFines, MaterialButton btnWidgetOsago, LinearLayout buyUpdate, View center, ConstraintLayout constraintLayout, LinearLayout control, LinearLayout discount, TextView discountText, FrameLayout documentsKeyboard, FinesKeyboardBinding documentsKeyboard2, FinesPremiumBinding fines2, LinearLayout finesWidget, ComposeView loginSheet, LinearLayout loginSticker, TextView loginStickerText, PromoBinding promo, View promoBlock, ComposeView referral, ComposeView reviewSheet, LinearLayout reviewSticker, TextView reviewStickerText, ImageView settings, AppCompatButton start, RelativeLayout startArea, View startBackground, Statistics2Binding statistics2, ConstraintLayout stories, LinearLayout top, AppCompatButton update, TextView updatePremium, View leftWidget, View rightWidget, View finesOverlay, View bannerModeIndicator) {
        this.root = root;
        this.account = account;
        this.advertiseBannerBox = advertiseBannerBox;
        this.appUpdate = appUpdate;
        this.appUpdateText = appUpdateText;
        this.baseStatus = baseStatus;
        this.btnWidgetFines = btnWidgetFines;
        this.btnWidgetOsago = btnWidgetOsago;
        this.buyUpdate = buyUpdate;
        this.center = center;
        this.constraintLayout = constraintLayout;
        this.control = control;
        this.discount = discount;
        this.discountText = discountText;
        this.documentsKeyboard = documentsKeyboard;
        this.documentsKeyboard2 = documentsKeyboard2;
        this.fines2 = fines2;
        this.finesWidget = finesWidget;
        this.loginSheet = loginSheet;
        this.loginSticker = loginSticker;
        this.loginStickerText = loginStickerText;
        this.promo = promo;
        this.promoBlock = promoBlock;
        this.referral = referral;
        this.reviewSheet = reviewSheet;
        this.reviewSticker = reviewSticker;
        this.reviewStickerText = reviewStickerText;
        this.settings = settings;
        this.start = start;
        this.startArea = startArea;
        this.startBackground = startBackground;
        this.statistics2 = statistics2;
        this.stories = stories;
        this.top = top;
        this.update = update;
        this.updatePremium = updatePremium;
        this.leftWidget = leftWidget;
        this.rightWidget = rightWidget;
        this.finesOverlay = finesOverlay;
        this.bannerModeIndicator = bannerModeIndicator;
    }

    /**
     * Returns the top of the bound tree; every other view field was found beneath it, so attaching
     * or detaching this view carries them all along.
     */
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Looks up each required view with ViewBindings.findChildViewById, which searches beneath
     * rootView, and descends one nested if per view, so a null at any level skips straight to the
     * throw at the end. rootView must itself be a ConstraintLayout. Nothing is cached: calling
     * bind twice on one tree yields two bindings over the same views.
     */
    public static MainActivityBinding bind(View rootView) {
        // id holds the resource id about to be looked up, so when a lookup fails control falls out
        // of the nesting with id naming that view. Example: if account is found but
        // advertiseBannerBox is not, id is R.id.advertiseBannerBox at the throw and the message
        // names that resource.
        int id = R.id.account;
        // The cast is applied before the null check; a null passes the cast, but a view of a
        // different class under this id throws ClassCastException instead of reaching the
        // missing-view message.
        ImageView account = (ImageView) ViewBindings.findChildViewById(rootView, R.id.account);
        if (account != null) {
            id = R.id.advertiseBannerBox;
            FrameLayout advertiseBannerBox = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.advertiseBannerBox);
            if (advertiseBannerBox != null) {
                id = R.id.appUpdate;
                LinearLayout appUpdate = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.appUpdate);
                if (appUpdate != null) {
                    id = R.id.appUpdateText;
                    TextView appUpdateText = (TextView) ViewBindings.findChildViewById(rootView, R.id.appUpdateText);
                    if (appUpdateText != null) {
                        id = R.id.baseStatus;
                        TextView baseStatus = (TextView) ViewBindings.findChildViewById(rootView, R.id.baseStatus);
                        if (baseStatus != null) {
                            id = R.id.btnWidgetFines;
                            MaterialButton btnWidgetFines = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btnWidgetFines);
                            if (btnWidgetFines != null) {
                                id = R.id.btnWidgetOsago;
                                MaterialButton btnWidgetOsago = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btnWidgetOsago);
                                if (btnWidgetOsago != null) {
                                    id = R.id.buyUpdate;
                                    LinearLayout buyUpdate = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.buyUpdate);
                                    if (buyUpdate != null) {
                                        id = R.id.center;
                                        View center = ViewBindings.findChildViewById(rootView, R.id.center);
                                        if (center != null) {
                                            // No lookup here: the root itself fills the
                                            // constraintLayout slot, so a root that is not a
                                            // ConstraintLayout fails with ClassCastException at
                                            // this point, after the earlier views were already
                                            // found.
                                            ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
                                            id = R.id.control;
                                            LinearLayout control = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.control);
                                            if (control != null) {
                                                id = R.id.discount;
                                                LinearLayout discount = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.discount);
                                                if (discount != null) {
                                                    id = R.id.discountText;
                                                    TextView discountText = (TextView) ViewBindings.findChildViewById(rootView, R.id.discountText);
                                                    if (discountText != null) {
                                                        id = R.id.documentsKeyboard;
                                                        FrameLayout documentsKeyboard = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.documentsKeyboard);
                                                        if (documentsKeyboard != null) {
                                                            id = R.id.documentsKeyboard2;
                                                            // Included layouts are found as plain Views under
                                                            // the include's id and then wrapped; the wrapping
                                                            // binding does its own lookups inside that subtree.
                                                            View documentsKeyboard2 = ViewBindings.findChildViewById(rootView, R.id.documentsKeyboard2);
                                                            if (documentsKeyboard2 != null) {
                                                                // Bound immediately, before the next lookup, so any
                                                                // exception from FinesKeyboardBinding.bind surfaces
                                                                // before later views in this method are checked.
                                                                FinesKeyboardBinding binding_documentsKeyboard2 = FinesKeyboardBinding.bind(documentsKeyboard2);
                                                                id = R.id.fines2;
                                                                View fines2 = ViewBindings.findChildViewById(rootView, R.id.fines2);
                                                                if (fines2 != null) {
                                                                    FinesPremiumBinding binding_fines2 = FinesPremiumBinding.bind(fines2);
                                                                    id = R.id.finesWidget;
                                                                    LinearLayout finesWidget = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.finesWidget);
                                                                    if (finesWidget != null) {
                                                                        id = R.id.loginSheet;
                                                                        ComposeView loginSheet = (ComposeView) ViewBindings.findChildViewById(rootView, R.id.loginSheet);
                                                                        if (loginSheet != null) {
                                                                            id = R.id.loginSticker;
                                                                            LinearLayout loginSticker = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.loginSticker);
                                                                            if (loginSticker != null) {
                                                                                id = R.id.loginStickerText;
                                                                                TextView loginStickerText = (TextView) ViewBindings.findChildViewById(rootView, R.id.loginStickerText);
                                                                                if (loginStickerText != null) {
                                                                                    id = R.id.promo;
                                                                                    View promo = ViewBindings.findChildViewById(rootView, R.id.promo);
                                                                                    if (promo != null) {
                                                                                        PromoBinding binding_promo = PromoBinding.bind(promo);
                                                                                        id = R.id.promoBlock;
                                                                                        View promoBlock = ViewBindings.findChildViewById(rootView, R.id.promoBlock);
                                                                                        if (promoBlock != null) {
                                                                                            id = R.id.referral;
                                                                                            ComposeView referral = (ComposeView) ViewBindings.findChildViewById(rootView, R.id.referral);
                                                                                            if (referral != null) {
                                                                                                id = R.id.reviewSheet;
                                                                                                ComposeView reviewSheet = (ComposeView) ViewBindings.findChildViewById(rootView, R.id.reviewSheet);
                                                                                                if (reviewSheet != null) {
                                                                                                    id = R.id.reviewSticker;
                                                                                                    LinearLayout reviewSticker = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.reviewSticker);
                                                                                                    if (reviewSticker != null) {
                                                                                                        id = R.id.reviewStickerText;
                                                                                                        TextView reviewStickerText = (TextView) ViewBindings.findChildViewById(rootView, R.id.reviewStickerText);
                                                                                                        if (reviewStickerText != null) {
                                                                                                            id = R.id.settings;
                                                                                                            ImageView settings = (ImageView) ViewBindings.findChildViewById(rootView, R.id.settings);
                                                                                                            if (settings != null) {
                                                                                                                id = R.id.start;
                                                                                                                AppCompatButton start = (AppCompatButton) ViewBindings.findChildViewById(rootView, R.id.start);
                                                                                                                if (start != null) {
                                                                                                                    id = R.id.startArea;
                                                                                                                    RelativeLayout startArea = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.startArea);
                                                                                                                    if (startArea != null) {
                                                                                                                        id = R.id.startBackground;
                                                                                                                        View startBackground = ViewBindings.findChildViewById(rootView, R.id.startBackground);
                                                                                                                        if (startBackground != null) {
                                                                                                                            id = R.id.statistics2;
                                                                                                                            View statistics2 = ViewBindings.findChildViewById(rootView, R.id.statistics2);
                                                                                                                            if (statistics2 != null) {
                                                                                                                                Statistics2Binding binding_statistics2 = Statistics2Binding.bind(statistics2);
                                                                                                                                id = R.id.stories;
                                                                                                                                ConstraintLayout stories = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.stories);
                                                                                                                                if (stories != null) {
                                                                                                                                    // top is the one view not guarded by a null check
                                                                                                                                    // and id is not pointed at it, so a layout without
                                                                                                                                    // it still binds and the field is left null.
                                                                                                                                    LinearLayout top = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.top);
                                                                                                                                    id = R.id.update;
                                                                                                                                    AppCompatButton update = (AppCompatButton) ViewBindings.findChildViewById(rootView, R.id.update);
                                                                                                                                    if (update != null) {
                                                                                                                                        id = R.id.updatePremium;
                                                                                                                                        TextView updatePremium = (TextView) ViewBindings.findChildViewById(rootView, R.id.updatePremium);
                                                                                                                                        id = R.id.leftWidget;
                                                                                                                                        // These lookups run one after another with no
                                                                                                                                        // nesting, and their results are tested together in
                                                                                                                                        // the condition below.
                                                                                                                                        View leftWidget = ViewBindings.findChildViewById(rootView, R.id.leftWidget);
                                                                                                                                        View rightWidget = ViewBindings.findChildViewById(rootView, R.id.rightWidget);
                                                                                                                                        View finesOverlay = ViewBindings.findChildViewById(rootView, R.id.finesOverlay);
                                                                                                                                        View bannerModeIndicator = ViewBindings.findChildViewById(rootView, R.id.bannerModeIndicator);
                                                                                                                                        // All five must be non-null for a binding to be
                                                                                                                                        // returned; otherwise control falls through to the
                                                                                                                                        // throw.
                                                                                                                                        if (updatePremium != null && leftWidget != null && rightWidget != null && finesOverlay != null && bannerModeIndicator != null) {

                                                                                                                                            // Argument order must match the constructor's
                                                                                                                                            // parameter order exactly: many neighbours share a
                                                                                                                                            // type, so a swap would still compile and bind the
                                                                                                                                            // wrong view. rootView fills both root and
                                                                                                                                            // constraintLayout.
                                                                                                                                            return new MainActivityBinding((ConstraintLayout) rootView, account, advertiseBannerBox,
                                                                                                                                                    appUpdate, appUpdateText, baseStatus, btnWidgetFines, btnWidgetOsago, buyUpdate,
                                                                                                                                                    center, constraintLayout, control, discount, discountText, documentsKeyboard,
                                                                                                                                                    binding_documentsKeyboard2, binding_fines2, finesWidget, loginSheet, loginSticker,
                                                                                                                                                    loginStickerText, binding_promo, promoBlock, referral, reviewSheet, reviewSticker,
                                                                                                                                                    reviewStickerText, settings, start, startArea, startBackground, binding_statistics2,
                                                                                                                                                    stories, top, update, updatePremium, leftWidget, rightWidget, finesOverlay, bannerModeIndicator);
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
                        }
                    }
                }
            }
        }
        // Reached only when some required lookup returned null. getResourceName turns the numeric
        // id into its resource name, so a missing account view yields a message ending in the name
        // of R.id.account rather than a bare number.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

    }

    /**
     * Inflates the tree on its own with no parent and attaches it nowhere. With no parent,
     * LayoutInflater has nothing to build LayoutParams from, so the root's layout attributes are
     * not applied.
     */
    public static MainActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false so that LayoutInflater returns the layout's own
     * root, which bind needs, instead of the parent; attaching is then done by hand. parent must
     * be non-null when attachToParent is true, since addView is called on it.
     */
    public static MainActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent is still passed so the root gets layout params generated for that parent type
        // even when it is not attached.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after attaching, so if a required view is missing, root has already been added
        // to parent when the exception is thrown.
        return bind(root);
    }

}
