/*
 * Holds direct references to the views of the vehicle-details form layout, so callers reach each
 * field without repeated lookups. inflate builds the layout and hands its root to bind. bind looks
 * up each required child by ID in a fixed order, binds the nested diagnostic block through its own
 * binding class, and returns a fully populated instance. If any lookup fails, bind throws at once
 * and names the missing resource, so an instance built by bind never holds a null view.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ray.smartdriver.osago.view.AutoCompleteViewWithoutFilter;
import app.ray.smartdriver.osago.view.FilledLayoutIcon;
import app.ray.smartdriver.osago.view.TextInputEditTextWithIcon;
import app.ray.smartdriver.osago.view.TextInputLayoutSis;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import ray.radardetector.R;

/** View binding for fragment_osago_vehicle. */
public final class OsagoVehicleBinding implements ViewBinding {
  /**
   * Root of the layout, taken from the view passed to bind and cast to CoordinatorLayout there.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Bound from R.id.toolbarTitle; the field name differs from the ID.
   */
  @NonNull
  public final TextView titleView;

  /**
   * Bound from R.id.toolbarSubtitle.
   */
  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final NestedScrollView autoLayout;

  /**
   * Bound from R.id.insuranceMainFrame.
   */
  @NonNull
  public final LinearLayout insuranceFrame;

  @NonNull
  public final TextInputLayoutSis tilVehicleBrand;

  @NonNull
  public final TextInputEditText etBrand;

  @NonNull
  public final TextInputLayoutSis tilModel;

  @NonNull
  public final TextInputEditText etModel;

  @NonNull
  public final TextInputLayoutSis tilPower;

  @NonNull
  public final TextInputEditText etPower;

  @NonNull
  public final TextInputLayoutSis tilYear;

  /**
   * The year is entered through an AutoCompleteViewWithoutFilter rather than a plain
   * TextInputEditText.
   */
  @NonNull
  public final AutoCompleteViewWithoutFilter acvYear;

  @NonNull
  public final TextInputLayoutSis tilRegistrationNumber;

  @NonNull
  public final TextInputEditText etRegistrationNumber;

  @NonNull
  public final TextInputEditTextWithIcon tilIconVin;

  @NonNull
  public final FilledLayoutIcon fliDocType;

  @NonNull
  public final TextInputLayoutSis tilDocNumber;

  @NonNull
  public final TextInputEditText etVehicleDocNumber;

  /**
   * Bound from R.id.tilDocDate.
   */
  @NonNull
  public final TextInputLayoutSis docDateLayout;

  /**
   * Bound from R.id.etDocDate.
   */
  @NonNull
  public final TextInputEditText docDateInput;

  /**
   * A nested binding built from the view with R.id.diagnostic, not a view itself; its inner views
   * are reached through it.
   */
  @NonNull
  public final OsagoDiagnosticBinding diagnosticBinding;

  @NonNull
  public final FloatingActionButton fabNext;

