/*
 * Gives typed access to the fragment_fine_dispute layout: a toolbar, a title text and two
 * LinearLayouts used as buttons, under a LinearLayout root. inflate creates the views and hands
 * the root to bind. bind finds each view by ID and throws a NullPointerException naming the first
 * ID it cannot find, so no partly filled binding exists.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

/** View binding of layout fragment_fine_dispute. */
public final class FragmentFineDisputeBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final TextView title;
    public final LinearLayout howToAppealButton;
    public final LinearLayout explanationButton;

    private FragmentFineDisputeBinding(LinearLayout rootView, Toolbar toolbar, TextView title, LinearLayout howToAppealButton, LinearLayout explanationButton) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.title = title;
        this.howToAppealButton = howToAppealButton;
        this.explanationButton = explanationButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent and without attaching.
     */
    public static FragmentFineDisputeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToParent false so the returned view is the layout root; when attaching
     * is asked for, the root is added to parent afterwards.
     */
    public static FragmentFineDisputeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_fine_dispute, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks run in the order toolbar, title, howToAppealButton, explanationButton. If title is
     * absent, the error names the title resource and the two button lookups never run.
     */
    public static FragmentFineDisputeBinding bind(View rootView) {
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.toolbar));
        }
        TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.title));
        }
        LinearLayout howToAppealButton = ViewBindings.findChildViewById(rootView, R.id.howToAppealButton);
        if (howToAppealButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.howToAppealButton));
        }
        LinearLayout explanationButton = ViewBindings.findChildViewById(rootView, R.id.explanationButton);
        if (explanationButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.explanationButton));
        }
        // Casting the root assumes the layout's top element is a LinearLayout.
        return new FragmentFineDisputeBinding((LinearLayout) rootView, toolbar, title, howToAppealButton, explanationButton);
    }
}
