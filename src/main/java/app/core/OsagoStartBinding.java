/*
 * Binds the fragment_osago_start screen: toolbar, a scroll view holding the new-calculation and
 * last-calculation sections, the insurances list, the last vehicle text, a close button and an
 * included content block. bind resolves the direct views in a fixed order, then hands the
 * include's root to OsagoStartContentBinding.bind, which in turn binds its own buttons block, so
 * one call yields the full three-level tree. A missing view at any level ends in a
 * NullPointerException naming its id.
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
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ray.radardetector.R;

/** View binding for fragment_osago_start. */
public final class OsagoStartBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout layoutNewCalculation;

  @NonNull
  public final RecyclerView rvInsurances;

  @NonNull
  public final LinearLayout layoutLastCalculation;

  @NonNull
  public final LinearLayout layoutLastInfo;

  @NonNull
  public final TextView tvLastVehicle;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final OsagoStartContentBinding content;

  /**
   * Takes an already built content binding; code constructing this by hand must bind the include
   * itself.
   */
  public OsagoStartBinding(@NonNull CoordinatorLayout rootView, @NonNull Toolbar toolbar, @NonNull NestedScrollView scrollView, @NonNull LinearLayout layoutNewCalculation, @NonNull RecyclerView rvInsurances, @NonNull LinearLayout layoutLastCalculation, @NonNull LinearLayout layoutLastInfo, @NonNull TextView tvLastVehicle, @NonNull ImageView btnClose, @NonNull OsagoStartContentBinding content) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.scrollView = scrollView;
    this.layoutNewCalculation = layoutNewCalculation;
    this.rvInsurances = rvInsurances;
    this.layoutLastCalculation = layoutLastCalculation;
    this.layoutLastInfo = layoutLastInfo;
    this.tvLastVehicle = tvLastVehicle;
    this.btnClose = btnClose;
    this.content = content;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OsagoStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OsagoStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached with the parent supplying only layout params; attachToParent then adds it,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_osago_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OsagoStartBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; after a break it names the first missing view, checked from
    // toolbar through content.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.layoutNewCalculation;
      LinearLayout layoutNewCalculation = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewCalculation == null) {
        break missingId;
      }

      id = R.id.rvInsurances;
      RecyclerView rvInsurances = ViewBindings.findChildViewById(rootView, id);
      if (rvInsurances == null) {
        break missingId;
      }

      id = R.id.layoutLastCalculation;
      LinearLayout layoutLastCalculation = ViewBindings.findChildViewById(rootView, id);
      if (layoutLastCalculation == null) {
        break missingId;
      }

      id = R.id.layoutLastInfo;
      LinearLayout layoutLastInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutLastInfo == null) {
        break missingId;
      }

      id = R.id.tvLastVehicle;
      TextView tvLastVehicle = ViewBindings.findChildViewById(rootView, id);
      if (tvLastVehicle == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.content;
      // The include's root is taken as a plain View because its concrete type is checked by the
      // nested binding.
      View content_ = ViewBindings.findChildViewById(rootView, id);
      if (content_ == null) {
        break missingId;
      }
      // A view missing inside the include makes the nested bind throw its own NullPointerException
      // instead of breaking out of this block; an include root that is not a LinearLayout throws
      // ClassCastException there.
      OsagoStartContentBinding content = OsagoStartContentBinding.bind(content_);

      // The screen root must be a CoordinatorLayout or this cast throws ClassCastException.
      return new OsagoStartBinding((CoordinatorLayout) rootView, toolbar, scrollView, layoutNewCalculation, rvInsurances, layoutLastCalculation, layoutLastInfo, tvLastVehicle, btnClose, content);
    }
    // getResourceName turns the numeric id back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
