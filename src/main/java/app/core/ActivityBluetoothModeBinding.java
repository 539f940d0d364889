/*
 * Binds the Bluetooth mode screen: three RadioButtonWithIcon mode choices and a CoordinatorLayout
 * under a LinearLayout root. Both inflate forms end in bind, which throws if any of the four views
 * is absent, so no binding exists with a null field.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import app.ray.smartdriver.settings.gui.controls.RadioButtonWithIcon;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

/** View binding for R.layout.activity_bluetooth_mode. */
public final class ActivityBluetoothModeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RadioButtonWithIcon autoMode;
    @NonNull
    public final RadioButtonWithIcon handsetMode;
    @NonNull
    public final RadioButtonWithIcon speakerMode;
    @NonNull
    public final CoordinatorLayout snackbarAnchor;

    private ActivityBluetoothModeBinding(@NonNull LinearLayout rootView, @NonNull RadioButtonWithIcon autoMode, @NonNull RadioButtonWithIcon handsetMode, @NonNull RadioButtonWithIcon speakerMode, @NonNull CoordinatorLayout snackbarAnchor) {
        this.rootView = rootView;
        this.autoMode = autoMode;
        this.handsetMode = handsetMode;
        this.speakerMode = speakerMode;
        this.snackbarAnchor = snackbarAnchor;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBluetoothModeBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflate(inflater, null, false): the root is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBluetoothModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only for layout params. Attaching waits until the next step so that
        // bind receives this root.
        View root = inflater.inflate(R.layout.activity_bluetooth_mode, parent, false);
        // attachToParent true with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBluetoothModeBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order and set id before each one; the first null breaks out with id
        // still naming it. For example, if handsetMode is missing, autoMode is found, id holds
        // R.id.handsetMode at the break, and speakerMode and snackbarAnchor are never looked up.
        missingId: {
            id = R.id.autoMode;
            RadioButtonWithIcon autoMode = ViewBindings.findChildViewById(rootView, id);
            if (autoMode == null) {
                break missingId;
            }

            id = R.id.handsetMode;
            RadioButtonWithIcon handsetMode = ViewBindings.findChildViewById(rootView, id);
            if (handsetMode == null) {
                break missingId;
            }

            id = R.id.speakerMode;
            RadioButtonWithIcon speakerMode = ViewBindings.findChildViewById(rootView, id);
            if (speakerMode == null) {
                break missingId;
            }

            id = R.id.snackbarAnchor;
            CoordinatorLayout snackbarAnchor = ViewBindings.findChildViewById(rootView, id);
            if (snackbarAnchor == null) {
                break missingId;
            }

            // Reached only when all four views were found. The root must be a LinearLayout or the
            // cast fails.
            return new ActivityBluetoothModeBinding((LinearLayout) rootView, autoMode, handsetMode, speakerMode, snackbarAnchor);
        }
        // The missing id becomes its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
