/*
 * Holds typed references to the views of fines_documents_fragment. inflate builds the view tree
 * from the layout, adds it to the parent when asked, and passes the root to bind. bind looks up
 * the toolbar, the support button and the documents list by id beneath that root. Each lookup is
 * required: the first one that finds nothing stops binding with a NullPointerException naming the
 * missing id. The object keeps only these final references, so it stays tied to the one view tree
 * it was built from.
 */
package ray.radardetector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

/** View binding of layout fines_documents_fragment. */
public final class FinesDocumentsFragmentBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, typed as the layout's LinearLayout root.
     */
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final ImageView supportButton;
    public final RecyclerView documentsList;

    private FinesDocumentsFragmentBinding(LinearLayout rootView, Toolbar toolbar, ImageView supportButton, RecyclerView documentsList) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.supportButton = supportButton;
        this.documentsList = documentsList;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FinesDocumentsFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FinesDocumentsFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false lets the parent's layout params apply but leaves the adding
        // to the next step; attachToParent true with a null parent fails in addView.
        View root = inflater.inflate(R.layout.fines_documents_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FinesDocumentsFragmentBinding bind(View rootView) {
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.toolbar));
        }
        ImageView supportButton = ViewBindings.findChildViewById(rootView, R.id.supportButton);
        if (supportButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.supportButton));
        }
        RecyclerView documentsList = ViewBindings.findChildViewById(rootView, R.id.documentsList);
        if (documentsList == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.documentsList));
        }
        return new FinesDocumentsFragmentBinding((LinearLayout) rootView, toolbar, supportButton, documentsList);
    }
}
