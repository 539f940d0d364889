/*
 * Holds typed references to the views of the speed-control layout: ten radio buttons and a hint
 * text. The inflate methods create the tree and pass its root to bind, which finds each view by id
 * in field order. bind returns a binding only when all eleven exist; otherwise it throws, naming
 * the first id it could not find. bind only finds the views and sets no checked state, so the
 * buttons keep what the layout declares.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

/** View binding for R.layout.activity_speed_control. */
public final class ActivitySpeedControlBinding implements ViewBinding {
    /**
     * This is the layout root; bind casts it to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;
    /**
     * The five speedCamera buttons come before the five speedExceed buttons, and bind looks them
     * up in this same order.
     */
    @NonNull
    public final RadioButton speedCameraAny;
    @NonNull
    public final RadioButton speedCameraOver20;
    @NonNull
    public final RadioButton speedCameraBelowLimit;
    @NonNull
    public final RadioButton speedCameraOverLimitBy1;
    @NonNull
    public final RadioButton speedCameraOverLimitBy10;
    @NonNull
    public final RadioButton speedExceed1;
    @NonNull
    public final RadioButton speedExceed10;
    @NonNull
    public final RadioButton speedExceed15;
    @NonNull
    public final RadioButton speedExceed17;
    @NonNull
    public final RadioButton speedExceed19;
    /**
     * The only field that is not a RadioButton; it is checked last.
     */
    @NonNull
    public final TextView speedExceedHint;

    /**
     * The constructor is private, so a binding exists only after bind has found every view.
     */
    private ActivitySpeedControlBinding(@NonNull LinearLayout rootView, @NonNull RadioButton speedCameraAny, @NonNull RadioButton speedCameraOver20, @NonNull RadioButton speedCameraBelowLimit, @NonNull RadioButton speedCameraOverLimitBy1, @NonNull RadioButton speedCameraOverLimitBy10, @NonNull RadioButton speedExceed1, @NonNull RadioButton speedExceed10, @NonNull RadioButton speedExceed15, @NonNull RadioButton speedExceed17, @NonNull RadioButton speedExceed19, @NonNull TextView speedExceedHint) {
        this.rootView = rootView;
        this.speedCameraAny = speedCameraAny;
        this.speedCameraOver20 = speedCameraOver20;
        this.speedCameraBelowLimit = speedCameraBelowLimit;
        this.speedCameraOverLimitBy1 = speedCameraOverLimitBy1;
        this.speedCameraOverLimitBy10 = speedCameraOverLimitBy10;
        this.speedExceed1 = speedExceed1;
        this.speedExceed10 = speedExceed10;
        this.speedExceed15 = speedExceed15;
        this.speedExceed17 = speedExceed17;
        this.speedExceed19 = speedExceed19;
        this.speedExceedHint = speedExceedHint;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySpeedControlBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes are dropped, because no layout params
        // can be built for it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySpeedControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. With true, inflate would return the parent instead of
        // the new root, and bind would look in the wrong view.
        View root = inflater.inflate(R.layout.activity_speed_control, parent, false);
        // parent must be non-null whenever attachToParent is true, because addView is called on
        // it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySpeedControlBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so after a break it names the view that was not found.
        int id;
        // A break jumps past the return to the throw, so lookups stop at the first view that is
        // missing.
        missingId: {
            id = R.id.speedCameraAny;
            // findChildViewById searches rootView's descendants at any depth but not rootView
            // itself. The assignment casts the result, so a view of another class throws
            // ClassCastException.
            RadioButton speedCameraAny = ViewBindings.findChildViewById(rootView, id);
            if (speedCameraAny == null) {
                break missingId;
            }

            id = R.id.speedCameraOver20;
            RadioButton speedCameraOver20 = ViewBindings.findChildViewById(rootView, id);
            if (speedCameraOver20 == null) {
                break missingId;
            }

            id = R.id.speedCameraBelowLimit;
            RadioButton speedCameraBelowLimit = ViewBindings.findChildViewById(rootView, id);
            if (speedCameraBelowLimit == null) {
                break missingId;
            }

            id = R.id.speedCameraOverLimitBy1;
            RadioButton speedCameraOverLimitBy1 = ViewBindings.findChildViewById(rootView, id);
            if (speedCameraOverLimitBy1 == null) {
                break missingId;
            }

            id = R.id.speedCameraOverLimitBy10;
            RadioButton speedCameraOverLimitBy10 = ViewBindings.findChildViewById(rootView, id);
            if (speedCameraOverLimitBy10 == null) {
                break missingId;
            }

            id = R.id.speedExceed1;
            RadioButton speedExceed1 = ViewBindings.findChildViewById(rootView, id);
            if (speedExceed1 == null) {
                break missingId;
            }

            id = R.id.speedExceed10;
            RadioButton speedExceed10 = ViewBindings.findChildViewById(rootView, id);
            if (speedExceed10 == null) {
                break missingId;
            }

            id = R.id.speedExceed15;
            RadioButton speedExceed15 = ViewBindings.findChildViewById(rootView, id);
            if (speedExceed15 == null) {
                break missingId;
            }

            id = R.id.speedExceed17;
            RadioButton speedExceed17 = ViewBindings.findChildViewById(rootView, id);
            if (speedExceed17 == null) {
                break missingId;
            }

            id = R.id.speedExceed19;
            RadioButton speedExceed19 = ViewBindings.findChildViewById(rootView, id);
            if (speedExceed19 == null) {
                break missingId;
            }

            id = R.id.speedExceedHint;
            TextView speedExceedHint = ViewBindings.findChildViewById(rootView, id);
            if (speedExceedHint == null) {
                break missingId;
            }

            // All eleven views were found. The cast fails with ClassCastException if the layout
            // root is not a LinearLayout.
            return new ActivitySpeedControlBinding((LinearLayout) rootView, speedCameraAny, speedCameraOver20, speedCameraBelowLimit, speedCameraOverLimitBy1, speedCameraOverLimitBy10, speedExceed1, speedExceed10, speedExceed15, speedExceed17, speedExceed19, speedExceedHint);
        }
        // Example: if speedExceed17 is absent, the first eight lookups succeed, id is
        // R.id.speedExceed17, and speedExceed19 and speedExceedHint are never searched. The
        // message carries the full resource name of speedExceed17.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
