/*
 * Gives typed access to the views of layout fragment_osago_passport: a toolbar, a name label, a
 * scroll container, four input layouts each paired with a text field, and a floating next button.
 * Both inflate overloads end in bind, which looks up each view by id below the given root and
 * passes them all to the constructor. The root itself must be the layout's CoordinatorLayout. A
 * missing view makes bind throw a NullPointerException naming its id rather than return a
 * half-filled binding, so callers can read every field without null checks.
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

/** View binding for fragment_osago_passport. */
public final class FragmentOsagoPassportBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvFullName;

  @NonNull
  public final NestedScrollView autoLayout;

  /**
   * Each of the four TextInputLayoutSis fields wraps the TextInputEditText declared after it. bind
   * looks up the wrapper and the field by separate ids, so both must exist in the layout.
   */
  @NonNull
  public final TextInputLayoutSis tilNumber;

  @NonNull
  public final TextInputEditText etNumber;

  @NonNull
  public final TextInputLayoutSis tilIssueDate;

  @NonNull
  public final TextInputEditText etIssueDate;

  @NonNull
  public final TextInputLayoutSis tilIssuerCode;

  @NonNull
  public final TextInputEditText etIssuerCode;

  @NonNull
  public final TextInputLayoutSis tilIssuerName;

  @NonNull
  public final TextInputEditText etIssuerName;

  @NonNull
  public final FloatingActionButton fabNext;

  /**
   * Stores the views as given, without checking them. bind is the path that guarantees none is
   * null, so code that calls this constructor directly takes on that duty.
   */
  public FragmentOsagoPassportBinding(@NonNull CoordinatorLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView tvFullName, @NonNull NestedScrollView autoLayout, @NonNull TextInputLayoutSis tilNumber, @NonNull TextInputEditText etNumber, @NonNull TextInputLayoutSis tilIssueDate, @NonNull TextInputEditText etIssueDate, @NonNull TextInputLayoutSis tilIssuerCode, @NonNull TextInputEditText etIssuerCode, @NonNull TextInputLayoutSis tilIssuerName, @NonNull TextInputEditText etIssuerName, @NonNull FloatingActionButton fabNext) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tvFullName = tvFullName;
    this.autoLayout = autoLayout;
    this.tilNumber = tilNumber;
    this.etNumber = etNumber;
    this.tilIssueDate = tilIssueDate;
    this.etIssueDate = etIssueDate;
    this.tilIssuerCode = tilIssuerCode;
    this.etIssuerCode = etIssuerCode;
    this.tilIssuerName = tilIssuerName;
    this.etIssuerName = etIssuerName;
    this.fabNext = fabNext;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOsagoPassportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOsagoPassportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated with attach false because LayoutInflater would otherwise return the
    // parent instead of the layout root, and bind needs the root. A given parent still supplies
    // the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_osago_passport, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must not be null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOsagoPassportBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that at a break it still holds the id of the view that was
    // not found.
    int id;
    // Any lookup that returns null breaks out of this labeled block, and only when all twelve
    // views are found does the block return. For example, if tilIssuerCode is absent, id is
    // R.id.tilIssuerCode at the break, and the lookups after it never run.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvFullName;
      TextView tvFullName = ViewBindings.findChildViewById(rootView, id);
      if (tvFullName == null) {
        break missingId;
      }

      id = R.id.autoLayout;
      NestedScrollView autoLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoLayout == null) {
        break missingId;
      }

      id = R.id.tilNumber;
      TextInputLayoutSis tilNumber = ViewBindings.findChildViewById(rootView, id);
      if (tilNumber == null) {
        break missingId;
      }

      id = R.id.etNumber;
      TextInputEditText etNumber = ViewBindings.findChildViewById(rootView, id);
      if (etNumber == null) {
        break missingId;
      }

      id = R.id.tilIssueDate;
      TextInputLayoutSis tilIssueDate = ViewBindings.findChildViewById(rootView, id);
      if (tilIssueDate == null) {
        break missingId;
      }

      id = R.id.etIssueDate;
      TextInputEditText etIssueDate = ViewBindings.findChildViewById(rootView, id);
      if (etIssueDate == null) {
        break missingId;
      }

      id = R.id.tilIssuerCode;
      TextInputLayoutSis tilIssuerCode = ViewBindings.findChildViewById(rootView, id);
      if (tilIssuerCode == null) {
        break missingId;
      }

      id = R.id.etIssuerCode;
      TextInputEditText etIssuerCode = ViewBindings.findChildViewById(rootView, id);
      if (etIssuerCode == null) {
        break missingId;
      }

      id = R.id.tilIssuerName;
      TextInputLayoutSis tilIssuerName = ViewBindings.findChildViewById(rootView, id);
      if (tilIssuerName == null) {
        break missingId;
      }

      id = R.id.etIssuerName;
      TextInputEditText etIssuerName = ViewBindings.findChildViewById(rootView, id);
      if (etIssuerName == null) {
        break missingId;
      }

      id = R.id.fabNext;
      FloatingActionButton fabNext = ViewBindings.findChildViewById(rootView, id);
      if (fabNext == null) {
        break missingId;
      }

      // If the view passed to bind is not a CoordinatorLayout, this cast throws ClassCastException
      // even though every child was found.
      return new FragmentOsagoPassportBinding((CoordinatorLayout) rootView, toolbar, tvFullName, autoLayout, tilNumber, etNumber, tilIssueDate, etIssueDate, tilIssuerCode, etIssuerCode, tilIssuerName, etIssuerName, fabNext);
    }
    // Turns the numeric id into its resource name for the message. The order of the lookups
    // decides which view is reported when several are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
