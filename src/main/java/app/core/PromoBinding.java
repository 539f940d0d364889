/*
 * Holds the promo layout's LinearLayout root with its header and text views, open MaterialButton
 * and close ImageView. inflate builds R.layout.promo and passes the root to bind. bind looks up
 * the four children in that order and only then casts the root. The class does not implement
 * ViewBinding and its constructor is public, so callers can also build it around views they
 * already have.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;

import ray.radardetector.R;

/**
 * View binding of the promo block on the main screen.
 */
public final class PromoBinding {
    public final LinearLayout root;
    public final TextView header;
    public final TextView text;
    public final MaterialButton openButton;
    public final ImageView closeButton;

    /**
     * Makes no checks, so the fields hold whatever is passed, null included; bind is the path that
     * checks them.
     */
    public PromoBinding(LinearLayout root, TextView header, TextView text, MaterialButton openButton, ImageView closeButton) {
        this.root = root;
        this.header = header;
        this.text = text;
        this.openButton = openButton;
        this.closeButton = closeButton;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static PromoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching so the returned view is the layout's root, then adds it to parent
     * when asked; a true flag needs a non-null parent.
     */
    public static PromoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.promo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every view by id; throws naming the first one missing.
     */
    public static PromoBinding bind(View rootView) {
        TextView header = ViewBindings.findChildViewById(rootView, R.id.header);
        if (header == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.header)));
        }
        TextView text = ViewBindings.findChildViewById(rootView, R.id.text);
        if (text == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.text)));
        }
        MaterialButton openButton = ViewBindings.findChildViewById(rootView, R.id.openButton);
        if (openButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.openButton)));
        }
        ImageView closeButton = ViewBindings.findChildViewById(rootView, R.id.closeButton);
        if (closeButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.closeButton)));
        }
        // The root cast comes after the four lookups, so a root that is not a LinearLayout fails
        // with ClassCastException only once every child has been found.
        return new PromoBinding((LinearLayout) rootView, header, text, openButton, closeButton);
    }
}
