/*
 * Finds the 38 required child views of the keyboard layout (a LinearLayout container, 36 TextViews
 * and one ImageView) and keeps them, with the CoordinatorLayout root, as typed fields. Both
 * inflate overloads end in bind, which is also the entry point for a view inflated elsewhere. bind
 * looks up each view in field order and throws NullPointerException at the first one missing,
 * naming its resource. A binding therefore exists only when all the views are present. Every
 * successful bind call builds a new instance.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

/** View binding of layout keyboard. */
public final class KeyboardBinding implements ViewBinding {
    /**
     * Private, so callers reach the root only through getRoot, which narrows ViewBinding's View
     * return type to CoordinatorLayout.
     */
    private final CoordinatorLayout rootView;
    /**
     * The LinearLayout inside the root; bind finds it first, before any TextView.
     */
    public final LinearLayout keyboardLayout;
    /**
     * bind looks up the 26 TextViews from tvC to tvJu in the same order as they are declared here,
     * and that order decides which missing ID is reported first.
     */
    public final TextView tvC;
    public final TextView tvU;
    public final TextView tvK;
    public final TextView tvE;
    public final TextView tvN;
    public final TextView tvG;
    public final TextView tvSh;
    public final TextView tvZ;
    public final TextView tvH;
    public final TextView tvF;
    public final TextView tvUy;
    public final TextView tvV;
    public final TextView tvA;
    public final TextView tvP;
    public final TextView tvR;
    public final TextView tvO;
    public final TextView tvL;
    public final TextView tvD;
    public final TextView tvYa;
    public final TextView tvCh;
    public final TextView tvS;
    public final TextView tvM;
    public final TextView tvI;
    public final TextView tvT;
    public final TextView tvB;
    public final TextView tvJu;
    /**
     * tv0 to tv9 are ten more TextViews, bound after all of tvC to tvJu.
     */
    public final TextView tv0;
    public final TextView tv1;
    public final TextView tv2;
    public final TextView tv3;
    public final TextView tv4;
    public final TextView tv5;
    public final TextView tv6;
    public final TextView tv7;
    public final TextView tv8;
    public final TextView tv9;
    /**
     * The only ImageView and the last view bind checks.
     */
    public final ImageView ivBackspace;

    /**
     * Private because only bind calls it, after every lookup has succeeded, so no field is ever
     * null. Arguments follow field order, and swapping two arguments of the same type would still
     * compile but would put views in the wrong fields.
     */
    private KeyboardBinding(CoordinatorLayout rootView, LinearLayout keyboardLayout, TextView tvC, TextView tvU, TextView tvK, TextView tvE, TextView tvN, TextView tvG, TextView tvSh, TextView tvZ, TextView tvH, TextView tvF, TextView tvUy, TextView tvV, TextView tvA, TextView tvP, TextView tvR, TextView tvO, TextView tvL, TextView tvD, TextView tvYa, TextView tvCh, TextView tvS, TextView tvM, TextView tvI, TextView tvT, TextView tvB, TextView tvJu, TextView tv0, TextView tv1, TextView tv2, TextView tv3, TextView tv4, TextView tv5, TextView tv6, TextView tv7, TextView tv8, TextView tv9, ImageView ivBackspace) {
        this.rootView = rootView;
        this.keyboardLayout = keyboardLayout;
        this.tvC = tvC;
        this.tvU = tvU;
        this.tvK = tvK;
        this.tvE = tvE;
        this.tvN = tvN;
        this.tvG = tvG;
        this.tvSh = tvSh;
        this.tvZ = tvZ;
        this.tvH = tvH;
        this.tvF = tvF;
        this.tvUy = tvUy;
        this.tvV = tvV;
        this.tvA = tvA;
        this.tvP = tvP;
        this.tvR = tvR;
        this.tvO = tvO;
        this.tvL = tvL;
        this.tvD = tvD;
        this.tvYa = tvYa;
        this.tvCh = tvCh;
        this.tvS = tvS;
        this.tvM = tvM;
        this.tvI = tvI;
        this.tvT = tvT;
        this.tvB = tvB;
        this.tvJu = tvJu;
        this.tv0 = tv0;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.tv3 = tv3;
        this.tv4 = tv4;
        this.tv5 = tv5;
        this.tv6 = tv6;
        this.tv7 = tv7;
        this.tv8 = tv8;
        this.tv9 = tv9;
        this.ivBackspace = ivBackspace;
    }

    @Override
    public CoordinatorLayout getRoot() {
        // Returns the same root that bind received, not a new view.
        return rootView;
    }

    public static KeyboardBinding inflate(LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout params from a container and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    public static KeyboardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false because with true LayoutInflater would return parent instead of
        // the layout's root, and bind would search and cast the wrong view. parent is still passed
        // so the root gets layout params made for it.
        View root = inflater.inflate(R.layout.keyboard, parent, false);
        // attachToParent true requires a non-null parent, or addView throws NullPointerException;
        // the root is added after parent's existing children.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the new root whether or not it was attached, so attaching does not change
        // which views are found.
        return bind(root);
    }

