/*
 * Binds layout fuel_tank_fragment to typed fields: close and back icons; title, address and column
 * texts; a tank frame and a volume view; volume and money texts; decrement and increment icons; a
 * Slider; and an apply button. Both inflate overloads end in bind, which checks thirteen child ids
 * one by one. bind throws a NullPointerException naming the first absent id, so a returned binding
 * never holds a null view.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;
import ray.radardetector.R;

/** View binding of layout fuel_tank_fragment. */
public final class FuelTankBinding implements ViewBinding {
    /**
     * Returned by getRoot, and kept private while the thirteen child views are public.
     */
    private final LinearLayout rootView;
    public final ImageView buttonClose;
    public final ImageView buttonBack;
    public final TextView textTitle;
    public final TextView textAddress;
    public final TextView textCol;
    public final FrameLayout viewTank;
    /**
     * Typed as a plain View, so bind accepts any view class under R.id.viewVolume.
     */
    public final View viewVolume;
    public final TextView textVolume;
    public final TextView textMoney;
    public final ImageView buttonDecrement;
    public final ImageView buttonIncrement;
    /**
     * bind only checks that this view exists; it does not set the value range or step.
     */
    public final Slider slider;
    public final MaterialButton buttonApply;

    /**
     * Private, so bind's null checks hold for every instance.
     */
    private FuelTankBinding(LinearLayout rootView, ImageView buttonClose, ImageView buttonBack, TextView textTitle, TextView textAddress, TextView textCol, FrameLayout viewTank, View viewVolume, TextView textVolume, TextView textMoney, ImageView buttonDecrement, ImageView buttonIncrement, Slider slider, MaterialButton buttonApply) {
        this.rootView = rootView;
        this.buttonClose = buttonClose;
        this.buttonBack = buttonBack;
        this.textTitle = textTitle;
        this.textAddress = textAddress;
        this.textCol = textCol;
        this.viewTank = viewTank;
        this.viewVolume = viewVolume;
        this.textVolume = textVolume;
        this.textMoney = textMoney;
        this.buttonDecrement = buttonDecrement;
        this.buttonIncrement = buttonIncrement;
        this.slider = slider;
        this.buttonApply = buttonApply;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FuelTankBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FuelTankBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates detached because attach true would make LayoutInflater return the parent
        // instead of the layout root. Attaching is then done by hand and needs a non-null parent
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fuel_tank_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each id is looked up under rootView in field order. The first null ends the method with a
     * NullPointerException built from getResourceName. For example, a layout without textMoney and
     * slider reports textMoney, after eight successful lookups.
     */
    public static FuelTankBinding bind(View rootView) {
        ImageView buttonClose = ViewBindings.findChildViewById(rootView, R.id.buttonClose);
        if (buttonClose == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.buttonClose));
        }
        ImageView buttonBack = ViewBindings.findChildViewById(rootView, R.id.buttonBack);
        if (buttonBack == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.buttonBack));
        }
        TextView textTitle = ViewBindings.findChildViewById(rootView, R.id.textTitle);
        if (textTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.textTitle));
        }
        TextView textAddress = ViewBindings.findChildViewById(rootView, R.id.textAddress);
        if (textAddress == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.textAddress));
        }
        TextView textCol = ViewBindings.findChildViewById(rootView, R.id.textCol);
        if (textCol == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.textCol));
        }
        // viewTank and viewVolume are separate lookups. bind only checks that both exist under the
        // root, not that the volume view sits inside the tank frame.
        FrameLayout viewTank = ViewBindings.findChildViewById(rootView, R.id.viewTank);
        if (viewTank == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.viewTank));
        }
        View viewVolume = ViewBindings.findChildViewById(rootView, R.id.viewVolume);
        if (viewVolume == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.viewVolume));
        }
        TextView textVolume = ViewBindings.findChildViewById(rootView, R.id.textVolume);
        if (textVolume == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.textVolume));
        }
        TextView textMoney = ViewBindings.findChildViewById(rootView, R.id.textMoney);
        if (textMoney == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.textMoney));
        }
        // The decrement and increment icons are plain ImageViews, and nothing in this class wires
        // clicks to them.
        ImageView buttonDecrement = ViewBindings.findChildViewById(rootView, R.id.buttonDecrement);
        if (buttonDecrement == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.buttonDecrement));
        }
        ImageView buttonIncrement = ViewBindings.findChildViewById(rootView, R.id.buttonIncrement);
        if (buttonIncrement == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.buttonIncrement));
        }
        Slider slider = ViewBindings.findChildViewById(rootView, R.id.slider);
        if (slider == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.slider));
        }
        MaterialButton buttonApply = ViewBindings.findChildViewById(rootView, R.id.buttonApply);
        if (buttonApply == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.buttonApply));
        }
        // The root must be a LinearLayout, or this cast throws ClassCastException after all
        // thirteen lookups have passed.
        return new FuelTankBinding((LinearLayout) rootView, buttonClose, buttonBack, textTitle, textAddress, textCol, viewTank, viewVolume, textVolume, textMoney, buttonDecrement, buttonIncrement, slider, buttonApply);
    }
}
