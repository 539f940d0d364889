/*
 * Binds the fines_loading layout: a loading image and title alongside a nested linear layout.
 * inflate turns the layout into views and defers to bind, which looks up the three children under
 * the root and fails with a NullPointerException on the first missing one.
 * FragmentFinesListBinding reuses bind for the view under its loading id, so changing the ids here
 * breaks that screen's binding as well.
 */
package ray.radardetector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

/** View binding of layout fines_loading. */
public final class FinesLoadingBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * A LinearLayout inside the root LinearLayout, found by its own id rather than being the root.
     */
    public final LinearLayout loadingOfferLayout;
    public final ImageView ivLoading;
    public final TextView tvLoadingTitle;

    private FinesLoadingBinding(LinearLayout rootView, LinearLayout loadingOfferLayout, ImageView ivLoading, TextView tvLoadingTitle) {
        this.rootView = rootView;
        this.loadingOfferLayout = loadingOfferLayout;
        this.ivLoading = ivLoading;
        this.tvLoadingTitle = tvLoadingTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FinesLoadingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FinesLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout id fixes which XML is inflated; parent only supplies layout params unless
        // attachToParent asks for addView.
        View root = inflater.inflate(R.layout.fines_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FinesLoadingBinding bind(View rootView) {
        LinearLayout loadingOfferLayout = ViewBindings.findChildViewById(rootView, R.id.loadingOfferLayout);
        if (loadingOfferLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.loadingOfferLayout));
        }
        ImageView ivLoading = ViewBindings.findChildViewById(rootView, R.id.ivLoading);
        if (ivLoading == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivLoading));
        }
        TextView tvLoadingTitle = ViewBindings.findChildViewById(rootView, R.id.tvLoadingTitle);
        if (tvLoadingTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvLoadingTitle));
        }
        // Reached only when all three lookups have succeeded.
        return new FinesLoadingBinding((LinearLayout) rootView, loadingOfferLayout, ivLoading, tvLoadingTitle);
    }
}
