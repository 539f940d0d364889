/*
 * Binds the osago_start_buttons layout: two MaterialButtons and two LinearLayout sections under a
 * LinearLayout root. It is used alone through inflate or nested, where
 * OsagoStartContentBinding.bind passes it the root of its included buttons view. bind either
 * returns all four views or throws naming the first missing one.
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
import com.google.android.material.button.MaterialButton;
import ray.radardetector.R;

/** View binding for osago_start_buttons. */
public final class OsagoStartButtonsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnInsuranceFind;

  @NonNull
  public final MaterialButton btnInsuranceFast;

  @NonNull
  public final LinearLayout layoutNeedDocs;

  @NonNull
  public final LinearLayout layoutExtra;

  /**
   * No validation happens here; only bind makes sure the references are real views from the
   * layout.
   */
  public OsagoStartButtonsBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnInsuranceFind, @NonNull MaterialButton btnInsuranceFast, @NonNull LinearLayout layoutNeedDocs, @NonNull LinearLayout layoutExtra) {
    this.rootView = rootView;
    this.btnInsuranceFind = btnInsuranceFind;
    this.btnInsuranceFast = btnInsuranceFast;
    this.layoutNeedDocs = layoutNeedDocs;
    this.layoutExtra = layoutExtra;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OsagoStartButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OsagoStartButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params; attaching, if requested, is the addView below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.osago_start_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OsagoStartButtonsBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup, in the order btnInsuranceFind, btnInsuranceFast,
    // layoutNeedDocs, layoutExtra, so the message after a break names the first absent one.
    int id;
    missingId: {
      id = R.id.btnInsuranceFind;
      MaterialButton btnInsuranceFind = ViewBindings.findChildViewById(rootView, id);
      if (btnInsuranceFind == null) {
        break missingId;
      }

      id = R.id.btnInsuranceFast;
      MaterialButton btnInsuranceFast = ViewBindings.findChildViewById(rootView, id);
      if (btnInsuranceFast == null) {
        break missingId;
      }

      id = R.id.layoutNeedDocs;
      LinearLayout layoutNeedDocs = ViewBindings.findChildViewById(rootView, id);
      if (layoutNeedDocs == null) {
        break missingId;
      }

      id = R.id.layoutExtra;
      LinearLayout layoutExtra = ViewBindings.findChildViewById(rootView, id);
      if (layoutExtra == null) {
        break missingId;
      }

      // When reached through OsagoStartContentBinding, rootView is the included view with id
      // buttons, so that view must be a LinearLayout or this cast throws ClassCastException.
      return new OsagoStartButtonsBinding((LinearLayout) rootView, btnInsuranceFind, btnInsuranceFast, layoutNeedDocs, layoutExtra);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
