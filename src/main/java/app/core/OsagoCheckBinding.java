package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import app.ray.smartdriver.osago.view.DateInputLayoutSis;
import app.ray.smartdriver.osago.view.TextInputLayoutSis;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import ray.radardetector.R;

/**
 * Views of fragment_osago_check. Instances come from bind, which guarantees every field is
 * non-null.
 */
public final class OsagoCheckBinding {
  /**
   * bind casts the inflated root to CoordinatorLayout, so a layout with another root type fails
   * with ClassCastException.
   */
  public final CoordinatorLayout rootView;

  public final AppBarLayout appBarLayout;

  public final NestedScrollView autoLayout;

  public final LinearLayout beginDate;

  public final LinearLayout citizensBlock;

  public final LinearLayout citizensHeader;

  public final ConstraintLayout contentLayout;

  public final DateInputLayoutSis dilOsagoStart;

  public final DriverBlockBinding driverBinding;

  public final LinearLayout driversBlock;

  public final LinearLayout driversContainer;

  public final LinearLayout driversHeader;

  public final TextInputEditText etOsagoInsurer;

  public final TextInputEditText etOsagoOwner;

  public final TextInputEditText etOsagoStart;

  public final TextInputEditText etOsagoVehicle;

  public final MaterialButton fabNext;

  public final LinearLayout fabNextContainer;

  public final LinearLayout fullOfferLink;

  public final AppCompatImageView ivOsagoDocs;

  public final AppCompatImageView ivOsagoDrivers;

  public final AppCompatImageView ivOsagoStart;

  public final AppCompatImageView ivOsagoVehicle;

  public final TextInputLayoutSis tilOsagoInsurer;

  public final TextInputLayoutSis tilOsagoOwner;

  public final TextInputLayoutSis tilOsagoVehicle;

  public final Toolbar toolbar;

  public final TextView toolbarTitle;

  public final TextView tvOsagoDocs;

  public final TextView tvOsagoDrivers;

  public final TextView tvOsagoStart;

  public final TextView tvOsagoVehicle;

  public final LinearLayout vehicleBlock;

  public final LinearLayout vehicleHeader;

