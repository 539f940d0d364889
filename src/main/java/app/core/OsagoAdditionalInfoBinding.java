/*
 * Binds the fragment layout's views to typed fields: a coordinator root with app bar, toolbar and
 * title, a scrolling area, four filled-layout icons, an email input with its layout, and a next
 * button. Both inflate overloads build the view tree and delegate to bind. bind looks up each
 * required child by ID and fails fast on the first one that is missing, so a binding object only
 * exists with every field set.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ray.smartdriver.osago.view.FilledLayoutIcon;
import app.ray.smartdriver.osago.view.TextInputLayoutSis;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import ray.radardetector.R;

/** View binding for fragment_osago_additional_info. */
public final class OsagoAdditionalInfoBinding implements ViewBinding {
  /**
   * The layout root itself, returned by getRoot; bind requires it to be a CoordinatorLayout.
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

  /**
   * The four icon fields are bound from IDs prefixed fli; for example, fliOwnerPassport feeds
   * ownerPassportIcon, so searching for the field name will not find the layout ID.
   */
  @NonNull
  public final FilledLayoutIcon ownerPassportIcon;

  @NonNull
  public final FilledLayoutIcon ownerAddressIcon;

  @NonNull
  public final FilledLayoutIcon insurerPassportIcon;

  @NonNull
  public final FilledLayoutIcon insurerAddressIcon;

  @NonNull
  public final TextInputLayoutSis tilEmail;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final MaterialButton fabNext;

  /**
   * Stores views that are already resolved; null checks happen in bind, not here.
   */
  public OsagoAdditionalInfoBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle, @NonNull NestedScrollView autoLayout, @NonNull FilledLayoutIcon ownerPassportIcon, @NonNull FilledLayoutIcon ownerAddressIcon, @NonNull FilledLayoutIcon insurerPassportIcon, @NonNull FilledLayoutIcon insurerAddressIcon, @NonNull TextInputLayoutSis tilEmail, @NonNull TextInputEditText etEmail, @NonNull MaterialButton fabNext) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.autoLayout = autoLayout;
    this.ownerPassportIcon = ownerPassportIcon;
    this.ownerAddressIcon = ownerAddressIcon;
    this.insurerPassportIcon = insurerPassportIcon;
    this.insurerAddressIcon = insurerAddressIcon;
    this.tilEmail = tilEmail;
    this.etEmail = etEmail;
    this.fabNext = fabNext;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OsagoAdditionalInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params generated from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OsagoAdditionalInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passes false to the inflater even when attaching, so parent only supplies layout params and
    // the view is added solely by the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_osago_additional_info, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing-view exception leaves root already added to parent.
    return bind(root);
  }

  @NonNull
  public static OsagoAdditionalInfoBinding bind(@NonNull View rootView) {
    // Holds the ID of the view currently being looked up, so after a break it names the first
    // missing view.
    int id;
    // Each lookup breaks out of this block on null; only a fully resolved set of views reaches the
    // return.
    missingId: {
      id = R.id.appBarLayout;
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

      id = R.id.fliOwnerPassport;
      FilledLayoutIcon ownerPassportIcon = ViewBindings.findChildViewById(rootView, id);
      if (ownerPassportIcon == null) {
        break missingId;
      }

      id = R.id.fliOwnerAddress;
      FilledLayoutIcon ownerAddressIcon = ViewBindings.findChildViewById(rootView, id);
      if (ownerAddressIcon == null) {
        break missingId;
      }

      id = R.id.fliInsurerPassport;
      FilledLayoutIcon insurerPassportIcon = ViewBindings.findChildViewById(rootView, id);
      if (insurerPassportIcon == null) {
        break missingId;
      }

      id = R.id.fliInsurerAddress;
      FilledLayoutIcon insurerAddressIcon = ViewBindings.findChildViewById(rootView, id);
      if (insurerAddressIcon == null) {
        break missingId;
      }

      id = R.id.tilEmail;
      TextInputLayoutSis tilEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.etEmail;
      TextInputEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.fabNext;
      MaterialButton fabNext = ViewBindings.findChildViewById(rootView, id);
      if (fabNext == null) {
        break missingId;
      }

      // rootView is cast unchecked, so a root of another type throws ClassCastException instead of
      // the missing-view error.
      return new OsagoAdditionalInfoBinding((CoordinatorLayout) rootView, appBarLayout, toolbar, toolbarTitle, autoLayout, ownerPassportIcon, ownerAddressIcon, insurerPassportIcon, insurerAddressIcon, tilEmail, etEmail, fabNext);
    }
    // getResourceName yields the full package:type/entry form; for etEmail it ends in id/etEmail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
