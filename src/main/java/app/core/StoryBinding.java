/*
 * Wraps the story tile layout in typed fields. inflate inflates R.layout.story unattached, adds it
 * to the parent only when attachToParent is set, and passes the root to bind. bind finds the
 * title, then the image, and casts the root to RelativeLayout.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

/**
 * View binding of one story tile: its picture and title.
 */
public final class StoryBinding {
    public final RelativeLayout root;
    public final TextView title;
    public final ImageView image;

    /**
     * Public, so callers can also wrap views they found themselves without any checks.
     */
    public StoryBinding(RelativeLayout root, TextView title, ImageView image) {
        this.root = root;
        this.title = title;
        this.image = image;
    }

    public RelativeLayout getRoot() {
        return root;
    }

    public static StoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static StoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the call returns the story root rather than the parent, which
        // bind needs.
        View root = inflater.inflate(R.layout.story, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every view by id; throws naming the first one missing.
     */
    public static StoryBinding bind(View rootView) {
        // Title is checked before image, so when both are absent the message names title.
        TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.title)));
        }
        ImageView image = ViewBindings.findChildViewById(rootView, R.id.image);
        if (image == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.image)));
        }
        // Throws ClassCastException when the layout root is not a RelativeLayout.
        return new StoryBinding((RelativeLayout) rootView, title, image);
    }
}
