/*
 * Binds the osago_search_bar layout: a hint label, the search field and a clear icon inside a
 * LinearLayout root. inflate builds the layout and hands its root to bind, which looks each view
 * up and returns them together or throws naming the first one absent.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ray.radardetector.R;

/** View binding for osago_search_bar. */
public final class OsagoSearchBarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView hintLabel;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final AppCompatImageView clearSearchIcon;

  public OsagoSearchBarBinding(@NonNull LinearLayout rootView, @NonNull TextView hintLabel, @NonNull EditText etSearch, @NonNull AppCompatImageView clearSearchIcon) {
    this.rootView = rootView;
    this.hintLabel = hintLabel;
    this.etSearch = etSearch;
    this.clearSearchIcon = clearSearchIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OsagoSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OsagoSearchBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.osago_search_bar, parent, false);
    // Attaching happens here rather than in the inflater call; a null parent with attachToParent
    // true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OsagoSearchBarBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the exception below reports which id failed; with etSearch
    // missing, hintLabel has already been found and the message names etSearch.
    int id;
    missingId: {
      id = R.id.hintLabel;
      TextView hintLabel = ViewBindings.findChildViewById(rootView, id);
      if (hintLabel == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.clearSearchIcon;
      AppCompatImageView clearSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchIcon == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout's root is not a LinearLayout.
      return new OsagoSearchBarBinding((LinearLayout) rootView, hintLabel, etSearch, clearSearchIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
