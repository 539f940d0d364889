/*
 * Inflates or wraps the osago_need_docs layout: a close image, a RecyclerView list and a confirm
 * button under a LinearLayout root. Both inflate overloads end in bind, which finds the three
 * children in order and returns a binding only when each one exists, so every field of a returned
 * binding is non-null.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import ray.radardetector.R;

/** View binding for osago_need_docs. */
public final class OsagoNeedDocsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  /**
   * Only the RecyclerView itself is bound; no adapter or layout manager is set here.
   */
  @NonNull
  public final RecyclerView docsList;

  @NonNull
  public final MaterialButton confirmButton;

  public OsagoNeedDocsBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull RecyclerView docsList, @NonNull MaterialButton confirmButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.docsList = docsList;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OsagoNeedDocsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OsagoNeedDocsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach false keeps the result the layout root while still letting the
    // parent's layout params apply.
    View root = inflater.inflate(R.layout.osago_need_docs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OsagoNeedDocsBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so the thrown message names the one that failed, e.g.
    // confirmButton when the close button and list were found.
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.docsList;
      RecyclerView docsList = ViewBindings.findChildViewById(rootView, id);
      if (docsList == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // Cast to LinearLayout; another root type throws ClassCastException.
      return new OsagoNeedDocsBinding((LinearLayout) rootView, closeButton, docsList, confirmButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
