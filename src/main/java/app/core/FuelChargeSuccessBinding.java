/*
 * Binds layout fuel_charge_success_fragment to typed fields: a fuel label, texts for the price and
 * the litres, an OK button and a home icon. inflate always goes through bind. bind either returns
 * a binding with all five child views set or throws, so there is no partial result.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import ray.radardetector.R;

/** View binding of layout fuel_charge_success_fragment. */
public final class FuelChargeSuccessBinding implements ViewBinding {
    /**
     * Reached only through getRoot; the five public fields are the views bind found inside it.
     */
    private final LinearLayout rootView;
    public final TextView fuelLabel;
    public final TextView priceText;
    public final TextView litresText;
    public final MaterialButton okButton;
    public final ImageView homeButton;

    private FuelChargeSuccessBinding(LinearLayout rootView, TextView fuelLabel, TextView priceText, TextView litresText, MaterialButton okButton, ImageView homeButton) {
        this.rootView = rootView;
        this.fuelLabel = fuelLabel;
        this.priceText = priceText;
        this.litresText = litresText;
        this.okButton = okButton;
        this.homeButton = homeButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FuelChargeSuccessBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, a null parent throws a NullPointerException at addView. When it
     * is false, the parent only supplies layout parameters and the caller must add the root
     * itself.
     */
    public static FuelChargeSuccessBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fuel_charge_success_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the five children in field order. The first lookup that returns null ends the
     * method with a NullPointerException whose message carries that view's resource name. For
     * example, a layout missing both priceText and okButton reports only priceText.
     */
    public static FuelChargeSuccessBinding bind(View rootView) {
        TextView fuelLabel = ViewBindings.findChildViewById(rootView, R.id.fuelLabel);
        if (fuelLabel == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.fuelLabel));
        }
        TextView priceText = ViewBindings.findChildViewById(rootView, R.id.priceText);
        if (priceText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.priceText));
        }
        TextView litresText = ViewBindings.findChildViewById(rootView, R.id.litresText);
        if (litresText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.litresText));
        }
        MaterialButton okButton = ViewBindings.findChildViewById(rootView, R.id.okButton);
        if (okButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.okButton));
        }
        ImageView homeButton = ViewBindings.findChildViewById(rootView, R.id.homeButton);
        if (homeButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.homeButton));
        }
        // Needs the root to be a LinearLayout; any other type throws ClassCastException.
        return new FuelChargeSuccessBinding((LinearLayout) rootView, fuelLabel, priceText, litresText, okButton, homeButton);
    }
}
