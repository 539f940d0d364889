/*
 * Holds typed references to every view that the fragment_osago_check layout must contain, found in
 * one pass so callers need no id lookups of their own. inflate creates the layout and hands its
 * root to bind. bind looks up each required child in a fixed order and, when all are found, passes
 * them with the root to the constructor. The first lookup that returns null ends the search, and
 * bind throws a NullPointerException naming that resource. Every field is final and set only in
 * the constructor.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ray.smartdriver.osago.view.DateInputLayoutSis;
import app.ray.smartdriver.osago.view.TextInputLayoutSis;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import ray.radardetector.R;

/** View binding for fragment_osago_check. */
public final class OsagoCheckBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it receives to CoordinatorLayout, so a root
   * of another class throws ClassCastException and no binding is created.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final NestedScrollView autoLayout;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final LinearLayout beginDate;

  @NonNull
  public final TextView startTitle;

  /**
   * Typed as the app's DateInputLayoutSis. The generic lookup in bind casts to this class, so the
   * layout must declare this class, or a subclass, for R.id.dilOsagoStart.
   */
  @NonNull
  public final DateInputLayoutSis dilOsagoStart;

  @NonNull
  public final TextInputEditText etOsagoStart;

  @NonNull
  public final AppCompatImageView ivOsagoStart;

  @NonNull
  public final TextView tvOsagoStart;

  @NonNull
  public final LinearLayout vehicleBlock;

  @NonNull
  public final LinearLayout vehicleHeader;

  @NonNull
  public final AppCompatImageView ivOsagoVehicle;

  @NonNull
  public final TextView tvOsagoVehicle;

  /**
   * The vehicle, owner and insurer inputs each pair a TextInputLayoutSis with its
   * TextInputEditText, and bind requires both ids of each pair.
   */
  @NonNull
  public final TextInputLayoutSis tilOsagoVehicle;

  @NonNull
  public final TextInputEditText etOsagoVehicle;

  @NonNull
  public final LinearLayout citizensBlock;

  @NonNull
  public final LinearLayout citizensHeader;

  @NonNull
  public final TextInputLayoutSis tilOsagoOwner;

  @NonNull
  public final TextInputEditText etOsagoOwner;

  @NonNull
  public final TextInputLayoutSis tilOsagoInsurer;

  @NonNull
  public final TextInputEditText etOsagoInsurer;

  @NonNull
  public final AppCompatImageView ivOsagoDocs;

  @NonNull
  public final TextView tvOsagoDocs;

  @NonNull
  public final LinearLayout driversBlock;

  @NonNull
  public final LinearLayout driversHeader;

  @NonNull
  public final AppCompatImageView ivOsagoDrivers;

  @NonNull
  public final TextView tvOsagoDrivers;

  /**
   * Only the container view itself is bound; none of its children gets a field in this class.
   */
  @NonNull
  public final LinearLayout driversContainer;

  @NonNull
  public final LinearLayout fullOfferLink;

  @NonNull
  public final LinearLayout fabLayout;

  @NonNull
  public final MaterialButton checkButton;

  /**
   * Stores each reference exactly as passed. bind supplies only non-null views, but the NonNull
   * annotations are not checked at runtime.
   */
  public OsagoCheckBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle, @NonNull NestedScrollView autoLayout, @NonNull ConstraintLayout content, @NonNull LinearLayout beginDate, @NonNull TextView startTitle, @NonNull DateInputLayoutSis dilOsagoStart, @NonNull TextInputEditText etOsagoStart, @NonNull AppCompatImageView ivOsagoStart, @NonNull TextView tvOsagoStart, @NonNull LinearLayout vehicleBlock, @NonNull LinearLayout vehicleHeader, @NonNull AppCompatImageView ivOsagoVehicle, @NonNull TextView tvOsagoVehicle, @NonNull TextInputLayoutSis tilOsagoVehicle, @NonNull TextInputEditText etOsagoVehicle, @NonNull LinearLayout citizensBlock, @NonNull LinearLayout citizensHeader, @NonNull TextInputLayoutSis tilOsagoOwner, @NonNull TextInputEditText etOsagoOwner, @NonNull TextInputLayoutSis tilOsagoInsurer, @NonNull TextInputEditText etOsagoInsurer, @NonNull AppCompatImageView ivOsagoDocs, @NonNull TextView tvOsagoDocs, @NonNull LinearLayout driversBlock, @NonNull LinearLayout driversHeader, @NonNull AppCompatImageView ivOsagoDrivers, @NonNull TextView tvOsagoDrivers, @NonNull LinearLayout driversContainer, @NonNull LinearLayout fullOfferLink, @NonNull LinearLayout fabLayout, @NonNull MaterialButton checkButton) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.autoLayout = autoLayout;
    this.content = content;
    this.beginDate = beginDate;
    this.startTitle = startTitle;
    this.dilOsagoStart = dilOsagoStart;
    this.etOsagoStart = etOsagoStart;
    this.ivOsagoStart = ivOsagoStart;
    this.tvOsagoStart = tvOsagoStart;
    this.vehicleBlock = vehicleBlock;
    this.vehicleHeader = vehicleHeader;
    this.ivOsagoVehicle = ivOsagoVehicle;
    this.tvOsagoVehicle = tvOsagoVehicle;
    this.tilOsagoVehicle = tilOsagoVehicle;
    this.etOsagoVehicle = etOsagoVehicle;
    this.citizensBlock = citizensBlock;
    this.citizensHeader = citizensHeader;
    this.tilOsagoOwner = tilOsagoOwner;
    this.etOsagoOwner = etOsagoOwner;
    this.tilOsagoInsurer = tilOsagoInsurer;
    this.etOsagoInsurer = etOsagoInsurer;
    this.ivOsagoDocs = ivOsagoDocs;
    this.tvOsagoDocs = tvOsagoDocs;
    this.driversBlock = driversBlock;
    this.driversHeader = driversHeader;
    this.ivOsagoDrivers = ivOsagoDrivers;
    this.tvOsagoDrivers = tvOsagoDrivers;
    this.driversContainer = driversContainer;
    this.fullOfferLink = fullOfferLink;
    this.fabLayout = fabLayout;
    this.checkButton = checkButton;
  }

  /**
   * Returns the same root view that bind received, as ViewBinding requires.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. With a null parent, LayoutInflater applies none of
   * the root's layout_ attributes, so the root gets no layout parameters from the XML.
   */
  @NonNull
  public static OsagoCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OsagoCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout root itself rather than parent.
    // bind needs that root, and attaching is then done by hand below.
    View root = inflater.inflate(R.layout.fragment_osago_check, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true. The view is added with the layout
      // parameters the inflater generated from parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OsagoCheckBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so after a failed lookup leaves the block it still holds that
    // id for the error message.
    int id;
    // Each null check breaks out of this labeled block, skipping the constructor and falling
    // through to the throw. The lookup order decides which id is reported when several views are
    // missing: with both toolbar and etOsagoOwner absent, the message names toolbar.
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById searches the descendants of rootView and returns null when none carries
      // the id; the result is cast to the declared local type.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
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

      id = R.id.autoLayout;
      NestedScrollView autoLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoLayout == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      // The content field is filled from R.id.contentLayout, so the field name and the layout id
      // differ.
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.beginDate;
      LinearLayout beginDate = ViewBindings.findChildViewById(rootView, id);
      if (beginDate == null) {
        break missingId;
      }

      id = R.id.startTitle;
      TextView startTitle = ViewBindings.findChildViewById(rootView, id);
      if (startTitle == null) {
        break missingId;
      }

      id = R.id.dilOsagoStart;
      // Same generic lookup with an app-specific view class. A view of an unrelated class under
      // this id fails the cast instead of returning null.
      DateInputLayoutSis dilOsagoStart = ViewBindings.findChildViewById(rootView, id);
      if (dilOsagoStart == null) {
        break missingId;
      }

      id = R.id.etOsagoStart;
      TextInputEditText etOsagoStart = ViewBindings.findChildViewById(rootView, id);
      if (etOsagoStart == null) {
        break missingId;
      }

      id = R.id.ivOsagoStart;
      AppCompatImageView ivOsagoStart = ViewBindings.findChildViewById(rootView, id);
      if (ivOsagoStart == null) {
        break missingId;
      }

      id = R.id.tvOsagoStart;
      TextView tvOsagoStart = ViewBindings.findChildViewById(rootView, id);
      if (tvOsagoStart == null) {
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

      id = R.id.ivOsagoVehicle;
      AppCompatImageView ivOsagoVehicle = ViewBindings.findChildViewById(rootView, id);
      if (ivOsagoVehicle == null) {
        break missingId;
      }

      id = R.id.tvOsagoVehicle;
      TextView tvOsagoVehicle = ViewBindings.findChildViewById(rootView, id);
      if (tvOsagoVehicle == null) {
        break missingId;
      }

      id = R.id.tilOsagoVehicle;
      // Checked before its edit text at R.id.etOsagoVehicle, so if both are missing this layout's
      // id is the one reported.
      TextInputLayoutSis tilOsagoVehicle = ViewBindings.findChildViewById(rootView, id);
      if (tilOsagoVehicle == null) {
        break missingId;
      }

      id = R.id.etOsagoVehicle;
      TextInputEditText etOsagoVehicle = ViewBindings.findChildViewById(rootView, id);
      if (etOsagoVehicle == null) {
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

      id = R.id.tilOsagoOwner;
      TextInputLayoutSis tilOsagoOwner = ViewBindings.findChildViewById(rootView, id);
      if (tilOsagoOwner == null) {
        break missingId;
      }

      id = R.id.etOsagoOwner;
      TextInputEditText etOsagoOwner = ViewBindings.findChildViewById(rootView, id);
      if (etOsagoOwner == null) {
        break missingId;
      }

      id = R.id.tilOsagoInsurer;
      TextInputLayoutSis tilOsagoInsurer = ViewBindings.findChildViewById(rootView, id);
      if (tilOsagoInsurer == null) {
        break missingId;
      }

      id = R.id.etOsagoInsurer;
      TextInputEditText etOsagoInsurer = ViewBindings.findChildViewById(rootView, id);
      if (etOsagoInsurer == null) {
        break missingId;
      }

      id = R.id.ivOsagoDocs;
      AppCompatImageView ivOsagoDocs = ViewBindings.findChildViewById(rootView, id);
      if (ivOsagoDocs == null) {
        break missingId;
      }

      id = R.id.tvOsagoDocs;
      TextView tvOsagoDocs = ViewBindings.findChildViewById(rootView, id);
      if (tvOsagoDocs == null) {
        break missingId;
      }

      id = R.id.driversBlock;
      LinearLayout driversBlock = ViewBindings.findChildViewById(rootView, id);
      if (driversBlock == null) {
        break missingId;
      }

      id = R.id.driversHeader;
      LinearLayout driversHeader = ViewBindings.findChildViewById(rootView, id);
      if (driversHeader == null) {
        break missingId;
      }

      id = R.id.ivOsagoDrivers;
      AppCompatImageView ivOsagoDrivers = ViewBindings.findChildViewById(rootView, id);
      if (ivOsagoDrivers == null) {
        break missingId;
      }

      id = R.id.tvOsagoDrivers;
      TextView tvOsagoDrivers = ViewBindings.findChildViewById(rootView, id);
      if (tvOsagoDrivers == null) {
        break missingId;
      }

      id = R.id.driversContainer;
      LinearLayout driversContainer = ViewBindings.findChildViewById(rootView, id);
      if (driversContainer == null) {
        break missingId;
      }

      id = R.id.fullOfferLink;
      // fullOfferLink is bound as a LinearLayout, so the layout must use that class or a subclass
      // for this id.
      LinearLayout fullOfferLink = ViewBindings.findChildViewById(rootView, id);
      if (fullOfferLink == null) {
        break missingId;
      }

      id = R.id.fabNextContainer;
      // The fabLayout field is filled from R.id.fabNextContainer.
      LinearLayout fabLayout = ViewBindings.findChildViewById(rootView, id);
      if (fabLayout == null) {
        break missingId;
      }

      id = R.id.fabNext;
      // The checkButton field is filled from R.id.fabNext. As the last lookup, it is reported only
      // when every other view was found.
      MaterialButton checkButton = ViewBindings.findChildViewById(rootView, id);
      if (checkButton == null) {
        break missingId;
      }

      // Reached only when all 33 lookups succeeded; the root cast assumes the layout's top-level
      // view is a CoordinatorLayout.
      return new OsagoCheckBinding((CoordinatorLayout) rootView, appBarLayout, toolbar, toolbarTitle, autoLayout, content, beginDate, startTitle, dilOsagoStart, etOsagoStart, ivOsagoStart, tvOsagoStart, vehicleBlock, vehicleHeader, ivOsagoVehicle, tvOsagoVehicle, tilOsagoVehicle, etOsagoVehicle, citizensBlock, citizensHeader, tilOsagoOwner, etOsagoOwner, tilOsagoInsurer, etOsagoInsurer, ivOsagoDocs, tvOsagoDocs, driversBlock, driversHeader, ivOsagoDrivers, tvOsagoDrivers, driversContainer, fullOfferLink, fabLayout, checkButton);
    }
    // getResourceName returns the full package:type/entry name, so a missing etOsagoOwner gives a
    // message ending in id/etOsagoOwner. An id unknown to the resources would throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers of bind and inflate need no try block; it surfaces as a crash naming
    // the view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
