/*
 * Binds the fines_keyboard layout: a FrameLayout root holding a LinearLayout, two views typed only
 * as View, check and next MaterialButtons, twenty-seven TextViews and a backspace image. inflate
 * creates the layout and hands its root to bind, which looks up all thirty-three child views in a
 * fixed order before building the binding. It does not implement ViewBinding, so it cannot be
 * passed where a ViewBinding is expected, and getRoot is an ordinary method.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;

import ray.radardetector.R;

/**
 * View binding of the fines keyboard layout: letter and digit keys, delete area, check and next buttons.
 */
public final class FinesKeyboardBinding {
    /**
     * Public and final, so callers may read root directly or through getRoot; both return the
     * FrameLayout passed to bind.
     */
    public final FrameLayout root;
    public final LinearLayout keyboard;
    /**
     * keyboardArea and actionKey are typed only as View, so callers need a cast for anything
     * beyond View methods.
     */
    public final View keyboardArea;
    public final View actionKey;
    /**
     * Both buttons are MaterialButton, the only Material components bound here.
     */
    public final MaterialButton btnKbdCheck;
    public final MaterialButton next;
    /**
     * Sixteen TextViews from tvA to tvCh, declared in the order bind checks them.
     */
    public final TextView tvA;
    public final TextView tvB;
    public final TextView tvV;
    public final TextView tvE;
    public final TextView tvZ;
    public final TextView tvK;
    public final TextView tvL;
    public final TextView tvM;
    public final TextView tvN;
    public final TextView tvO;
    public final TextView tvP;
    public final TextView tvC;
    public final TextView tvT;
    public final TextView tvY;
    public final TextView tvX;
    public final TextView tvCh;
    /**
     * Ten digit-named TextViews from tv1 to tv0, with tv0 after tv9 in both declaration and lookup
     * order.
     */
    public final TextView tv1;
    public final TextView tv2;
    public final TextView tv3;
    public final TextView tv4;
    public final TextView tv5;
    public final TextView tv6;
    public final TextView tv7;
    public final TextView tv8;
    public final TextView tv9;
    public final TextView tv0;
    /**
     * tvD stands apart from the digit run and is looked up after tv0.
     */
    public final TextView tvD;
    /**
     * The only ImageView, checked last by bind.
     */
    public final ImageView ivBackspace;

    /**
     * Public and unchecked: it stores whatever views it is given, so only bindings made by bind
     * are known to hold every view non-null.
     */
    public FinesKeyboardBinding(FrameLayout root, LinearLayout keyboard, View keyboardArea, View actionKey, MaterialButton btnKbdCheck, MaterialButton next, TextView tvA, TextView tvB, TextView tvV, TextView tvE, TextView tvZ, TextView tvK, TextView tvL, TextView tvM, TextView tvN, TextView tvO, TextView tvP, TextView tvC, TextView tvT, TextView tvY, TextView tvX, TextView tvCh, TextView tv1, TextView tv2, TextView tv3, TextView tv4, TextView tv5, TextView tv6, TextView tv7, TextView tv8, TextView tv9, TextView tv0, TextView tvD, ImageView ivBackspace) {
        this.root = root;
        this.keyboard = keyboard;
        this.keyboardArea = keyboardArea;
        this.actionKey = actionKey;
        this.btnKbdCheck = btnKbdCheck;
        this.next = next;
        this.tvA = tvA;
        this.tvB = tvB;
        this.tvV = tvV;
        this.tvE = tvE;
        this.tvZ = tvZ;
        this.tvK = tvK;
        this.tvL = tvL;
        this.tvM = tvM;
        this.tvN = tvN;
        this.tvO = tvO;
        this.tvP = tvP;
        this.tvC = tvC;
        this.tvT = tvT;
        this.tvY = tvY;
        this.tvX = tvX;
        this.tvCh = tvCh;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.tv3 = tv3;
        this.tv4 = tv4;
        this.tv5 = tv5;
        this.tv6 = tv6;
        this.tv7 = tv7;
        this.tv8 = tv8;
        this.tv9 = tv9;
        this.tv0 = tv0;
        this.tvD = tvD;
        this.ivBackspace = ivBackspace;
    }