  /**
   * Stores each view as given, with no checks; bind is the path that guarantees none of them is
   * null.
   */
  public OsagoVehicleBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout, @NonNull Toolbar toolbar, @NonNull TextView titleView, @NonNull TextView subtitleView, @NonNull NestedScrollView autoLayout, @NonNull LinearLayout insuranceFrame, @NonNull TextInputLayoutSis tilVehicleBrand, @NonNull TextInputEditText etBrand, @NonNull TextInputLayoutSis tilModel, @NonNull TextInputEditText etModel, @NonNull TextInputLayoutSis tilPower, @NonNull TextInputEditText etPower, @NonNull TextInputLayoutSis tilYear, @NonNull AutoCompleteViewWithoutFilter acvYear, @NonNull TextInputLayoutSis tilRegistrationNumber, @NonNull TextInputEditText etRegistrationNumber, @NonNull TextInputEditTextWithIcon tilIconVin, @NonNull FilledLayoutIcon fliDocType, @NonNull TextInputLayoutSis tilDocNumber, @NonNull TextInputEditText etVehicleDocNumber, @NonNull TextInputLayoutSis docDateLayout, @NonNull TextInputEditText docDateInput, @NonNull OsagoDiagnosticBinding diagnosticBinding, @NonNull FloatingActionButton fabNext) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.toolbar = toolbar;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.autoLayout = autoLayout;
    this.insuranceFrame = insuranceFrame;
    this.tilVehicleBrand = tilVehicleBrand;
    this.etBrand = etBrand;
    this.tilModel = tilModel;
    this.etModel = etModel;
    this.tilPower = tilPower;
    this.etPower = etPower;
    this.tilYear = tilYear;
    this.acvYear = acvYear;
    this.tilRegistrationNumber = tilRegistrationNumber;
    this.etRegistrationNumber = etRegistrationNumber;
    this.tilIconVin = tilIconVin;
    this.fliDocType = fliDocType;
    this.tilDocNumber = tilDocNumber;
    this.etVehicleDocNumber = etVehicleDocNumber;
    this.docDateLayout = docDateLayout;
    this.docDateInput = docDateInput;
    this.diagnosticBinding = diagnosticBinding;
    this.fabNext = fabNext;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Satisfies ViewBinding by returning the CoordinatorLayout root.
    return rootView;
  }

  @NonNull
  public static OsagoVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching the result anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OsagoVehicleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout's own root rather than
    // parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_osago_vehicle, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The same lookups run whether or not the root was attached.
    return bind(root);
  }

  @NonNull
  public static OsagoVehicleBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Labeled block: any failed lookup breaks out to the error path after it, and only a complete
    // run reaches the return inside.
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById searches the root's children for the ID and returns null when none
      // matches; the result is cast to the declared type on assignment.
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
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.toolbarSubtitle;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.autoLayout;
      NestedScrollView autoLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoLayout == null) {
        break missingId;
      }

      // The field name insuranceFrame does not match this ID.
      id = R.id.insuranceMainFrame;
      LinearLayout insuranceFrame = ViewBindings.findChildViewById(rootView, id);
      if (insuranceFrame == null) {
        break missingId;
      }

      id = R.id.tilVehicleBrand;
      TextInputLayoutSis tilVehicleBrand = ViewBindings.findChildViewById(rootView, id);
      if (tilVehicleBrand == null) {
        break missingId;
      }

      id = R.id.etBrand;
      TextInputEditText etBrand = ViewBindings.findChildViewById(rootView, id);
      if (etBrand == null) {
        break missingId;
      }

      id = R.id.tilModel;
      TextInputLayoutSis tilModel = ViewBindings.findChildViewById(rootView, id);
      if (tilModel == null) {
        break missingId;
      }

      id = R.id.etModel;
      TextInputEditText etModel = ViewBindings.findChildViewById(rootView, id);
      if (etModel == null) {
        break missingId;
      }

      id = R.id.tilPower;
      TextInputLayoutSis tilPower = ViewBindings.findChildViewById(rootView, id);
      if (tilPower == null) {
        break missingId;
      }

      id = R.id.etPower;
      TextInputEditText etPower = ViewBindings.findChildViewById(rootView, id);
      if (etPower == null) {
        break missingId;
      }

      id = R.id.tilYear;
      TextInputLayoutSis tilYear = ViewBindings.findChildViewById(rootView, id);
      if (tilYear == null) {
        break missingId;
      }

      id = R.id.acvYear;
      // A view of another type under this ID would fail with ClassCastException on assignment
      // rather than with the missing-view error.
      AutoCompleteViewWithoutFilter acvYear = ViewBindings.findChildViewById(rootView, id);
      if (acvYear == null) {
        break missingId;
      }

      id = R.id.tilRegistrationNumber;
      TextInputLayoutSis tilRegistrationNumber = ViewBindings.findChildViewById(rootView, id);
      if (tilRegistrationNumber == null) {
        break missingId;
      }

      id = R.id.etRegistrationNumber;
      TextInputEditText etRegistrationNumber = ViewBindings.findChildViewById(rootView, id);
      if (etRegistrationNumber == null) {
        break missingId;
      }

      id = R.id.tilIconVin;
      // Looked up as TextInputEditTextWithIcon even though the ID and field carry a til prefix.
      TextInputEditTextWithIcon tilIconVin = ViewBindings.findChildViewById(rootView, id);
      if (tilIconVin == null) {
        break missingId;
      }

      id = R.id.fliDocType;
      FilledLayoutIcon fliDocType = ViewBindings.findChildViewById(rootView, id);
      if (fliDocType == null) {
        break missingId;
      }

      id = R.id.tilDocNumber;
      TextInputLayoutSis tilDocNumber = ViewBindings.findChildViewById(rootView, id);
      if (tilDocNumber == null) {
        break missingId;
      }

      id = R.id.etVehicleDocNumber;
      TextInputEditText etVehicleDocNumber = ViewBindings.findChildViewById(rootView, id);
      if (etVehicleDocNumber == null) {
        break missingId;
      }

      id = R.id.tilDocDate;
      TextInputLayoutSis docDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (docDateLayout == null) {
        break missingId;
      }

      id = R.id.etDocDate;
      TextInputEditText docDateInput = ViewBindings.findChildViewById(rootView, id);
      if (docDateInput == null) {
        break missingId;
      }

      id = R.id.diagnostic;
      // Fetched as a plain View and handed to OsagoDiagnosticBinding.bind, which resolves the
      // views inside it.
      View diagnosticBinding_ = ViewBindings.findChildViewById(rootView, id);
      if (diagnosticBinding_ == null) {
        break missingId;
      }
      // Any failure from the nested bind propagates from here, before the fabNext lookup runs.
      OsagoDiagnosticBinding diagnosticBinding = OsagoDiagnosticBinding.bind(diagnosticBinding_);

      // Last lookup; only when it succeeds does control reach the constructor.
      id = R.id.fabNext;
      FloatingActionButton fabNext = ViewBindings.findChildViewById(rootView, id);
      if (fabNext == null) {
        break missingId;
      }

      // rootView is cast to CoordinatorLayout without a check, so a root of another type throws
      // ClassCastException here.
      return new OsagoVehicleBinding((CoordinatorLayout) rootView, appBarLayout, toolbar, titleView, subtitleView, autoLayout, insuranceFrame, tilVehicleBrand, etBrand, tilModel, etModel, tilPower, etPower, tilYear, acvYear, tilRegistrationNumber, etRegistrationNumber, tilIconVin, fliDocType, tilDocNumber, etVehicleDocNumber, docDateLayout, docDateInput, diagnosticBinding, fabNext);
    }
    // Reached only after a break; id still holds the failed lookup's ID and is turned into its
    // full resource name, e.g. a missing etModel yields the name of R.id.etModel.
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name is appended to the message, so the exception points to the exact view that
    // is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
