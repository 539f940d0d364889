/*
 * Binds the fragment_fines_list screen: a toolbar, an expandable list and a floating button on a
 * CoordinatorLayout root, plus two embedded sections for error and loading. inflate creates the
 * views and calls bind. bind resolves the simple children first, then finds the views under the
 * error and loading ids and hands each to FinesErrorBinding.bind and FinesLoadingBinding.bind.
 * Those nested binds apply their own required-view checks, so a failure can come from either
 * level. The result keeps the nested binding objects as fields, so callers can reach, for example,
 * error.btnReload without a second lookup.
 */
package ray.radardetector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.ExpandableListView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

/** View binding of layout fragment_fines_list. */
public final class FragmentFinesListBinding implements ViewBinding {
    private final CoordinatorLayout rootView;
    public final Toolbar toolbar;
    public final ExpandableListView expandableList;
    public final FloatingActionButton fab;
    /**
     * Nested binding of the view under the error id; its root is that section's LinearLayout, not
     * this screen's root.
     */
    public final FinesErrorBinding error;
    public final FinesLoadingBinding loading;

    private FragmentFinesListBinding(CoordinatorLayout rootView, Toolbar toolbar, ExpandableListView expandableList, FloatingActionButton fab, FinesErrorBinding error, FinesLoadingBinding loading) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.expandableList = expandableList;
        this.fab = fab;
        this.error = error;
        this.loading = loading;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static FragmentFinesListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentFinesListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_fines_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentFinesListBinding bind(View rootView) {
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.toolbar));
        }
        ExpandableListView expandableList = ViewBindings.findChildViewById(rootView, R.id.expandableList);
        if (expandableList == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.expandableList));
        }
        FloatingActionButton fab = ViewBindings.findChildViewById(rootView, R.id.fab);
        if (fab == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.fab));
        }
        // Fetched as a plain View, because its type is checked by FinesErrorBinding.bind, which
        // casts it to LinearLayout.
        View errorView = ViewBindings.findChildViewById(rootView, R.id.error);
        if (errorView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.error));
        }
        // If the error section lacks, say, btnReload, this call throws with btnReload's name even
        // though the outer lookup succeeded.
        FinesErrorBinding error = FinesErrorBinding.bind(errorView);
        View loadingView = ViewBindings.findChildViewById(rootView, R.id.loading);
        if (loadingView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.loading));
        }
        FinesLoadingBinding loading = FinesLoadingBinding.bind(loadingView);
        // The root cast requires a CoordinatorLayout, unlike the other fines layouts bound here,
        // which use a LinearLayout.
        return new FragmentFinesListBinding((CoordinatorLayout) rootView, toolbar, expandableList, fab, error, loading);
    }
}
