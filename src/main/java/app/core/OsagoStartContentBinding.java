/*
 * Binds the osago_start_content layout: an included buttons block, bound as a nested
 * OsagoStartButtonsBinding, and an extraSpace view. It sits between OsagoStartBinding, which calls
 * bind on its content include, and the buttons binding below it.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ray.radardetector.R;

/** View binding for osago_start_content. */
public final class OsagoStartContentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final OsagoStartButtonsBinding buttons;

  @NonNull
  public final View extraSpace;

  public OsagoStartContentBinding(@NonNull LinearLayout rootView, @NonNull OsagoStartButtonsBinding buttons, @NonNull View extraSpace) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.extraSpace = extraSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OsagoStartContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OsagoStartContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.osago_start_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OsagoStartContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttons;
      // Looked up as a plain View; the nested bind checks its children and its root type.
      View buttons_ = ViewBindings.findChildViewById(rootView, id);
      if (buttons_ == null) {
        break missingId;
      }
      // Runs before extraSpace is looked up, so a gap inside the buttons layout throws from the
      // nested bind even when extraSpace is missing too.
      OsagoStartButtonsBinding buttons = OsagoStartButtonsBinding.bind(buttons_);

      id = R.id.extraSpace;
      View extraSpace = ViewBindings.findChildViewById(rootView, id);
      if (extraSpace == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new OsagoStartContentBinding((LinearLayout) rootView, buttons, extraSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
