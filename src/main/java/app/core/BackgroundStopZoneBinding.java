/*
 * Holds typed references to the root and three child views of the background_stop_zone layout.
 * inflate creates the layout and calls bind, which looks up each child by id under the root and
 * throws if any is absent.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

/** Binding of background_stop_zone: the drop target that stops the ride from the background widget. */
public final class BackgroundStopZoneBinding {
    public final FrameLayout root;
    public final FrameLayout stopZoneContainer;
    public final ImageView stopIcon;
    public final TextView stopText;

    private BackgroundStopZoneBinding(FrameLayout root, FrameLayout stopZoneContainer, ImageView stopIcon, TextView stopText) {
        this.root = root;
        this.stopZoneContainer = stopZoneContainer;
        this.stopIcon = stopIcon;
        this.stopText = stopText;
    }

    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Inflates without attaching, then adds the root itself only when attachToParent is true; the
     * parent must be non-null in that case.
     */
    public static BackgroundStopZoneBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.background_stop_zone, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The nested checks reach the constructor only when all three views are found. A failure falls
     * through with id still naming the first view that was missing.
     */
    public static BackgroundStopZoneBinding bind(View rootView) {
        int id = R.id.stopZoneContainer;
        FrameLayout stopZoneContainer = ViewBindings.findChildViewById(rootView, id);
        if (stopZoneContainer != null) {
            id = R.id.stopIcon;
            ImageView stopIcon = ViewBindings.findChildViewById(rootView, id);
            if (stopIcon != null) {
                id = R.id.stopText;
                TextView stopText = ViewBindings.findChildViewById(rootView, id);
                if (stopText != null) {
                    return new BackgroundStopZoneBinding((FrameLayout) rootView, stopZoneContainer, stopIcon, stopText);
                }
            }
        }
        // A single throw covers every failure, because id was last set to the lookup that returned
        // null.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
