/*
 * Holds typed references to the views of the fines_vehicle layout under a LinearLayout root: an
 * image, a registration-number row of two EditTexts and a label, two helper views, and a Material
 * text field for the certificate number. Callers either inflate the layout through inflate, which
 * always inflates unattached and then optionally adds the root to the parent, or wrap an existing
 * view with bind. bind looks each view up by ID and throws on the first one it cannot find, so a
 * returned binding has every field non-null.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

/** View binding of layout fines_vehicle. */
public final class FinesVehicleBinding implements ViewBinding {
    /**
     * Kept private; callers reach it through getRoot, which returns it typed as LinearLayout.
     */
    private final LinearLayout rootView;
    public final ImageView ivAuto;
    public final LinearLayout layoutRegNumber;
    public final EditText carID;
    public final EditText regionID;
    public final TextView tvRegNumber;
    public final View carNumberMistakeView;
    public final TextView tvCarNumberProblem;
    public final View stsHelpView;
    public final TextInputLayout tilSts;
    public final TextInputEditText certificateID;

    /**
     * Private, so instances come only from bind, which has already checked every view.
     */
    private FinesVehicleBinding(LinearLayout rootView, ImageView ivAuto, LinearLayout layoutRegNumber, EditText carID, EditText regionID, TextView tvRegNumber, View carNumberMistakeView, TextView tvCarNumberProblem, View stsHelpView, TextInputLayout tilSts, TextInputEditText certificateID) {
        this.rootView = rootView;
        this.ivAuto = ivAuto;
        this.layoutRegNumber = layoutRegNumber;
        this.carID = carID;
        this.regionID = regionID;
        this.tvRegNumber = tvRegNumber;
        this.carNumberMistakeView = carNumberMistakeView;
        this.tvCarNumberProblem = tvCarNumberProblem;
        this.stsHelpView = stsHelpView;
        this.tilSts = tilSts;
        this.certificateID = certificateID;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut with no parent: the root gets no parent LayoutParams and is left unattached.
     */
    public static FinesVehicleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FinesVehicleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passes false so that the inflater uses parent only to build LayoutParams. Attaching is
        // done by hand below, so bind always receives the layout's own root and not the parent,
        // which inflate returns when it attaches.
        View root = inflater.inflate(R.layout.fines_vehicle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in field order, and the first absent ID throws a NullPointerException naming
     * that resource. For example, a layout lacking regionID fails right after carID is found, and
     * no binding is built.
     */
    public static FinesVehicleBinding bind(View rootView) {
        ImageView ivAuto = ViewBindings.findChildViewById(rootView, R.id.ivAuto);
        if (ivAuto == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivAuto));
        }
        LinearLayout layoutRegNumber = ViewBindings.findChildViewById(rootView, R.id.layoutRegNumber);
        if (layoutRegNumber == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.layoutRegNumber));
        }
        EditText carID = ViewBindings.findChildViewById(rootView, R.id.carID);
        if (carID == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.carID));
        }
        EditText regionID = ViewBindings.findChildViewById(rootView, R.id.regionID);
        if (regionID == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.regionID));
        }
        TextView tvRegNumber = ViewBindings.findChildViewById(rootView, R.id.tvRegNumber);
        if (tvRegNumber == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvRegNumber));
        }
        View carNumberMistakeView = ViewBindings.findChildViewById(rootView, R.id.carNumberMistakeView);
        if (carNumberMistakeView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.carNumberMistakeView));
        }
        TextView tvCarNumberProblem = ViewBindings.findChildViewById(rootView, R.id.tvCarNumberProblem);
        if (tvCarNumberProblem == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvCarNumberProblem));
        }
        View stsHelpView = ViewBindings.findChildViewById(rootView, R.id.stsHelpView);
        if (stsHelpView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.stsHelpView));
        }
        TextInputLayout tilSts = ViewBindings.findChildViewById(rootView, R.id.tilSts);
        if (tilSts == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tilSts));
        }
        TextInputEditText certificateID = ViewBindings.findChildViewById(rootView, R.id.certificateID);
        if (certificateID == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.certificateID));
        }
        // The cast assumes the root view is a LinearLayout; any other root type throws
        // ClassCastException here.
        return new FinesVehicleBinding((LinearLayout) rootView, ivAuto, layoutRegNumber, carID, regionID, tvRegNumber, carNumberMistakeView, tvCarNumberProblem, stsHelpView, tilSts, certificateID);
    }
}
