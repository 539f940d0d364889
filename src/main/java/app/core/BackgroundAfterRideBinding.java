/*
 * Holds typed references to the fifteen views of the background_after_ride layout, counting the
 * root. inflate creates the layout and hands it to bind. bind looks up each required view by id
 * under the root, in a fixed order, and throws as soon as one is missing. The private constructor
 * means that bind is the only way to build an instance, so every field is non-null once one
 * exists.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

/** Binding of background_after_ride: the ride summary shown over other apps (BackgroundAfterRide). */
public final class BackgroundAfterRideBinding {
    /**
     * The layout's top view; bind casts it to FrameLayout, so a layout whose root has another type
     * fails with a ClassCastException.
     */
    public final FrameLayout root;
    public final TextView averageSpeedText;
    public final TextView distanceText;
    public final TextView durationText;
    public final TextView camerasText;
    public final TextView finesText;
    public final TextView savedMoneyLabel;
    public final TextView savedMoneyText;
    public final TextView pointsValue;
    public final TextView pointsLabelAnd;
    public final TextView missedMoneyValue;
    public final TextView missedCurrency;
    public final LinearLayout finesContainer;
    public final TextView finesEconomyText;
    public final Button checkFinesButton;

    /**
     * Private, so callers go through bind, which has already checked every view against null.
     */
    private BackgroundAfterRideBinding(FrameLayout root, TextView averageSpeedText, TextView distanceText, TextView durationText, TextView camerasText, TextView finesText, TextView savedMoneyLabel, TextView savedMoneyText, TextView pointsValue, TextView pointsLabelAnd, TextView missedMoneyValue, TextView missedCurrency, LinearLayout finesContainer, TextView finesEconomyText, Button checkFinesButton) {
        this.root = root;
        this.averageSpeedText = averageSpeedText;
        this.distanceText = distanceText;
        this.durationText = durationText;
        this.camerasText = camerasText;
        this.finesText = finesText;
        this.savedMoneyLabel = savedMoneyLabel;
        this.savedMoneyText = savedMoneyText;
        this.pointsValue = pointsValue;
        this.pointsLabelAnd = pointsLabelAnd;
        this.missedMoneyValue = missedMoneyValue;
        this.missedCurrency = missedCurrency;
        this.finesContainer = finesContainer;
        this.finesEconomyText = finesEconomyText;
        this.checkFinesButton = checkFinesButton;
    }

    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Inflates without attaching and then adds the view itself when asked, so that bind always
     * receives the layout's own root. The parent must be non-null when attachToParent is true.
     */
    public static BackgroundAfterRideBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.background_after_ride, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BackgroundAfterRideBinding bind(View rootView) {
        // One id variable is reused for every lookup, so when a view is missing it always holds
        // the id that failed.
        int id;
        id = R.id.averageSpeedText;
        TextView averageSpeedText = ViewBindings.findChildViewById(rootView, id);
        // Each lookup searches below rootView for that id; the first absent view stops binding,
        // and no binding is returned.
        if (averageSpeedText == null) {
            throw missing(rootView, id);
        }
        id = R.id.distanceText;
        TextView distanceText = ViewBindings.findChildViewById(rootView, id);
        if (distanceText == null) {
            throw missing(rootView, id);
        }
        id = R.id.durationText;
        TextView durationText = ViewBindings.findChildViewById(rootView, id);
        if (durationText == null) {
            throw missing(rootView, id);
        }
        id = R.id.camerasText;
        TextView camerasText = ViewBindings.findChildViewById(rootView, id);
        if (camerasText == null) {
            throw missing(rootView, id);
        }
        id = R.id.finesText;
        TextView finesText = ViewBindings.findChildViewById(rootView, id);
        if (finesText == null) {
            throw missing(rootView, id);
        }
        id = R.id.savedMoneyLabel;
        TextView savedMoneyLabel = ViewBindings.findChildViewById(rootView, id);
        if (savedMoneyLabel == null) {
            throw missing(rootView, id);
        }
        id = R.id.savedMoneyText;
        TextView savedMoneyText = ViewBindings.findChildViewById(rootView, id);
        if (savedMoneyText == null) {
            throw missing(rootView, id);
        }
        id = R.id.pointsValue;
        TextView pointsValue = ViewBindings.findChildViewById(rootView, id);
        if (pointsValue == null) {
            throw missing(rootView, id);
        }
        id = R.id.pointsLabelAnd;
        TextView pointsLabelAnd = ViewBindings.findChildViewById(rootView, id);
        if (pointsLabelAnd == null) {
            throw missing(rootView, id);
        }
        id = R.id.missedMoneyValue;
        TextView missedMoneyValue = ViewBindings.findChildViewById(rootView, id);
        if (missedMoneyValue == null) {
            throw missing(rootView, id);
        }
        id = R.id.missedCurrency;
        TextView missedCurrency = ViewBindings.findChildViewById(rootView, id);
        if (missedCurrency == null) {
            throw missing(rootView, id);
        }
        // The generic lookup is cast to the declared type at assignment, so a view of another
        // class under this id throws a ClassCastException rather than the missing-view error.
        id = R.id.finesContainer;
        LinearLayout finesContainer = ViewBindings.findChildViewById(rootView, id);
        if (finesContainer == null) {
            throw missing(rootView, id);
        }
        id = R.id.finesEconomyText;
        TextView finesEconomyText = ViewBindings.findChildViewById(rootView, id);
        if (finesEconomyText == null) {
            throw missing(rootView, id);
        }
        // The last lookup; reaching the constructor below means all fourteen child views were
        // found.
        id = R.id.checkFinesButton;
        Button checkFinesButton = ViewBindings.findChildViewById(rootView, id);
        if (checkFinesButton == null) {
            throw missing(rootView, id);
        }
        // The cast of rootView relies on the layout's root being a FrameLayout.
        return new BackgroundAfterRideBinding((FrameLayout) rootView, averageSpeedText, distanceText, durationText, camerasText, finesText, savedMoneyLabel, savedMoneyText, pointsValue, pointsLabelAnd, missedMoneyValue, missedCurrency, finesContainer, finesEconomyText, checkFinesButton);
    }

    /**
     * Builds the exception without throwing it; callers write "throw missing(...)" so the compiler
     * sees that the branch ends. The message carries the resource name of the id rather than its
     * number.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
