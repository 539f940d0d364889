/*
 * Binds layout fuel_column_fragment to typed fields: a close icon, the station's name and address
 * texts, and eight FuelColumn views, column1 to column8. The binding always has exactly eight
 * column fields, whatever number of columns a station has, and the layout must contain all eight
 * ids. inflate funnels into bind, which resolves each id under the root and throws on the first
 * one that is missing.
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
import app.ray.smartdriver.fuel.view.FuelColumn;
import ray.radardetector.R;

/** View binding of layout fuel_column_fragment. */
public final class FuelColumnFragmentBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView closeIcon;
    public final TextView stationName;
    public final TextView stationAddress;
    /**
     * The eight slots are separate fields rather than an array. bind requires all eight ids in the
     * layout, so removing one from the XML makes every bind call throw.
     */
    public final FuelColumn column1;
    public final FuelColumn column2;
    public final FuelColumn column3;
    public final FuelColumn column4;
    public final FuelColumn column5;
    public final FuelColumn column6;
    public final FuelColumn column7;
    public final FuelColumn column8;

    /**
     * Private: instances come only from bind, which has already checked every argument for null.
     */
    private FuelColumnFragmentBinding(LinearLayout rootView, ImageView closeIcon, TextView stationName, TextView stationAddress, FuelColumn column1, FuelColumn column2, FuelColumn column3, FuelColumn column4, FuelColumn column5, FuelColumn column6, FuelColumn column7, FuelColumn column8) {
        this.rootView = rootView;
        this.closeIcon = closeIcon;
        this.stationName = stationName;
        this.stationAddress = stationAddress;
        this.column1 = column1;
        this.column2 = column2;
        this.column3 = column3;
        this.column4 = column4;
        this.column5 = column5;
        this.column6 = column6;
        this.column7 = column7;
        this.column8 = column8;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience overload with no parent, so the root gets no layout parameters from a container
     * and stays detached.
     */
    public static FuelColumnFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FuelColumnFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach true would make LayoutInflater return the parent rather than the
        // layout root that bind needs. Attaching is therefore a separate step guarded by
        // attachToParent, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.fuel_column_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in declaration order: the three header views, then column1 to column8. The first
     * absent id ends bind with a NullPointerException carrying that id's resource name. For
     * example, a layout that lacks column6 and column7 fails at column6, after eight successful
     * lookups.
     */
    public static FuelColumnFragmentBinding bind(View rootView) {
        ImageView closeIcon = ViewBindings.findChildViewById(rootView, R.id.closeIcon);
        if (closeIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.closeIcon));
        }
        TextView stationName = ViewBindings.findChildViewById(rootView, R.id.stationName);
        if (stationName == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.stationName));
        }
        TextView stationAddress = ViewBindings.findChildViewById(rootView, R.id.stationAddress);
        if (stationAddress == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.stationAddress));
        }
        FuelColumn column1 = ViewBindings.findChildViewById(rootView, R.id.column1);
        if (column1 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.column1));
        }
        FuelColumn column2 = ViewBindings.findChildViewById(rootView, R.id.column2);
        if (column2 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.column2));
        }
        FuelColumn column3 = ViewBindings.findChildViewById(rootView, R.id.column3);
        if (column3 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.column3));
        }
        FuelColumn column4 = ViewBindings.findChildViewById(rootView, R.id.column4);
        if (column4 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.column4));
        }
        FuelColumn column5 = ViewBindings.findChildViewById(rootView, R.id.column5);
        if (column5 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.column5));
        }
        FuelColumn column6 = ViewBindings.findChildViewById(rootView, R.id.column6);
        if (column6 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.column6));
        }
        FuelColumn column7 = ViewBindings.findChildViewById(rootView, R.id.column7);
        if (column7 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.column7));
        }
        FuelColumn column8 = ViewBindings.findChildViewById(rootView, R.id.column8);
        if (column8 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.column8));
        }
        // A root that is not a LinearLayout throws ClassCastException here, after all eleven
        // lookups have passed.
        return new FuelColumnFragmentBinding((LinearLayout) rootView, closeIcon, stationName, stationAddress, column1, column2, column3, column4, column5, column6, column7, column8);
    }
}
