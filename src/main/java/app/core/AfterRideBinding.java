/*
 * Binds the after-ride dialog layout, whose root is a FrameLayout, to sixteen typed view fields.
 * The inflate methods create the tree and call bind. bind checks each view in field order and
 * throws as soon as one is absent. Unlike the other bindings, each check here throws directly with
 * its own resource id, so no shared id variable or labeled block is needed. getRoot returns the
 * bound FrameLayout.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;

import ray.radardetector.R;

/**
 * View binding of the after-ride dialog: the ride figures, the economy and the actions row.
 */
public final class AfterRideBinding {
    /**
     * This is the layout root; bind casts it to FrameLayout, so the layout must use that type at
     * its top.
     */
    public final FrameLayout root;
    public final LinearLayout shareLayout;
    public final LinearLayout actionsRow;
    public final ImageView crossButton;
    /**
     * Typed as MaterialButton, so a checkFinesButton view of a plain Button class fails the cast
     * in bind.
     */
    public final MaterialButton checkFinesButton;
    public final TextView subtitle;
    public final TextView savedTitle;
    public final TextView money;
    public final TextView moneyLabel;
    public final TextView points;
    public final TextView pointsLabel;
    public final TextView economyText;
    public final TextView duration;
    public final TextView distance;
    public final TextView speed;
    public final TextView cameras;
    public final TextView speedExceeds;

    /**
     * The constructor is public and does no null checks. Only bind guarantees that every field
     * holds a real view, and it passes the views in this parameter order.
     */
    public AfterRideBinding(FrameLayout root, LinearLayout shareLayout, LinearLayout actionsRow, ImageView crossButton, MaterialButton checkFinesButton, TextView subtitle, TextView savedTitle, TextView money, TextView moneyLabel, TextView points, TextView pointsLabel, TextView economyText, TextView duration, TextView distance, TextView speed, TextView cameras, TextView speedExceeds) {
        this.root = root;
        this.shareLayout = shareLayout;
        this.actionsRow = actionsRow;
        this.crossButton = crossButton;
        this.checkFinesButton = checkFinesButton;
        this.subtitle = subtitle;
        this.savedTitle = savedTitle;
        this.money = money;
        this.moneyLabel = moneyLabel;
        this.points = points;
        this.pointsLabel = pointsLabel;
        this.economyText = economyText;
        this.duration = duration;
        this.distance = distance;
        this.speed = speed;
        this.cameras = cameras;
        this.speedExceeds = speedExceeds;
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static AfterRideBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not applied, since no layout params
        // can be built.
        return inflate(inflater, null, false);
    }

    public static AfterRideBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the inflated root, not the parent, is returned and passed
        // to bind.
        View root = inflater.inflate(R.layout.after_ride, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every view by id; throws naming the first one missing.
     */
    public static AfterRideBinding bind(View rootView) {
        // findChildViewById searches below rootView at any depth, so views nested inside
        // shareLayout are still found directly.
        LinearLayout shareLayout = ViewBindings.findChildViewById(rootView, R.id.shareLayout);
        if (shareLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.shareLayout)));
        }
        LinearLayout actionsRow = ViewBindings.findChildViewById(rootView, R.id.actionsRow);
        if (actionsRow == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.actionsRow)));
        }
        ImageView crossButton = ViewBindings.findChildViewById(rootView, R.id.crossButton);
        if (crossButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.crossButton)));
        }
        // The lookup is generic, and the assignment casts the result. A view with this id but
        // another class throws ClassCastException, not the missing-view error.
        MaterialButton checkFinesButton = ViewBindings.findChildViewById(rootView, R.id.checkFinesButton);
        if (checkFinesButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.checkFinesButton)));
        }
        TextView subtitle = ViewBindings.findChildViewById(rootView, R.id.subtitle);
        if (subtitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.subtitle)));
        }
        TextView savedTitle = ViewBindings.findChildViewById(rootView, R.id.savedTitle);
        if (savedTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.savedTitle)));
        }
        TextView money = ViewBindings.findChildViewById(rootView, R.id.money);
        if (money == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.money)));
        }
        TextView moneyLabel = ViewBindings.findChildViewById(rootView, R.id.moneyLabel);
        if (moneyLabel == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.moneyLabel)));
        }
        // Example: if points is absent, the eight lookups before it succeed, and the throw names
        // R.id.points. pointsLabel and the later views are never searched.
        TextView points = ViewBindings.findChildViewById(rootView, R.id.points);
        if (points == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.points)));
        }
        TextView pointsLabel = ViewBindings.findChildViewById(rootView, R.id.pointsLabel);
        if (pointsLabel == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.pointsLabel)));
        }
        TextView economyText = ViewBindings.findChildViewById(rootView, R.id.economyText);
        if (economyText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.economyText)));
        }
        TextView duration = ViewBindings.findChildViewById(rootView, R.id.duration);
        if (duration == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.duration)));
        }
        TextView distance = ViewBindings.findChildViewById(rootView, R.id.distance);
        if (distance == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.distance)));
        }
        TextView speed = ViewBindings.findChildViewById(rootView, R.id.speed);
        if (speed == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.speed)));
        }
        TextView cameras = ViewBindings.findChildViewById(rootView, R.id.cameras);
        if (cameras == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.cameras)));
        }
        // This is the last check, reached only when the fifteen views before it were all found.
        TextView speedExceeds = ViewBindings.findChildViewById(rootView, R.id.speedExceeds);
        if (speedExceeds == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.speedExceeds)));
        }
        // All sixteen views exist. The cast throws ClassCastException if the layout root is not a
        // FrameLayout.
        return new AfterRideBinding((FrameLayout) rootView, shareLayout, actionsRow, crossButton, checkFinesButton, subtitle, savedTitle, money, moneyLabel, points, pointsLabel, economyText, duration, distance, speed, cameras, speedExceeds);
    }
}
