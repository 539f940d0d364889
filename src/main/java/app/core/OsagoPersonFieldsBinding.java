/*
 * Holds typed references to the views of the osago_person_fields layout: surname, name,
 * middle-name and birthday inputs, each a TextInputLayoutSis wrapper paired with its
 * TextInputEditText, inside a full-name row. Callers get an instance from one of the inflate
 * overloads, which build the layout and pass its root to bind, or call bind directly on a root
 * inflated elsewhere. bind resolves every view by id and either returns a complete binding or
 * throws, so no field is left null.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ray.smartdriver.osago.view.TextInputLayoutSis;
import com.google.android.material.textfield.TextInputEditText;
import ray.radardetector.R;

/** View binding for osago_person_fields. */
public final class OsagoPersonFieldsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutFullName;

  @NonNull
  public final TextInputLayoutSis tilSurname;

  @NonNull
  public final TextInputEditText etSurname;

  @NonNull
  public final TextInputLayoutSis tilName;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final TextInputLayoutSis tilMiddleName;

  @NonNull
  public final TextInputEditText etMiddleName;

  @NonNull
  public final TextInputLayoutSis tilBirthday;

  @NonNull
  public final TextInputEditText etBirthday;

  /**
   * Stores the views as given without checks; bind is the path that makes sure each one is present
   * and of the declared type.
   */
  public OsagoPersonFieldsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutFullName, @NonNull TextInputLayoutSis tilSurname, @NonNull TextInputEditText etSurname, @NonNull TextInputLayoutSis tilName, @NonNull TextInputEditText etName, @NonNull TextInputLayoutSis tilMiddleName, @NonNull TextInputEditText etMiddleName, @NonNull TextInputLayoutSis tilBirthday, @NonNull TextInputEditText etBirthday) {
    this.rootView = rootView;
    this.layoutFullName = layoutFullName;
    this.tilSurname = tilSurname;
    this.etSurname = etSurname;
    this.tilName = tilName;
    this.etName = etName;
    this.tilMiddleName = tilMiddleName;
    this.etMiddleName = etMiddleName;
    this.tilBirthday = tilBirthday;
    this.etBirthday = etBirthday;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OsagoPersonFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OsagoPersonFieldsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it; attaching is done by the
    // addView below, and a true attachToParent with a null parent throws NullPointerException
    // there.
    View root = inflater.inflate(R.layout.osago_person_fields, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OsagoPersonFieldsBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so when the labeled block is left by a break it names the
    // first view not found in the order below.
    int id;
    missingId: {
      id = R.id.layoutFullName;
      // findChildViewById searches below the root's children, not the root itself, and returns
      // null when no such view exists.
      LinearLayout layoutFullName = ViewBindings.findChildViewById(rootView, id);
      if (layoutFullName == null) {
        break missingId;
      }

      id = R.id.tilSurname;
      TextInputLayoutSis tilSurname = ViewBindings.findChildViewById(rootView, id);
      if (tilSurname == null) {
        break missingId;
      }

      id = R.id.etSurname;
      TextInputEditText etSurname = ViewBindings.findChildViewById(rootView, id);
      if (etSurname == null) {
        break missingId;
      }

      id = R.id.tilName;
      TextInputLayoutSis tilName = ViewBindings.findChildViewById(rootView, id);
      if (tilName == null) {
        break missingId;
      }

      id = R.id.etName;
      TextInputEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.tilMiddleName;
      TextInputLayoutSis tilMiddleName = ViewBindings.findChildViewById(rootView, id);
      if (tilMiddleName == null) {
        break missingId;
      }

      id = R.id.etMiddleName;
      TextInputEditText etMiddleName = ViewBindings.findChildViewById(rootView, id);
      if (etMiddleName == null) {
        break missingId;
      }

      id = R.id.tilBirthday;
      TextInputLayoutSis tilBirthday = ViewBindings.findChildViewById(rootView, id);
      if (tilBirthday == null) {
        break missingId;
      }

      id = R.id.etBirthday;
      TextInputEditText etBirthday = ViewBindings.findChildViewById(rootView, id);
      if (etBirthday == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout; any other root type throws ClassCastException
      // here, after all children were found.
      return new OsagoPersonFieldsBinding((LinearLayout) rootView, layoutFullName, tilSurname, etSurname, tilName, etName, tilMiddleName, etMiddleName, tilBirthday, etBirthday);
    }
    // Reached only by a break; for example, if tilName is absent the message ends with that view's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
