/*
 * Binds the fragment_osago_citizen layout, whose CoordinatorLayout root holds a toolbar and
 * titles, a scrolling form, a checkbox, an included person-fields block, two synced-passport icon
 * rows, phone and email inputs, and a next button. inflate builds the hierarchy and passes its
 * root to bind, which finds the children by ID in a fixed order. The included block is found as a
 * plain View and then handed to OsagoPersonFieldsBinding.bind. The first ID not found stops the
 * lookups and ends in a NullPointerException naming it.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import ray.radardetector.R;

/** View binding for fragment_osago_citizen. */
public final class FragmentOsagoCitizenBinding implements ViewBinding {
  /**
   * Public, so callers can read it directly as well as through getRoot.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final NestedScrollView autoLayout;

  @NonNull
  public final CheckBox cbIsOwnerInsurer;

  /**
   * A nested binding built by OsagoPersonFieldsBinding.bind from the view with ID layoutPerson,
   * not a view itself.
   */
  @NonNull
  public final OsagoPersonFieldsBinding layoutPerson;

  @NonNull
  public final LinearLayout layoutInsureMan;

  @NonNull
  public final FilledLayoutIcon llPassportSynced1;

  @NonNull
  public final FilledLayoutIcon llPassportSynced2;

  @NonNull
  public final TextInputLayoutSis tilPhone;

  @NonNull
  public final TextInputEditText etPhone;

  @NonNull
  public final TextInputLayoutSis tilEmail;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final FloatingActionButton fabNext;

  /**
   * Public constructor, so a binding can also be assembled from views obtained elsewhere without
   * the ID checks in bind.
   */
  public FragmentOsagoCitizenBinding(@NonNull CoordinatorLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView tvTitle, @NonNull TextView tvSubTitle, @NonNull NestedScrollView autoLayout, @NonNull CheckBox cbIsOwnerInsurer, @NonNull OsagoPersonFieldsBinding layoutPerson, @NonNull LinearLayout layoutInsureMan, @NonNull FilledLayoutIcon llPassportSynced1, @NonNull FilledLayoutIcon llPassportSynced2, @NonNull TextInputLayoutSis tilPhone, @NonNull TextInputEditText etPhone, @NonNull TextInputLayoutSis tilEmail, @NonNull TextInputEditText etEmail, @NonNull FloatingActionButton fabNext) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.tvSubTitle = tvSubTitle;
    this.autoLayout = autoLayout;
    this.cbIsOwnerInsurer = cbIsOwnerInsurer;
    this.layoutPerson = layoutPerson;
    this.layoutInsureMan = layoutInsureMan;
    this.llPassportSynced1 = llPassportSynced1;
    this.llPassportSynced2 = llPassportSynced2;
    this.tilPhone = tilPhone;
    this.etPhone = etPhone;
    this.tilEmail = tilEmail;
    this.etEmail = etEmail;
    this.fabNext = fabNext;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the root unattached.
   */
  @NonNull
  public static FragmentOsagoCitizenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches directly. With attachToParent true, the root is added to parent
   * afterwards, so bind always gets the layout root and not parent.
   */
  @NonNull
  public static FragmentOsagoCitizenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_osago_citizen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOsagoCitizenBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it holds the ID that failed. For example, if
    // etPhone is absent, id equals R.id.etPhone and the later email and button lookups never run.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.autoLayout;
      NestedScrollView autoLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoLayout == null) {
        break missingId;
      }

      id = R.id.cbIsOwnerInsurer;
      CheckBox cbIsOwnerInsurer = ViewBindings.findChildViewById(rootView, id);
      if (cbIsOwnerInsurer == null) {
        break missingId;
      }

      id = R.id.layoutPerson;
      // Found as a plain View because this ID marks an included layout, whose binding is built
      // from it in the next step.
      View layoutPerson_ = ViewBindings.findChildViewById(rootView, id);
      if (layoutPerson_ == null) {
        break missingId;
      }
      // Any exception from OsagoPersonFieldsBinding.bind is not caught here and passes straight to
      // the caller.
      OsagoPersonFieldsBinding layoutPerson = OsagoPersonFieldsBinding.bind(layoutPerson_);

      id = R.id.layoutInsureMan;
      LinearLayout layoutInsureMan = ViewBindings.findChildViewById(rootView, id);
      if (layoutInsureMan == null) {
        break missingId;
      }

      id = R.id.llPassportSynced1;
      FilledLayoutIcon llPassportSynced1 = ViewBindings.findChildViewById(rootView, id);
      if (llPassportSynced1 == null) {
        break missingId;
      }

      id = R.id.llPassportSynced2;
      FilledLayoutIcon llPassportSynced2 = ViewBindings.findChildViewById(rootView, id);
      if (llPassportSynced2 == null) {
        break missingId;
      }

      id = R.id.tilPhone;
      TextInputLayoutSis tilPhone = ViewBindings.findChildViewById(rootView, id);
      if (tilPhone == null) {
        break missingId;
      }

      id = R.id.etPhone;
      TextInputEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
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
      FloatingActionButton fabNext = ViewBindings.findChildViewById(rootView, id);
      if (fabNext == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the cast assumes a CoordinatorLayout
      // root.
      return new FragmentOsagoCitizenBinding((CoordinatorLayout) rootView, toolbar, tvTitle, tvSubTitle, autoLayout, cbIsOwnerInsurer, layoutPerson, layoutInsureMan, llPassportSynced1, llPassportSynced2, tilPhone, etPhone, tilEmail, etEmail, fabNext);
    }
    // getResourceName turns the numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
