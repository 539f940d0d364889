/*
 * Inflates or wraps the osago_doc_type layout, a LinearLayout root with two MaterialButton
 * children. Both inflate overloads end in bind, which needs both buttons: it looks up stsButton,
 * then ptsButton, and throws naming the first one it cannot find.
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
import com.google.android.material.button.MaterialButton;
import ray.radardetector.R;

/** View binding for osago_doc_type. */
public final class OsagoDocTypeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton stsButton;

  @NonNull
  public final MaterialButton ptsButton;

  public OsagoDocTypeBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton stsButton, @NonNull MaterialButton ptsButton) {
    this.rootView = rootView;
    this.stsButton = stsButton;
    this.ptsButton = ptsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OsagoDocTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the view without a parent, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OsagoDocTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.osago_doc_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OsagoDocTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.stsButton;
      MaterialButton stsButton = ViewBindings.findChildViewById(rootView, id);
      if (stsButton == null) {
        break missingId;
      }

      id = R.id.ptsButton;
      MaterialButton ptsButton = ViewBindings.findChildViewById(rootView, id);
      if (ptsButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; another root type throws ClassCastException.
      return new OsagoDocTypeBinding((LinearLayout) rootView, stsButton, ptsButton);
    }
    // id still names the lookup that failed, e.g. ptsButton when only the first button was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
