/*
 * Gives typed access to the ten children of the background_vote layout under a FrameLayout root.
 * inflate builds the view tree and bind finds each child by id, throwing at the first one not
 * found, so a VoteBinding only exists with all fields set. The constructor is private, so bind is
 * the only way to get one, and unlike the other bindings here the class does not implement
 * ViewBinding.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

/** Binding of background_vote: the popup that confirms or rejects the camera ahead (BackgroundVote). */
public final class VoteBinding {
    /**
     * The view passed to bind, cast to FrameLayout; getRoot returns it.
     */
    public final FrameLayout root;
    public final FrameLayout container;
    public final View revealBackground;
    public final TextView title;
    public final LinearLayout yesPanel;
    public final ImageView yesIcon;
    public final TextView yesText;
    public final LinearLayout noPanel;
    public final ImageView noIcon;
    public final TextView noText;
    public final ProgressBar progress;

    private VoteBinding(FrameLayout root, FrameLayout container, View revealBackground, TextView title, LinearLayout yesPanel, ImageView yesIcon, TextView yesText, LinearLayout noPanel, ImageView noIcon, TextView noText, ProgressBar progress) {
        this.root = root;
        this.container = container;
        this.revealBackground = revealBackground;
        this.title = title;
        this.yesPanel = yesPanel;
        this.yesIcon = yesIcon;
        this.yesText = yesText;
        this.noPanel = noPanel;
        this.noIcon = noIcon;
        this.noText = noText;
        this.progress = progress;
    }

    public FrameLayout getRoot() {
        return root;
    }

    /**
     * There is no overload without a parent. The view is inflated detached and added afterwards,
     * so bind gets the layout root rather than the parent; parent must not be null when
     * attachToParent is true.
     */
    public static VoteBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.background_vote, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Children are looked up in field order and the first absent one ends the method: if yesIcon
     * is missing, the exception carries yesIcon's resource name and yesText and the later ids are
     * never searched.
     */
    public static VoteBinding bind(View rootView) {
        int id;
        id = R.id.container;
        FrameLayout container = ViewBindings.findChildViewById(rootView, id);
        if (container == null) {
            // missing only builds the exception; the throw happens here, so each branch visibly
            // ends the method.
            throw missing(rootView, id);
        }
        id = R.id.revealBackground;
        View revealBackground = ViewBindings.findChildViewById(rootView, id);
        if (revealBackground == null) {
            throw missing(rootView, id);
        }
        id = R.id.title;
        TextView title = ViewBindings.findChildViewById(rootView, id);
        if (title == null) {
            throw missing(rootView, id);
        }
        id = R.id.yesPanel;
        LinearLayout yesPanel = ViewBindings.findChildViewById(rootView, id);
        if (yesPanel == null) {
            throw missing(rootView, id);
        }
        id = R.id.yesIcon;
        ImageView yesIcon = ViewBindings.findChildViewById(rootView, id);
        if (yesIcon == null) {
            throw missing(rootView, id);
        }
        id = R.id.yesText;
        TextView yesText = ViewBindings.findChildViewById(rootView, id);
        if (yesText == null) {
            throw missing(rootView, id);
        }
        id = R.id.noPanel;
        LinearLayout noPanel = ViewBindings.findChildViewById(rootView, id);
        if (noPanel == null) {
            throw missing(rootView, id);
        }
        id = R.id.noIcon;
        ImageView noIcon = ViewBindings.findChildViewById(rootView, id);
        if (noIcon == null) {
            throw missing(rootView, id);
        }
        id = R.id.noText;
        TextView noText = ViewBindings.findChildViewById(rootView, id);
        if (noText == null) {
            throw missing(rootView, id);
        }
        id = R.id.progress;
        ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
        if (progress == null) {
            throw missing(rootView, id);
        }
        // The root is cast only after all ten children were found, so a root that is not a
        // FrameLayout fails here with ClassCastException.
        return new VoteBinding((FrameLayout) rootView, container, revealBackground, title, yesPanel, yesIcon, yesText, noPanel, noIcon, noText, progress);
    }

    /**
     * getResourceName gives the full package:type/entry name and throws
     * Resources.NotFoundException for an id that does not exist.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
