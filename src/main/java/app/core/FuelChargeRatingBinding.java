/*
 * Binds layout fuel_rating_fragment, a LinearLayout holding a close icon, a RatingBar and a done
 * button, to typed fields. Both inflate overloads inflate the layout detached and then call bind.
 * bind finds each child by id and throws a NullPointerException naming the first one that is
 * absent, checking close, rating and done in that order.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import ray.radardetector.R;

/** View binding of layout fuel_rating_fragment. */
public final class FuelChargeRatingBinding implements ViewBinding {
    /**
     * Private, unlike the child views, so callers reach the root only through getRoot.
     */
    private final LinearLayout rootView;
    public final ImageView closeButton;
    public final RatingBar ratingBar;
    public final MaterialButton doneButton;

    private FuelChargeRatingBinding(LinearLayout rootView, ImageView closeButton, RatingBar ratingBar, MaterialButton doneButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.ratingBar = ratingBar;
        this.doneButton = doneButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FuelChargeRatingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FuelChargeRatingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false so that the returned view is the layout root that bind
        // expects. Attaching is done by hand next, and it needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fuel_rating_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FuelChargeRatingBinding bind(View rootView) {
        ImageView closeButton = ViewBindings.findChildViewById(rootView, R.id.closeButton);
        if (closeButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.closeButton));
        }
        RatingBar ratingBar = ViewBindings.findChildViewById(rootView, R.id.ratingBar);
        if (ratingBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ratingBar));
        }
        MaterialButton doneButton = ViewBindings.findChildViewById(rootView, R.id.doneButton);
        if (doneButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.doneButton));
        }
        // Throws ClassCastException if the given root is not a LinearLayout.
        return new FuelChargeRatingBinding((LinearLayout) rootView, closeButton, ratingBar, doneButton);
    }
}
