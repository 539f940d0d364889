/*
 * Binds the fragment_fine_explanation layout, which holds a toolbar, a description text and two
 * material buttons named for appealing and for a paid fine. inflate creates the views from the
 * layout, attaches them to the parent only on request, and calls bind. bind resolves each child by
 * id beneath the root in the order the fields are declared. At the first absent view it throws a
 * NullPointerException that carries the resource name. Nothing is cached outside the instance, so
 * each inflate or bind call yields a separate binding.
 */
package ray.radardetector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

/** View binding of layout fragment_fine_explanation. */
public final class FragmentFineExplanationBinding implements ViewBinding {
    /**
     * The root is cast from the view passed to bind, so it must be a LinearLayout.
     */
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final TextView gisDescription;
    public final MaterialButton appealButton;
    public final MaterialButton paidButton;

    private FragmentFineExplanationBinding(LinearLayout rootView, Toolbar toolbar, TextView gisDescription, MaterialButton appealButton, MaterialButton paidButton) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.gisDescription = gisDescription;
        this.appealButton = appealButton;
        this.paidButton = paidButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentFineExplanationBinding inflate(LayoutInflater inflater) {
        // With no parent, the root gets no layout params from one, and nothing is attached.
        return inflate(inflater, null, false);
    }

    public static FragmentFineExplanationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_fine_explanation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * appealButton and paidButton are both typed MaterialButton; a view of another type under one
     * of these ids fails at the assignment with a ClassCastException rather than at the null
     * check.
     */
    public static FragmentFineExplanationBinding bind(View rootView) {
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.toolbar));
        }
        TextView gisDescription = ViewBindings.findChildViewById(rootView, R.id.gisDescription);
        if (gisDescription == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.gisDescription));
        }
        MaterialButton appealButton = ViewBindings.findChildViewById(rootView, R.id.appealButton);
        if (appealButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.appealButton));
        }
        MaterialButton paidButton = ViewBindings.findChildViewById(rootView, R.id.paidButton);
        if (paidButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.paidButton));
        }
        return new FragmentFineExplanationBinding((LinearLayout) rootView, toolbar, gisDescription, appealButton, paidButton);
    }
}
