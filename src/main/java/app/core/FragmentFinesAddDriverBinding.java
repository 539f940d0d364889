/*
 * Holds direct references to the views of the fragment_fines_add_driver layout so callers avoid
 * repeated id lookups. inflate creates the layout and hands it to bind, which finds each required
 * child by id, wraps the nested keyboard view in its own KeyboardBinding, and passes everything to
 * the constructor. A missing child makes bind throw instead of returning a partial binding, so
 * every view found by id is non-null in a built instance. The root view is kept as
 * coordinatorLayout, and both getRoot and getCoordinatorLayout return it.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

public final class FragmentFinesAddDriverBinding implements ViewBinding {
    /**
     * Each field refers to a view of the bound layout and is set once in the constructor;
     * btnCheck, btnSave and btnSkip take the constructor's materialButton, materialButton2 and
     * materialButton3 in that order.
     */
    public final AppBarLayout appBarLayout;
    public final MaterialButton btnCheck;
    public final MaterialButton btnSave;
    public final MaterialButton btnSkip;
    public final CoordinatorLayout coordinatorLayout;
    public final View dividerBtnView;
    public final TextInputEditText driverLicense;
    public final TextInputEditText etDriverName;
    public final ImageView ivDriverHint;
    /**
     * keyboard is a nested binding built from the child view with id keyboard, not a view itself,
     * so its own views are reached through it.
     */
    public final KeyboardBinding keyboard;
    public final LinearLayout layoutCheck;
    public final LinearLayout layoutUpdateDoc;
    public final ProgressBar loadingBar;
    public final NestedScrollView mainRequestLayout;
    public final TextInputLayout tilDriverName;
    public final TextInputLayout tilLicense;
    public final Toolbar toolbar;
    public final TextView toolbarSubtitle;
    public final TextView toolbarTitle;
    public final TextView tvHeaderDriver;

    /**
     * Parameters arrive in the order bind passes them, which differs from field order: the root
     * CoordinatorLayout comes first, and the three TextViews map to toolbarSubtitle, toolbarTitle
     * and tvHeaderDriver in that order. Swapping same-typed arguments still compiles but binds the
     * wrong views.
     */
    public FragmentFinesAddDriverBinding(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, MaterialButton materialButton, MaterialButton materialButton2, MaterialButton materialButton3, View view, TextInputEditText textInputEditText, TextInputEditText textInputEditText2, ImageView imageView, KeyboardBinding keyboardBinding, LinearLayout linearLayout, LinearLayout linearLayout2, ProgressBar progressBar, NestedScrollView nestedScrollView, TextInputLayout textInputLayout, TextInputLayout textInputLayout2, Toolbar toolbar, TextView textView, TextView textView2, TextView textView3) {
        this.coordinatorLayout = coordinatorLayout;
        this.appBarLayout = appBarLayout;
        this.btnCheck = materialButton;
        this.btnSave = materialButton2;
        this.btnSkip = materialButton3;
        this.dividerBtnView = view;
        this.driverLicense = textInputEditText;
        this.etDriverName = textInputEditText2;
        this.ivDriverHint = imageView;
        this.keyboard = keyboardBinding;
        this.layoutCheck = linearLayout;
        this.layoutUpdateDoc = linearLayout2;
        this.loadingBar = progressBar;
        this.mainRequestLayout = nestedScrollView;
        this.tilDriverName = textInputLayout;
        this.tilLicense = textInputLayout2;
        this.toolbar = toolbar;
        this.toolbarSubtitle = textView;
        this.toolbarTitle = textView2;
        this.tvHeaderDriver = textView3;
    }

    /**
     * Looks up every required child under view in a fixed order and stops at the first one that is
     * absent. The variable i always holds the id most recently tried, so the exception can name
     * it: if btnSave is missing, i equals R.id.btnSave when the chain falls through, and the
     * message reports that resource name.
     */
    public static FragmentFinesAddDriverBinding bind(View view) {
        View dividerView;
        View keyboardView;
        int i = R.id.appBarLayout;
        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(view, i);
        if (appBarLayout != null) {
            i = R.id.btnCheck;
            MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(view, i);
            if (materialButton != null) {
                i = R.id.btnSave;
                MaterialButton materialButton2 = (MaterialButton) ViewBindings.findChildViewById(view, i);
                if (materialButton2 != null) {
                    i = R.id.btnSkip;
                    MaterialButton materialButton3 = (MaterialButton) ViewBindings.findChildViewById(view, i);
                    // dividerView is assigned inside the condition and kept as a plain View with
                    // no cast, so a view of any type with that id is accepted.
                    if (materialButton3 != null && (dividerView = ViewBindings.findChildViewById(view, (i = R.id.dividerBtnView))) != null) {
                        i = R.id.driverLicense;
                        TextInputEditText textInputEditText = (TextInputEditText) ViewBindings.findChildViewById(view, i);
                        if (textInputEditText != null) {
                            i = R.id.etDriverName;
                            TextInputEditText textInputEditText2 = (TextInputEditText) ViewBindings.findChildViewById(view, i);
                            if (textInputEditText2 != null) {
                                i = R.id.ivDriverHint;
                                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                                // The keyboard child is looked up only after ivDriverHint
                                // succeeds; it is then handed to KeyboardBinding.bind, which binds
                                // that subtree separately.
                                if (imageView != null && (keyboardView = ViewBindings.findChildViewById(view, (i = R.id.keyboard))) != null) {
                                    KeyboardBinding keyboardBinding = KeyboardBinding.bind(keyboardView);
                                    i = R.id.layoutCheck;
                                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                    if (linearLayout != null) {
                                        i = R.id.layoutUpdateDoc;
                                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                        if (linearLayout2 != null) {
                                            i = R.id.loadingBar;
                                            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, i);
                                            if (progressBar != null) {
                                                i = R.id.mainRequestLayout;
                                                NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(view, i);
                                                if (nestedScrollView != null) {
                                                    i = R.id.tilDriverName;
                                                    TextInputLayout textInputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, i);
                                                    if (textInputLayout != null) {
                                                        i = R.id.tilLicense;
                                                        TextInputLayout textInputLayout2 = (TextInputLayout) ViewBindings.findChildViewById(view, i);
                                                        if (textInputLayout2 != null) {
                                                            i = R.id.toolbar;
                                                            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, i);
                                                            if (toolbar != null) {
                                                                i = R.id.toolbarSubtitle;
                                                                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                                                                if (textView != null) {
                                                                    i = R.id.toolbarTitle;
                                                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                    if (textView2 != null) {
                                                                        i = R.id.tvHeaderDriver;
                                                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                        if (textView3 != null) {
                                                                            // The root is cast to CoordinatorLayout, so bind
                                                                            // needs a root of that type; any other root fails
                                                                            // with a ClassCastException, and only after all
                                                                            // children were found.
                                                                            return new FragmentFinesAddDriverBinding((CoordinatorLayout) view, appBarLayout, materialButton, materialButton2, materialButton3, dividerView, textInputEditText, textInputEditText2, imageView, keyboardBinding, linearLayout, linearLayout2, progressBar, nestedScrollView, textInputLayout, textInputLayout2, toolbar, textView, textView2, textView3);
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
        // Reached only when some lookup returned null; getResourceName turns the numeric id left
        // in i into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Inflates with the parent supplied but attachToRoot false, so viewGroup shapes the new view's
     * layout parameters, then adds the view itself only when z is true; with z true, viewGroup
     * must be non-null. The new view then goes through bind like any other.
     */
    public static FragmentFinesAddDriverBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.fragment_fines_add_driver, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Returns the same object as getRoot.
     */
    public CoordinatorLayout getCoordinatorLayout() {
        return this.coordinatorLayout;
    }

    /** The layout's root view (ViewBinding.getRoot). */
    @Override
    public CoordinatorLayout getRoot() {
        return this.coordinatorLayout;
    }
}
