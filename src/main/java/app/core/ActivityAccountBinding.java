/*
 * Holds the views of the account history layout, found by id under its inflated FrameLayout root.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import ray.radardetector.R;

/**
 * Binding of activity_account_history (history AccountActivity).
 */
public final class ActivityAccountBinding {
    public final FrameLayout root;
    public final RecyclerView recycler;
    public final View shadow;

    private ActivityAccountBinding(FrameLayout root, RecyclerView recycler, View shadow) {
        this.root = root;
        this.recycler = recycler;
        this.shadow = shadow;
    }

    public FrameLayout getRoot() {
        return root;
    }

    /**
     * With a null parent the root is not attached; the caller adds it.
     */
    public static ActivityAccountBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_account_history, null, false));
    }

    /**
     * Missing views are not checked here. findViewById returns null for an absent id, and that
     * field is then null. The root is cast to FrameLayout.
     */
    public static ActivityAccountBinding bind(View rootView) {
        return new ActivityAccountBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.recycler),
                rootView.findViewById(R.id.shadow));
    }
}