    /**
     * Each check throws as soon as its lookup fails and names the ID it just tried, so the message
     * always matches the view that failed. Views found before that point are dropped, because no
     * binding is built.
     */
    public static KeyboardBinding bind(View rootView) {
        // findChildViewById searches below rootView, not rootView itself. A view with the right ID
        // but another type fails at this assignment with ClassCastException, not at the null
        // check.
        LinearLayout keyboardLayout = ViewBindings.findChildViewById(rootView, R.id.keyboardLayout);
        if (keyboardLayout == null) {
            // For example, if keyboardLayout is missing, no TextView is looked up, and the message
            // ends with R.id.keyboardLayout's full name in package:type/entry form.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.keyboardLayout));
        }
        // From here the TextViews from tvC to tvJu follow in field order; the first missing one
        // stops bind, so later views are never searched.
        TextView tvC = ViewBindings.findChildViewById(rootView, R.id.tvC);
        if (tvC == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvC));
        }
        TextView tvU = ViewBindings.findChildViewById(rootView, R.id.tvU);
        if (tvU == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvU));
        }
        TextView tvK = ViewBindings.findChildViewById(rootView, R.id.tvK);
        if (tvK == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvK));
        }
        TextView tvE = ViewBindings.findChildViewById(rootView, R.id.tvE);
        if (tvE == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvE));
        }
        TextView tvN = ViewBindings.findChildViewById(rootView, R.id.tvN);
        if (tvN == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvN));
        }
        TextView tvG = ViewBindings.findChildViewById(rootView, R.id.tvG);
        if (tvG == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvG));
        }
        TextView tvSh = ViewBindings.findChildViewById(rootView, R.id.tvSh);
        if (tvSh == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvSh));
        }
        TextView tvZ = ViewBindings.findChildViewById(rootView, R.id.tvZ);
        if (tvZ == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvZ));
        }
        TextView tvH = ViewBindings.findChildViewById(rootView, R.id.tvH);
        if (tvH == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvH));
        }
        TextView tvF = ViewBindings.findChildViewById(rootView, R.id.tvF);
        if (tvF == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvF));
        }
        TextView tvUy = ViewBindings.findChildViewById(rootView, R.id.tvUy);
        if (tvUy == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvUy));
        }
        TextView tvV = ViewBindings.findChildViewById(rootView, R.id.tvV);
        if (tvV == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvV));
        }
        TextView tvA = ViewBindings.findChildViewById(rootView, R.id.tvA);
        if (tvA == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvA));
        }
        TextView tvP = ViewBindings.findChildViewById(rootView, R.id.tvP);
        if (tvP == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvP));
        }
        TextView tvR = ViewBindings.findChildViewById(rootView, R.id.tvR);
        if (tvR == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvR));
        }
        TextView tvO = ViewBindings.findChildViewById(rootView, R.id.tvO);
        if (tvO == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvO));
        }
        TextView tvL = ViewBindings.findChildViewById(rootView, R.id.tvL);
        if (tvL == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvL));
        }
        TextView tvD = ViewBindings.findChildViewById(rootView, R.id.tvD);
        if (tvD == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvD));
        }
        // A failure this far down still reports only tvYa's ID, even though nineteen TextViews
        // before it were found.
        TextView tvYa = ViewBindings.findChildViewById(rootView, R.id.tvYa);
        if (tvYa == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvYa));
        }
        TextView tvCh = ViewBindings.findChildViewById(rootView, R.id.tvCh);
        if (tvCh == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvCh));
        }
        TextView tvS = ViewBindings.findChildViewById(rootView, R.id.tvS);
        if (tvS == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvS));
        }
        TextView tvM = ViewBindings.findChildViewById(rootView, R.id.tvM);
        if (tvM == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvM));
        }
        TextView tvI = ViewBindings.findChildViewById(rootView, R.id.tvI);
        if (tvI == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvI));
        }
        TextView tvT = ViewBindings.findChildViewById(rootView, R.id.tvT);
        if (tvT == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvT));
        }
        TextView tvB = ViewBindings.findChildViewById(rootView, R.id.tvB);
        if (tvB == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvB));
        }
        TextView tvJu = ViewBindings.findChildViewById(rootView, R.id.tvJu);
        if (tvJu == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvJu));
        }
        // tv0 to tv9 come after all 26 of tvC to tvJu, so a layout missing both tvC and tv0 is
        // reported as missing tvC.
        TextView tv0 = ViewBindings.findChildViewById(rootView, R.id.tv0);
        if (tv0 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv0));
        }
        TextView tv1 = ViewBindings.findChildViewById(rootView, R.id.tv1);
        if (tv1 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv1));
        }
        TextView tv2 = ViewBindings.findChildViewById(rootView, R.id.tv2);
        if (tv2 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv2));
        }
        TextView tv3 = ViewBindings.findChildViewById(rootView, R.id.tv3);
        if (tv3 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv3));
        }
        TextView tv4 = ViewBindings.findChildViewById(rootView, R.id.tv4);
        if (tv4 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv4));
        }
        TextView tv5 = ViewBindings.findChildViewById(rootView, R.id.tv5);
        if (tv5 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv5));
        }
        TextView tv6 = ViewBindings.findChildViewById(rootView, R.id.tv6);
        if (tv6 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv6));
        }
        TextView tv7 = ViewBindings.findChildViewById(rootView, R.id.tv7);
        if (tv7 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv7));
        }
        TextView tv8 = ViewBindings.findChildViewById(rootView, R.id.tv8);
        if (tv8 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv8));
        }
        TextView tv9 = ViewBindings.findChildViewById(rootView, R.id.tv9);
        if (tv9 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv9));
        }
        // This is the last lookup; passing it means all 38 views were found.
        ImageView ivBackspace = ViewBindings.findChildViewById(rootView, R.id.ivBackspace);
        if (ivBackspace == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivBackspace));
        }
        // The cast is the only type check on the root: a root that is not a CoordinatorLayout
        // passes every lookup and then fails here with ClassCastException.
        return new KeyboardBinding((CoordinatorLayout) rootView, keyboardLayout, tvC, tvU, tvK, tvE, tvN, tvG, tvSh, tvZ, tvH, tvF, tvUy, tvV, tvA, tvP, tvR, tvO, tvL, tvD, tvYa, tvCh, tvS, tvM, tvI, tvT, tvB, tvJu, tv0, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, ivBackspace);
    }
}