    /**
     * Returns the same FrameLayout as the public root field.
     */
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Null parent: the root is not attached and receives no layout params from a container.
     */
    public static FinesKeyboardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FinesKeyboardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated detached, because inflating attached would return the parent instead of
        // the keyboard root that bind casts. A non-null parent still gives the root matching
        // layout params, which are kept when addView attaches it.
        View root = inflater.inflate(R.layout.fines_keyboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every view by id; throws naming the first one missing.
     */
    public static FinesKeyboardBinding bind(View rootView) {
        // First lookup: if rootView is not a ViewGroup, findChildViewById finds nothing, so the
        // failure surfaces here naming keyboard.
        LinearLayout keyboard = ViewBindings.findChildViewById(rootView, R.id.keyboard);
        if (keyboard == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.keyboard)));
        }
        // The search covers all of rootView's descendants, so these views may sit at any depth
        // below the root.
        View keyboardArea = ViewBindings.findChildViewById(rootView, R.id.keyboardArea);
        if (keyboardArea == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.keyboardArea)));
        }
        // actionKey is required like every other view; bind treats none as optional.
        View actionKey = ViewBindings.findChildViewById(rootView, R.id.actionKey);
        if (actionKey == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.actionKey)));
        }
        // Each check builds its message with getResourceName of the id just searched, so the name
        // matches the failed lookup.
        MaterialButton btnKbdCheck = ViewBindings.findChildViewById(rootView, R.id.btnKbdCheck);
        if (btnKbdCheck == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btnKbdCheck)));
        }
        MaterialButton next = ViewBindings.findChildViewById(rootView, R.id.next);
        if (next == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.next)));
        }
        // Letter views are checked in declaration order; with tvK and tvO both missing, the
        // exception names tvK.
        TextView tvA = ViewBindings.findChildViewById(rootView, R.id.tvA);
        if (tvA == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvA)));
        }
        TextView tvB = ViewBindings.findChildViewById(rootView, R.id.tvB);
        if (tvB == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvB)));
        }
        TextView tvV = ViewBindings.findChildViewById(rootView, R.id.tvV);
        if (tvV == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvV)));
        }
        TextView tvE = ViewBindings.findChildViewById(rootView, R.id.tvE);
        if (tvE == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvE)));
        }
        TextView tvZ = ViewBindings.findChildViewById(rootView, R.id.tvZ);
        if (tvZ == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvZ)));
        }
        TextView tvK = ViewBindings.findChildViewById(rootView, R.id.tvK);
        if (tvK == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvK)));
        }
        TextView tvL = ViewBindings.findChildViewById(rootView, R.id.tvL);
        if (tvL == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvL)));
        }
        TextView tvM = ViewBindings.findChildViewById(rootView, R.id.tvM);
        if (tvM == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvM)));
        }
        TextView tvN = ViewBindings.findChildViewById(rootView, R.id.tvN);
        if (tvN == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvN)));
        }
        TextView tvO = ViewBindings.findChildViewById(rootView, R.id.tvO);
        if (tvO == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvO)));
        }
        TextView tvP = ViewBindings.findChildViewById(rootView, R.id.tvP);
        if (tvP == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvP)));
        }
        TextView tvC = ViewBindings.findChildViewById(rootView, R.id.tvC);
        if (tvC == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvC)));
        }
        TextView tvT = ViewBindings.findChildViewById(rootView, R.id.tvT);
        if (tvT == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvT)));
        }
        TextView tvY = ViewBindings.findChildViewById(rootView, R.id.tvY);
        if (tvY == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvY)));
        }
        TextView tvX = ViewBindings.findChildViewById(rootView, R.id.tvX);
        if (tvX == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvX)));
        }
        TextView tvCh = ViewBindings.findChildViewById(rootView, R.id.tvCh);
        if (tvCh == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvCh)));
        }
        // Digit views follow in the order tv1 to tv9, then tv0.
        TextView tv1 = ViewBindings.findChildViewById(rootView, R.id.tv1);
        if (tv1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv1)));
        }
        TextView tv2 = ViewBindings.findChildViewById(rootView, R.id.tv2);
        if (tv2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv2)));
        }
        TextView tv3 = ViewBindings.findChildViewById(rootView, R.id.tv3);
        if (tv3 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv3)));
        }
        TextView tv4 = ViewBindings.findChildViewById(rootView, R.id.tv4);
        if (tv4 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv4)));
        }
        TextView tv5 = ViewBindings.findChildViewById(rootView, R.id.tv5);
        if (tv5 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv5)));
        }
        TextView tv6 = ViewBindings.findChildViewById(rootView, R.id.tv6);
        if (tv6 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv6)));
        }
        TextView tv7 = ViewBindings.findChildViewById(rootView, R.id.tv7);
        if (tv7 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv7)));
        }
        TextView tv8 = ViewBindings.findChildViewById(rootView, R.id.tv8);
        if (tv8 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv8)));
        }
        TextView tv9 = ViewBindings.findChildViewById(rootView, R.id.tv9);
        if (tv9 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv9)));
        }
        TextView tv0 = ViewBindings.findChildViewById(rootView, R.id.tv0);
        if (tv0 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv0)));
        }
        // If a layout lacks tvD, the message names tvD, but only when every earlier lookup has
        // passed.
        TextView tvD = ViewBindings.findChildViewById(rootView, R.id.tvD);
        if (tvD == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvD)));
        }
        // Last lookup; reaching the return below means all thirty-three child views were found.
        ImageView ivBackspace = ViewBindings.findChildViewById(rootView, R.id.ivBackspace);
        if (ivBackspace == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivBackspace)));
        }
        // The FrameLayout cast happens only now, after all lookups; a root of another type passes
        // every lookup and still throws ClassCastException here.
        return new FinesKeyboardBinding((FrameLayout) rootView, keyboard, keyboardArea, actionKey, btnKbdCheck, next, tvA, tvB, tvV, tvE, tvZ, tvK, tvL, tvM, tvN, tvO, tvP, tvC, tvT, tvY, tvX, tvCh, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv0, tvD, ivBackspace);
    }
}