  /**
   * Argument order must match the call in bind exactly. Many parameters share a type, so a swap
   * would still compile.
   */
  public OsagoCheckBinding(CoordinatorLayout rootView, AppBarLayout appBarLayout, NestedScrollView autoLayout, LinearLayout beginDate, LinearLayout citizensBlock, LinearLayout citizensHeader, ConstraintLayout contentLayout, DateInputLayoutSis dilOsagoStart, DriverBlockBinding driverBinding, LinearLayout driversBlock, LinearLayout driversContainer, LinearLayout driversHeader, TextInputEditText etOsagoInsurer, TextInputEditText etOsagoOwner, TextInputEditText etOsagoStart, TextInputEditText etOsagoVehicle, MaterialButton fabNext, LinearLayout fabNextContainer, LinearLayout fullOfferLink, AppCompatImageView ivOsagoDocs, AppCompatImageView ivOsagoDrivers, AppCompatImageView ivOsagoStart, AppCompatImageView ivOsagoVehicle, TextInputLayoutSis tilOsagoInsurer, TextInputLayoutSis tilOsagoOwner, TextInputLayoutSis tilOsagoVehicle, Toolbar toolbar, TextView toolbarTitle, TextView tvOsagoDocs, TextView tvOsagoDrivers, TextView tvOsagoStart, TextView tvOsagoVehicle, LinearLayout vehicleBlock, LinearLayout vehicleHeader) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.autoLayout = autoLayout;
    this.beginDate = beginDate;
    this.citizensBlock = citizensBlock;
    this.citizensHeader = citizensHeader;
    this.contentLayout = contentLayout;
    this.dilOsagoStart = dilOsagoStart;
    this.driverBinding = driverBinding;
    this.driversBlock = driversBlock;
    this.driversContainer = driversContainer;
    this.driversHeader = driversHeader;
    this.etOsagoInsurer = etOsagoInsurer;
    this.etOsagoOwner = etOsagoOwner;
    this.etOsagoStart = etOsagoStart;
    this.etOsagoVehicle = etOsagoVehicle;
    this.fabNext = fabNext;
    this.fabNextContainer = fabNextContainer;
    this.fullOfferLink = fullOfferLink;
    this.ivOsagoDocs = ivOsagoDocs;
    this.ivOsagoDrivers = ivOsagoDrivers;
    this.ivOsagoStart = ivOsagoStart;
    this.ivOsagoVehicle = ivOsagoVehicle;
    this.tilOsagoInsurer = tilOsagoInsurer;
    this.tilOsagoOwner = tilOsagoOwner;
    this.tilOsagoVehicle = tilOsagoVehicle;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.tvOsagoDocs = tvOsagoDocs;
    this.tvOsagoDrivers = tvOsagoDrivers;
    this.tvOsagoStart = tvOsagoStart;
    this.tvOsagoVehicle = tvOsagoVehicle;
    this.vehicleBlock = vehicleBlock;
    this.vehicleHeader = vehicleHeader;
  }

  public CoordinatorLayout getRoot() {
    return this.rootView;
  }

  /**
   * Inflates with attachToParent false and adds the view afterwards. Inflating with true would
   * return the parent instead of the layout root. A null parent with attachToParent true throws.
   */
  public static OsagoCheckBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_osago_check, parent, false);
    if (attachToParent)
      parent.addView(root);
    return bind(root);
  }

  /**
   * Views are looked up in a fixed order. id always holds the one currently being tried.
   */
  public static OsagoCheckBinding bind(View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Any break leaves this block with id still naming the view that was not found, and skips
    // straight to the throw below.
    missingId: {
      id = R.id.appBarLayout;
      // Each lookup searches only below rootView, so ids from other screens are not found here.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.autoLayout;
      NestedScrollView autoLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoLayout == null) {
        break missingId;
      }

      id = R.id.beginDate;
      LinearLayout beginDate = ViewBindings.findChildViewById(rootView, id);
      if (beginDate == null) {
        break missingId;
      }

      id = R.id.citizensBlock;
      LinearLayout citizensBlock = ViewBindings.findChildViewById(rootView, id);
      if (citizensBlock == null) {
        break missingId;
      }

      id = R.id.citizensHeader;
      LinearLayout citizensHeader = ViewBindings.findChildViewById(rootView, id);
      if (citizensHeader == null) {
        break missingId;
      }

      // Uses the content id from an imported library's R class, not this app's own. The layout
      // must use that same id.
      id = com.appsflyer.R.id.content;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.dilOsagoStart;
      DateInputLayoutSis dilOsagoStart = ViewBindings.findChildViewById(rootView, id);
      if (dilOsagoStart == null) {
        break missingId;
      }

      id = R.id.driver;
      // Looked up as a plain View because it is an included layout with its own binding.
      View driver = ViewBindings.findChildViewById(rootView, id);
      if (driver == null) {
        break missingId;
      }
      // The nested binding is built here, before the remaining ids are checked.
      DriverBlockBinding driverBinding = DriverBlockBinding.bind(driver);

      id = R.id.driversBlock;
      LinearLayout driversBlock = ViewBindings.findChildViewById(rootView, id);
      if (driversBlock == null) {
        break missingId;
      }

      id = R.id.driversContainer;
      LinearLayout driversContainer = ViewBindings.findChildViewById(rootView, id);
      if (driversContainer == null) {
        break missingId;
      }

      id = R.id.driversHeader;
      LinearLayout driversHeader = ViewBindings.findChildViewById(rootView, id);
      if (driversHeader == null) {
        break missingId;
      }

      id = R.id.etOsagoInsurer;
      TextInputEditText etOsagoInsurer = ViewBindings.findChildViewById(rootView, id);
      if (etOsagoInsurer == null) {
        break missingId;
      }

      id = R.id.etOsagoOwner;
      TextInputEditText etOsagoOwner = ViewBindings.findChildViewById(rootView, id);
      if (etOsagoOwner == null) {
        break missingId;
      }

      id = R.id.etOsagoStart;
      TextInputEditText etOsagoStart = ViewBindings.findChildViewById(rootView, id);
      if (etOsagoStart == null) {
        break missingId;
      }

      id = R.id.etOsagoVehicle;
      TextInputEditText etOsagoVehicle = ViewBindings.findChildViewById(rootView, id);
      if (etOsagoVehicle == null) {
        break missingId;
      }

      id = R.id.fabNext;
      MaterialButton fabNext = ViewBindings.findChildViewById(rootView, id);
      if (fabNext == null) {
        break missingId;
      }

      id = R.id.fabNextContainer;
      LinearLayout fabNextContainer = ViewBindings.findChildViewById(rootView, id);
      if (fabNextContainer == null) {
        break missingId;
      }

      id = R.id.fullOfferLink;
      LinearLayout fullOfferLink = ViewBindings.findChildViewById(rootView, id);
      if (fullOfferLink == null) {
        break missingId;
      }

      id = R.id.ivOsagoDocs;
      AppCompatImageView ivOsagoDocs = ViewBindings.findChildViewById(rootView, id);
      if (ivOsagoDocs == null) {
        break missingId;
      }

      id = R.id.ivOsagoDrivers;
      AppCompatImageView ivOsagoDrivers = ViewBindings.findChildViewById(rootView, id);
      if (ivOsagoDrivers == null) {
        break missingId;
      }

      id = R.id.ivOsagoStart;
      AppCompatImageView ivOsagoStart = ViewBindings.findChildViewById(rootView, id);
      if (ivOsagoStart == null) {
        break missingId;
      }

      id = R.id.ivOsagoVehicle;
      AppCompatImageView ivOsagoVehicle = ViewBindings.findChildViewById(rootView, id);
      if (ivOsagoVehicle == null) {
        break missingId;
      }

      id = R.id.tilOsagoInsurer;
      TextInputLayoutSis tilOsagoInsurer = ViewBindings.findChildViewById(rootView, id);
      if (tilOsagoInsurer == null) {
        break missingId;
      }

      id = R.id.tilOsagoOwner;
      TextInputLayoutSis tilOsagoOwner = ViewBindings.findChildViewById(rootView, id);
      if (tilOsagoOwner == null) {
        break missingId;
      }

      id = R.id.tilOsagoVehicle;
      TextInputLayoutSis tilOsagoVehicle = ViewBindings.findChildViewById(rootView, id);
      if (tilOsagoVehicle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tvOsagoDocs;
      TextView tvOsagoDocs = ViewBindings.findChildViewById(rootView, id);
      if (tvOsagoDocs == null) {
        break missingId;
      }

      id = R.id.tvOsagoDrivers;
      TextView tvOsagoDrivers = ViewBindings.findChildViewById(rootView, id);
      if (tvOsagoDrivers == null) {
        break missingId;
      }

      id = R.id.tvOsagoStart;
      TextView tvOsagoStart = ViewBindings.findChildViewById(rootView, id);
      if (tvOsagoStart == null) {
        break missingId;
      }

      id = R.id.tvOsagoVehicle;
      TextView tvOsagoVehicle = ViewBindings.findChildViewById(rootView, id);
      if (tvOsagoVehicle == null) {
        break missingId;
      }

      id = R.id.vehicleBlock;
      LinearLayout vehicleBlock = ViewBindings.findChildViewById(rootView, id);
      if (vehicleBlock == null) {
        break missingId;
      }

      id = R.id.vehicleHeader;
      LinearLayout vehicleHeader = ViewBindings.findChildViewById(rootView, id);
      if (vehicleHeader == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view.
      return new OsagoCheckBinding((CoordinatorLayout) rootView, appBarLayout, autoLayout, beginDate,
          citizensBlock, citizensHeader, contentLayout, dilOsagoStart, driverBinding, driversBlock,
          driversContainer, driversHeader, etOsagoInsurer, etOsagoOwner, etOsagoStart,
          etOsagoVehicle, fabNext, fabNextContainer, fullOfferLink, ivOsagoDocs, ivOsagoDrivers,
          ivOsagoStart, ivOsagoVehicle, tilOsagoInsurer, tilOsagoOwner, tilOsagoVehicle, toolbar,
          toolbarTitle, tvOsagoDocs, tvOsagoDrivers, tvOsagoStart, tvOsagoVehicle, vehicleBlock,
          vehicleHeader);
    }
    // Turns the failing numeric id back into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is an error, never a null binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
