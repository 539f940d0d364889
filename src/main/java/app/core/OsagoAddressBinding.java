/*
 * Inflates or wraps the OSAGO address form and holds typed references to its toolbar, summary
 * text, scroll container, the city, street, house and apartment input pairs and the next button.
 * Both inflate overloads end in bind, which looks each child up by id in a fixed order and stops
 * at the first one missing. On success every field of the returned binding is non-null; otherwise
 * it throws a NullPointerException naming that id's resource.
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
import app.ray.smartdriver.osago.view.TextInputLayoutSis;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import ray.radardetector.R;

/** View binding for fragment_osago_address. */
public final class OsagoAddressBinding implements ViewBinding {
  /**
   * Unlike the other fields, nothing is looked up for this one: bind casts the view it was given,
   * so it is that view itself.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final NestedScrollView autoLayout;

  /**
   * Each TextInputLayoutSis field is paired with the TextInputEditText field after it; bind looks
   * up each view of a pair on its own id, so either one missing fails the bind.
   */
  @NonNull
  public final TextInputLayoutSis tilCity;

  @NonNull
  public final TextInputEditText etCity;

  @NonNull
  public final TextInputLayoutSis tilStreet;

  @NonNull
  public final TextInputEditText etStreet;

  @NonNull
  public final TextInputLayoutSis tilHouse;

  @NonNull
  public final TextInputEditText etHouse;

  @NonNull
  public final TextInputLayoutSis apartmentLayout;

  @NonNull
  public final TextInputEditText etApartment;

  @NonNull
  public final FloatingActionButton fabNext;

  /**
   * The constructor is public, so a binding can also be assembled from views that were never
   * looked up; bind is the path that checks each of them exists.
   */
  public OsagoAddressBinding(@NonNull CoordinatorLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView tvSummary, @NonNull NestedScrollView autoLayout, @NonNull TextInputLayoutSis tilCity, @NonNull TextInputEditText etCity, @NonNull TextInputLayoutSis tilStreet, @NonNull TextInputEditText etStreet, @NonNull TextInputLayoutSis tilHouse, @NonNull TextInputEditText etHouse, @NonNull TextInputLayoutSis apartmentLayout, @NonNull TextInputEditText etApartment, @NonNull FloatingActionButton fabNext) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tvSummary = tvSummary;
    this.autoLayout = autoLayout;
    this.tilCity = tilCity;
    this.etCity = etCity;
    this.tilStreet = tilStreet;
    this.etStreet = etStreet;
    this.tilHouse = tilHouse;
    this.etHouse = etHouse;
    this.apartmentLayout = apartmentLayout;
    this.etApartment = etApartment;
    this.fabNext = fabNext;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OsagoAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OsagoAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach false lets the parent's layout params apply while keeping the
    // returned view the layout root, which bind needs to reach its children.
    View root = inflater.inflate(R.layout.fragment_osago_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OsagoAddressBinding bind(@NonNull View rootView) {
    // id is set before each lookup and left as is on failure, so after the labeled block it names
    // the child that was not found; e.g. if etStreet is absent, the message ends with etStreet's
    // resource name and the later ids are not tried.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvSummary;
      TextView tvSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSummary == null) {
        break missingId;
      }

      id = R.id.autoLayout;
      NestedScrollView autoLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoLayout == null) {
        break missingId;
      }

      id = R.id.tilCity;
      TextInputLayoutSis tilCity = ViewBindings.findChildViewById(rootView, id);
      if (tilCity == null) {
        break missingId;
      }

      id = R.id.etCity;
      TextInputEditText etCity = ViewBindings.findChildViewById(rootView, id);
      if (etCity == null) {
        break missingId;
      }

      id = R.id.tilStreet;
      TextInputLayoutSis tilStreet = ViewBindings.findChildViewById(rootView, id);
      if (tilStreet == null) {
        break missingId;
      }

      id = R.id.etStreet;
      TextInputEditText etStreet = ViewBindings.findChildViewById(rootView, id);
      if (etStreet == null) {
        break missingId;
      }

      id = R.id.tilHouse;
      TextInputLayoutSis tilHouse = ViewBindings.findChildViewById(rootView, id);
      if (tilHouse == null) {
        break missingId;
      }

      id = R.id.etHouse;
      TextInputEditText etHouse = ViewBindings.findChildViewById(rootView, id);
      if (etHouse == null) {
        break missingId;
      }

      id = R.id.apartmentLayout;
      TextInputLayoutSis apartmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (apartmentLayout == null) {
        break missingId;
      }

      id = R.id.etApartment;
      TextInputEditText etApartment = ViewBindings.findChildViewById(rootView, id);
      if (etApartment == null) {
        break missingId;
      }

      id = R.id.fabNext;
      FloatingActionButton fabNext = ViewBindings.findChildViewById(rootView, id);
      if (fabNext == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the root is cast to CoordinatorLayout, and
      // any other root type throws ClassCastException.
      return new OsagoAddressBinding((CoordinatorLayout) rootView, toolbar, tvSummary, autoLayout, tilCity, etCity, tilStreet, etStreet, tilHouse, etHouse, apartmentLayout, etApartment, fabNext);
    }
    // getResourceName gives the full package:type/entry name of the id, so the message identifies
    // the view across layouts.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
