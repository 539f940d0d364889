/*
 * View binding for the layout fragment_fines_add_vehicle, holding one typed reference per required
 * view under a CoordinatorLayout root. inflate builds the view tree from that layout and passes it
 * to bind. bind looks up every required child by ID, builds nested bindings for the keyboard and
 * vehicle sub-views, and throws with the ID of the first view it cannot find. getRoot returns the
 * root that bind received.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import app.ray.smartdriver.osago.view.TextInputLayoutSis;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

public final class FragmentFinesAddVehicleBinding implements ViewBinding {
    /**
     * Every field is final and set once in the constructor; each view field filled through bind
     * holds a view that the lookup actually found.
     */
    public final LinearLayout addDocLayout;
    public final AppBarLayout appBarLayout;
    public final MaterialButton btnCheck;
    public final MaterialButton btnSave;
    public final MaterialButton btnSkip;
    /**
     * Typed as a plain View, so bind accepts any view class under this ID without a cast.
     */
    public final View dividerBtnView;
    public final TextInputEditText etCarName;
    public final TextInputEditText etDriverName;
    /**
     * Holds a nested binding built from the view with ID keyboard rather than that view itself;
     * the keyboard's children are reached through it.
     */
    public final FinesKeyboardBinding keyboard;
    public final LinearLayout layoutAutoIcon;
    public final LinearLayout layoutLegalEntity;
    public final LinearLayout layoutPayByOrder;
    public final LinearLayout layoutUpdateDoc;
    public final NestedScrollView mainRequestLayout;
    /**
     * The same object that was passed to bind, cast to CoordinatorLayout.
     */
    public final CoordinatorLayout rootView;
    /**
     * Declared out of ID order here, but the constructor takes it fourth, right after
     * appBarLayout, matching the lookup order in bind.
     */
    public final TextInputLayoutSis bliOsagoStart;
    public final TextInputLayout tilCarName;
    public final TextInputLayout tilDriverName;
    public final Toolbar toolbar;
    public final TextView toolbarSubtitle;
    public final TextView toolbarTitle;
    public final TextView tvHeaderDoc;
    public final TextView tvInn;
    public final TextView tvPaidByOrder;
    /**
     * Nested binding for the view with ID vehicle, created only after every other lookup has
     * succeeded.
     */
    public final FinesVehicleBinding vehicle;

    /**
     * Arguments are positional and many share a type: five LinearLayouts, five TextViews, three
     * MaterialButtons, and two each of TextInputEditText and TextInputLayout. Swapping two of them
     * still compiles but binds the wrong views. toolbarSubtitle takes the first TextView and
     * toolbarTitle the second.
     */
    public FragmentFinesAddVehicleBinding(CoordinatorLayout coordinatorLayout, LinearLayout linearLayout, AppBarLayout appBarLayout, TextInputLayoutSis textInputLayoutSis, MaterialButton materialButton, MaterialButton materialButton2, MaterialButton materialButton3, View view, TextInputEditText textInputEditText, TextInputEditText textInputEditText2, FinesKeyboardBinding finesKeyboardBinding, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, NestedScrollView nestedScrollView, TextInputLayout textInputLayout, TextInputLayout textInputLayout2, Toolbar toolbar, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, FinesVehicleBinding finesVehicleBinding) {
        this.rootView = coordinatorLayout;
        this.addDocLayout = linearLayout;
        this.appBarLayout = appBarLayout;
        this.bliOsagoStart = textInputLayoutSis;
        this.btnCheck = materialButton;
        this.btnSave = materialButton2;
        this.btnSkip = materialButton3;
        this.dividerBtnView = view;
        this.etCarName = textInputEditText;
        this.etDriverName = textInputEditText2;
        this.keyboard = finesKeyboardBinding;
        this.layoutAutoIcon = linearLayout2;
        this.layoutLegalEntity = linearLayout3;
        this.layoutPayByOrder = linearLayout4;
        this.layoutUpdateDoc = linearLayout5;
        this.mainRequestLayout = nestedScrollView;
        this.tilCarName = textInputLayout;
        this.tilDriverName = textInputLayout2;
        this.toolbar = toolbar;
        this.toolbarSubtitle = textView;
        this.toolbarTitle = textView2;
        this.tvHeaderDoc = textView3;
        this.tvInn = textView4;
        this.tvPaidByOrder = textView5;
        this.vehicle = finesVehicleBinding;
    }

    /**
     * Lookups run in a fixed order, each nested inside the previous success, so the first missing
     * view ends the search. i always holds the ID currently being looked up, which lets the single
     * throw at the end name exactly that view.
     */
    public static FragmentFinesAddVehicleBinding bind(View view) {
        View keyboardView;
        int i = R.id.addDocLayout;
        // findChildViewById searches the root's descendants. Each result is cast to the expected
        // class, so a view with the right ID but another type throws ClassCastException instead of
        // the missing-view error.
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
        if (linearLayout != null) {
            i = R.id.appBarLayout;
            AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(view, i);
            if (appBarLayout != null) {
                i = R.id.bliOsagoStart;
                TextInputLayoutSis textInputLayoutSis = (TextInputLayoutSis) ViewBindings.findChildViewById(view, i);
                if (textInputLayoutSis != null) {
                    i = R.id.btnCheck;
                    MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(view, i);
                    if (materialButton != null) {
                        i = R.id.btnSave;
                        MaterialButton materialButton2 = (MaterialButton) ViewBindings.findChildViewById(view, i);
                        if (materialButton2 != null) {
                            i = R.id.btnSkip;
                            MaterialButton materialButton3 = (MaterialButton) ViewBindings.findChildViewById(view, i);
                            if (materialButton3 != null) {
                                i = R.id.dividerBtnView;
                                View dividerView = ViewBindings.findChildViewById(view, i);
                                if (dividerView != null) {
                                    i = R.id.etCarName;
                                    TextInputEditText textInputEditText = (TextInputEditText) ViewBindings.findChildViewById(view, i);
                                    if (textInputEditText != null) {
                                        i = R.id.etDriverName;
                                        TextInputEditText textInputEditText2 = (TextInputEditText) ViewBindings.findChildViewById(view, i);
                                        // i is set to R.id.keyboard inside the condition, after
                                        // the etDriverName check. If etDriverName is missing, the
                                        // && short-circuits and i still names etDriverName.
                                        // Otherwise a missing keyboard leaves i naming keyboard.
                                        if (textInputEditText2 != null && (keyboardView = ViewBindings.findChildViewById(view, (i = R.id.keyboard))) != null) {
                                            // The keyboard's nested binding is created here,
                                            // before the remaining lookups, so it is built even
                                            // when a later view turns out to be missing and the
                                            // throw discards it.
                                            FinesKeyboardBinding keyboardBinding = FinesKeyboardBinding.bind(keyboardView);
                                            i = R.id.layoutAutoIcon;
                                            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                            if (linearLayout2 != null) {
                                                i = R.id.layoutLegalEntity;
                                                LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                if (linearLayout3 != null) {
                                                    i = R.id.layoutPayByOrder;
                                                    LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                    if (linearLayout4 != null) {
                                                        i = R.id.layoutUpdateDoc;
                                                        LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                        if (linearLayout5 != null) {
                                                            i = R.id.mainRequestLayout;
                                                            NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(view, i);
                                                            if (nestedScrollView != null) {
                                                                i = R.id.tilCarName;
                                                                TextInputLayout textInputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, i);
                                                                if (textInputLayout != null) {
                                                                    i = R.id.tilDriverName;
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
                                                                                    i = R.id.tvHeaderDoc;
                                                                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                    if (textView3 != null) {
                                                                                        i = R.id.tvInn;
                                                                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                        if (textView4 != null) {
                                                                                            i = R.id.tvPaidByOrder;
                                                                                            TextView textView5 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                            if (textView5 != null) {
                                                                                                i = R.id.vehicle;
                                                                                                // Only the vehicle's root view is looked up here;
                                                                                                // its nested binding is built inside the constructor
                                                                                                // call below.
                                                                                                View vehicleView = ViewBindings.findChildViewById(view, i);
                                                                                                if (vehicleView != null) {
                                                                                                    // The root itself is cast to CoordinatorLayout, so a
                                                                                                    // tree whose root is another ViewGroup throws
                                                                                                    // ClassCastException even when all children are
                                                                                                    // present.
                                                                                                    return new FragmentFinesAddVehicleBinding((CoordinatorLayout) view, linearLayout, appBarLayout, textInputLayoutSis, materialButton, materialButton2, materialButton3, dividerView, textInputEditText, textInputEditText2, keyboardBinding, linearLayout2, linearLayout3, linearLayout4, linearLayout5, nestedScrollView, textInputLayout, textInputLayout2, toolbar, textView, textView2, textView3, textView4, textView5, FinesVehicleBinding.bind(vehicleView));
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
        // Reached only when a lookup returned null. For example, with btnSave absent, i is
        // R.id.btnSave and the message is "Missing required view with ID: " followed by that ID's
        // full resource name from getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static FragmentFinesAddVehicleBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflating against viewGroup without attaching lets the parent supply layout parameters
        // for the root, while the step below decides whether it is added.
        View root = layoutInflater.inflate(R.layout.fragment_fines_add_vehicle, viewGroup, false);
        // When z is true, the root is added to viewGroup before binding, so a null viewGroup with
        // z true fails at addView. When z is false, the root stays detached.
        if (z) {
            viewGroup.addView(root);
        }
        // bind can still throw here if the inflated layout lacks one of the required IDs.
        return bind(root);
    }

    public CoordinatorLayout getRoot() {
        return this.rootView;
    }
}
