/*
 * Holds typed references to the views of the driver_item_view layout: a title, a toggle row with
 * its icon, an expandable section, a nested person-fields binding, three input layouts with their
 * edit texts and a warning row. inflate creates the layout and hands its root to bind. bind looks
 * every view up by id and constructs the binding only when all are present; otherwise it throws
 * naming the missing id.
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
import app.ray.smartdriver.osago.view.TextInputLayoutSis;
import com.google.android.material.textfield.TextInputEditText;
import net.cachapa.expandablelayout.ExpandableLayout;
import ray.radardetector.R;

/** View binding for driver_item_view. */
public final class DriverItemViewBinding implements ViewBinding {
  /**
   * Public here, so callers may use rootView or getRoot; both give the same LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout etToggle;

  @NonNull
  public final ImageView etToggleImg;

  @NonNull
  public final ExpandableLayout expandable;

  @NonNull
  public final TextView tvDriverOwnerTitle;

  /**
   * Built by OsagoPersonFieldsBinding.bind from the view with id driverFields, so the included
   * layout's own views are reached through this field.
   */
  @NonNull
  public final OsagoPersonFieldsBinding driverFields;

  @NonNull
  public final TextInputLayoutSis tilDriverLicenseNumber;

  @NonNull
  public final TextInputEditText etDriverLicenseNumber;

  @NonNull
  public final TextInputLayoutSis tilDriverBirthday;

  @NonNull
  public final TextInputEditText etDriverBirthday;

  @NonNull
  public final TextInputLayoutSis tilDriverExpDate;

  @NonNull
  public final TextInputEditText etDriverExpDate;

  @NonNull
  public final LinearLayout llDriverWarning;

  /**
   * Only stores the views and checks nothing, so only instances made through bind are known to
   * have every view present.
   */
  public DriverItemViewBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull LinearLayout etToggle, @NonNull ImageView etToggleImg, @NonNull ExpandableLayout expandable, @NonNull TextView tvDriverOwnerTitle, @NonNull OsagoPersonFieldsBinding driverFields, @NonNull TextInputLayoutSis tilDriverLicenseNumber, @NonNull TextInputEditText etDriverLicenseNumber, @NonNull TextInputLayoutSis tilDriverBirthday, @NonNull TextInputEditText etDriverBirthday, @NonNull TextInputLayoutSis tilDriverExpDate, @NonNull TextInputEditText etDriverExpDate, @NonNull LinearLayout llDriverWarning) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.etToggle = etToggle;
    this.etToggleImg = etToggleImg;
    this.expandable = expandable;
    this.tvDriverOwnerTitle = tvDriverOwnerTitle;
    this.driverFields = driverFields;
    this.tilDriverLicenseNumber = tilDriverLicenseNumber;
    this.etDriverLicenseNumber = etDriverLicenseNumber;
    this.tilDriverBirthday = tilDriverBirthday;
    this.etDriverBirthday = etDriverBirthday;
    this.tilDriverExpDate = tilDriverExpDate;
    this.etDriverExpDate = etDriverExpDate;
    this.llDriverWarning = llDriverWarning;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DriverItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DriverItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates detached even when attaching, because inflate with true would return the parent
    // rather than the layout root, and bind needs the root. A non-null parent still gives the root
    // layout params of the parent's type, which addView then keeps.
    View root = inflater.inflate(R.layout.driver_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DriverItemViewBinding bind(@NonNull View rootView) {
    // Set before each lookup, so at a break it still holds the id that was not found and the error
    // names it; for example, a missing etDriverBirthday leaves id equal to R.id.etDriverBirthday.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below; the return is
    // reached only when all lookups succeed.
    missingId: {
      id = R.id.tvTitle;
      // findChildViewById searches the root's descendants, not the root itself.
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.etToggle;
      LinearLayout etToggle = ViewBindings.findChildViewById(rootView, id);
      if (etToggle == null) {
        break missingId;
      }

      id = R.id.etToggleImg;
      ImageView etToggleImg = ViewBindings.findChildViewById(rootView, id);
      if (etToggleImg == null) {
        break missingId;
      }

      // The field named expandable comes from the id expandableLayoutDriver.
      id = R.id.expandableLayoutDriver;
      ExpandableLayout expandable = ViewBindings.findChildViewById(rootView, id);
      if (expandable == null) {
        break missingId;
      }

      id = R.id.tvDriverOwnerTitle;
      TextView tvDriverOwnerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDriverOwnerTitle == null) {
        break missingId;
      }

      id = R.id.driverFields;
      View driverFields_ = ViewBindings.findChildViewById(rootView, id);
      if (driverFields_ == null) {
        break missingId;
      }
      // The nested bind throws on its own missing views, naming that layout's id instead of going
      // through missingId here.
      OsagoPersonFieldsBinding driverFields = OsagoPersonFieldsBinding.bind(driverFields_);

      id = R.id.tilDriverLicenseNumber;
      TextInputLayoutSis tilDriverLicenseNumber = ViewBindings.findChildViewById(rootView, id);
      if (tilDriverLicenseNumber == null) {
        break missingId;
      }

      id = R.id.etDriverLicenseNumber;
      TextInputEditText etDriverLicenseNumber = ViewBindings.findChildViewById(rootView, id);
      if (etDriverLicenseNumber == null) {
        break missingId;
      }

      id = R.id.tilDriverBirthday;
      TextInputLayoutSis tilDriverBirthday = ViewBindings.findChildViewById(rootView, id);
      if (tilDriverBirthday == null) {
        break missingId;
      }

      id = R.id.etDriverBirthday;
      TextInputEditText etDriverBirthday = ViewBindings.findChildViewById(rootView, id);
      if (etDriverBirthday == null) {
        break missingId;
      }

      id = R.id.tilDriverExpDate;
      TextInputLayoutSis tilDriverExpDate = ViewBindings.findChildViewById(rootView, id);
      if (tilDriverExpDate == null) {
        break missingId;
      }

      id = R.id.etDriverExpDate;
      TextInputEditText etDriverExpDate = ViewBindings.findChildViewById(rootView, id);
      if (etDriverExpDate == null) {
        break missingId;
      }

      id = R.id.llDriverWarning;
      LinearLayout llDriverWarning = ViewBindings.findChildViewById(rootView, id);
      if (llDriverWarning == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after every lookup has succeeded; a root of another
      // type throws ClassCastException here.
      return new DriverItemViewBinding((LinearLayout) rootView, tvTitle, etToggle, etToggleImg, expandable, tvDriverOwnerTitle, driverFields, tilDriverLicenseNumber, etDriverLicenseNumber, tilDriverBirthday, etDriverBirthday, tilDriverExpDate, etDriverExpDate, llDriverWarning);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
