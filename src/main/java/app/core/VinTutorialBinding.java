/*
 * Gives typed access to the six children of the osago_vin_tutorial layout under a LinearLayout
 * root. The inflate overloads build the view tree and pass its root to bind, which finds each
 * child by id; the binding exists only when all six are found, otherwise a NullPointerException
 * names the first missing id.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ray.radardetector.R;

/** View binding for osago_vin_tutorial. */
public final class VinTutorialBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to LinearLayout there, so a root of another type fails with
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvVinDesc;

  @NonNull
  public final TextView tvChassisDesc;

  @NonNull
  public final ImageView ivVin;

  @NonNull
  public final ImageView ivChassis;

  @NonNull
  public final ImageView ivBody;

  @NonNull
  public final ImageView btnClose;

  public VinTutorialBinding(@NonNull LinearLayout rootView, @NonNull TextView tvVinDesc, @NonNull TextView tvChassisDesc, @NonNull ImageView ivVin, @NonNull ImageView ivChassis, @NonNull ImageView ivBody, @NonNull ImageView btnClose) {
    this.rootView = rootView;
    this.tvVinDesc = tvVinDesc;
    this.tvChassisDesc = tvChassisDesc;
    this.ivVin = ivVin;
    this.ivChassis = ivChassis;
    this.ivBody = ivBody;
    this.btnClose = btnClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VinTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VinTutorialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attach false and added afterwards, so bind always gets the layout root rather
    // than the parent. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.osago_vin_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VinTutorialBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it at the first child not found: if
    // ivChassis is absent, id is R.id.ivChassis, and ivBody and btnClose are never searched.
    missingId: {
      id = R.id.tvVinDesc;
      TextView tvVinDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvVinDesc == null) {
        break missingId;
      }

      id = R.id.tvChassisDesc;
      TextView tvChassisDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvChassisDesc == null) {
        break missingId;
      }

      id = R.id.ivVin;
      ImageView ivVin = ViewBindings.findChildViewById(rootView, id);
      if (ivVin == null) {
        break missingId;
      }

      id = R.id.ivChassis;
      ImageView ivChassis = ViewBindings.findChildViewById(rootView, id);
      if (ivChassis == null) {
        break missingId;
      }

      id = R.id.ivBody;
      ImageView ivBody = ViewBindings.findChildViewById(rootView, id);
      if (ivBody == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      return new VinTutorialBinding((LinearLayout) rootView, tvVinDesc, tvChassisDesc, ivVin, ivChassis, ivBody, btnClose);
    }
    // Reached only through a break; the id becomes its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
