/*
 * Binds the fines_group layout, whose root is a FinesListGroupView: title and counter texts, an
 * expand icon, a layout with id layoutAddVu, a progress bar, a check text and four views named as
 * dividers. inflate creates the layout and passes its root to bind. bind looks the ten views up in
 * a fixed order, throws on the first one missing, and only then builds the binding.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ray.smartdriver.fines.view.FinesListGroupView;
import ray.radardetector.R;

/** View binding of layout fines_group. */
public final class FinesGroupBinding implements ViewBinding {
    /**
     * Typed as FinesListGroupView, so getRoot hands callers that class without a cast.
     */
    private final FinesListGroupView rootView;
    public final TextView title;
    public final TextView finesCounter;
    /**
     * Plain View fields: only View methods such as visibility apply without a cast.
     */
    public final View expandDivider;
    public final View lineDivider;
    public final ImageView ivExpand;
    public final LinearLayout layoutAddVu;
    public final View groupDivider;
    public final ProgressBar pbPaidLoading;
    /**
     * btnCheckFines is a TextView, not a Button, so only TextView methods apply to it.
     */
    public final TextView btnCheckFines;
    public final View expandLineDivider;

    /**
     * Private; instances come only from bind.
     */
    private FinesGroupBinding(FinesListGroupView rootView, TextView title, TextView finesCounter, View expandDivider, View lineDivider, ImageView ivExpand, LinearLayout layoutAddVu, View groupDivider, ProgressBar pbPaidLoading, TextView btnCheckFines, View expandLineDivider) {
        this.rootView = rootView;
        this.title = title;
        this.finesCounter = finesCounter;
        this.expandDivider = expandDivider;
        this.lineDivider = lineDivider;
        this.ivExpand = ivExpand;
        this.layoutAddVu = layoutAddVu;
        this.groupDivider = groupDivider;
        this.pbPaidLoading = pbPaidLoading;
        this.btnCheckFines = btnCheckFines;
        this.expandLineDivider = expandLineDivider;
    }

    @Override
    public FinesListGroupView getRoot() {
        return rootView;
    }

    /**
     * Null parent: the root is not attached and gets no layout params from a container.
     */
    public static FinesGroupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FinesGroupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated detached so bind receives the layout root rather than the parent; a
        // given parent only shapes the root's layout params before addView attaches it.
        View root = inflater.inflate(R.layout.fines_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup throws at once, building the message from the id it has just failed to find.
     */
    public static FinesGroupBinding bind(View rootView) {
        // findChildViewById searches below rootView, so an id set on the root itself is not found.
        TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.title));
        }
        TextView finesCounter = ViewBindings.findChildViewById(rootView, R.id.finesCounter);
        if (finesCounter == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.finesCounter));
        }
        View expandDivider = ViewBindings.findChildViewById(rootView, R.id.expandDivider);
        if (expandDivider == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.expandDivider));
        }
        View lineDivider = ViewBindings.findChildViewById(rootView, R.id.lineDivider);
        if (lineDivider == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.lineDivider));
        }
        ImageView ivExpand = ViewBindings.findChildViewById(rootView, R.id.ivExpand);
        if (ivExpand == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivExpand));
        }
        LinearLayout layoutAddVu = ViewBindings.findChildViewById(rootView, R.id.layoutAddVu);
        if (layoutAddVu == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.layoutAddVu));
        }
        View groupDivider = ViewBindings.findChildViewById(rootView, R.id.groupDivider);
        if (groupDivider == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.groupDivider));
        }
        ProgressBar pbPaidLoading = ViewBindings.findChildViewById(rootView, R.id.pbPaidLoading);
        if (pbPaidLoading == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.pbPaidLoading));
        }
        TextView btnCheckFines = ViewBindings.findChildViewById(rootView, R.id.btnCheckFines);
        if (btnCheckFines == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnCheckFines));
        }
        // Last lookup; when several views are missing, the earliest in this order is the one
        // named.
        View expandLineDivider = ViewBindings.findChildViewById(rootView, R.id.expandLineDivider);
        if (expandLineDivider == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.expandLineDivider));
        }
        // The cast runs only after all ten lookups; a root that is not a FinesListGroupView throws
        // ClassCastException here.
        return new FinesGroupBinding((FinesListGroupView) rootView, title, finesCounter, expandDivider, lineDivider, ivExpand, layoutAddVu, groupDivider, pbPaidLoading, btnCheckFines, expandLineDivider);
    }
}
