/*
 * Inflates or wraps the diagnostic card block of the OSAGO forms: a container, an input with an
 * icon, and the card date input with its layout. Both inflate overloads end in bind, which checks
 * the four children in order and returns a binding only when each one is found; otherwise it
 * throws naming the first missing id.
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
import app.ray.smartdriver.osago.view.TextInputEditTextWithIcon;
import app.ray.smartdriver.osago.view.TextInputLayoutSis;
import com.google.android.material.textfield.TextInputEditText;
import ray.radardetector.R;

/** View binding for osago_diagnostic. */
public final class OsagoDiagnosticBinding implements ViewBinding {
  /**
   * Set to the view passed to bind, cast to LinearLayout, rather than found by id.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout diagnosticCardContainer;

  @NonNull
  public final TextInputEditTextWithIcon tilIconDiagnosticCard;

  @NonNull
  public final TextInputLayoutSis tilDiagnosticCardDate;

  @NonNull
  public final TextInputEditText etDiagnosticCardDate;

  /**
   * Public, so callers can build a binding from views that bind never checked.
   */
  public OsagoDiagnosticBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout diagnosticCardContainer, @NonNull TextInputEditTextWithIcon tilIconDiagnosticCard, @NonNull TextInputLayoutSis tilDiagnosticCardDate, @NonNull TextInputEditText etDiagnosticCardDate) {
    this.rootView = rootView;
    this.diagnosticCardContainer = diagnosticCardContainer;
    this.tilIconDiagnosticCard = tilIconDiagnosticCard;
    this.tilDiagnosticCardDate = tilDiagnosticCardDate;
    this.etDiagnosticCardDate = etDiagnosticCardDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OsagoDiagnosticBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no layout params from a parent and stays detached until something
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OsagoDiagnosticBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is done by hand after inflating, so the returned view is always the layout root,
    // which bind casts.
    View root = inflater.inflate(R.layout.osago_diagnostic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OsagoDiagnosticBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup the break leaves id on that child, e.g. tilDiagnosticCardDate if the date
    // layout is absent, and etDiagnosticCardDate is then never looked up.
    missingId: {
      id = R.id.diagnosticCardContainer;
      LinearLayout diagnosticCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (diagnosticCardContainer == null) {
        break missingId;
      }

      id = R.id.tilIconDiagnosticCard;
      TextInputEditTextWithIcon tilIconDiagnosticCard = ViewBindings.findChildViewById(rootView, id);
      if (tilIconDiagnosticCard == null) {
        break missingId;
      }

      id = R.id.tilDiagnosticCardDate;
      TextInputLayoutSis tilDiagnosticCardDate = ViewBindings.findChildViewById(rootView, id);
      if (tilDiagnosticCardDate == null) {
        break missingId;
      }

      id = R.id.etDiagnosticCardDate;
      TextInputEditText etDiagnosticCardDate = ViewBindings.findChildViewById(rootView, id);
      if (etDiagnosticCardDate == null) {
        break missingId;
      }

      return new OsagoDiagnosticBinding((LinearLayout) rootView, diagnosticCardContainer, tilIconDiagnosticCard, tilDiagnosticCardDate, etDiagnosticCardDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
