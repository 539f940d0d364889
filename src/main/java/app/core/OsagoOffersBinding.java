/*
 * Wraps the OSAGO offers screen: its content area, offer list, title and status text, next button,
 * toolbar, a loading block with a progress bar, and an included error view. It offers only the
 * three-argument inflate plus bind; bind looks up nine children in a fixed order, passes the error
 * view to ErrorViewBinding.bind, and throws naming the first id it could not find.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ray.radardetector.R;

/** View binding for fragment_osago_offers. */
public final class OsagoOffersBinding implements ViewBinding {
  /**
   * Private here and read through getRoot; it is the view given to bind, not a looked-up child.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  /**
   * Holds a binding, not a view: the included error layout is bound when this binding is built.
   */
  @NonNull
  public final ErrorViewBinding errorLayout;

  @NonNull
  public final FloatingActionButton fabNext;

  /**
   * loading is a plain LinearLayout here, not a LoadingBinding, so its children get no typed
   * fields.
   */
  @NonNull
  public final LinearLayout loading;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView rvOffers;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTitle;

  private OsagoOffersBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout content,
      @NonNull ErrorViewBinding errorLayout, @NonNull FloatingActionButton fabNext,
      @NonNull LinearLayout loading, @NonNull ProgressBar progress, @NonNull RecyclerView rvOffers,
      @NonNull Toolbar toolbar, @NonNull TextView tvStatus, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.content = content;
    this.errorLayout = errorLayout;
    this.fabNext = fabNext;
    this.loading = loading;
    this.progress = progress;
    this.rvOffers = rvOffers;
    this.toolbar = toolbar;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This class has no single-argument inflate, so callers pass parent and attachToParent
   * themselves; the layout is still inflated unattached first so that bind receives its root.
   */
  @NonNull
  public static OsagoOffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_osago_offers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OsagoOffersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      id = R.id.errorLayout;
      View errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }
      // Runs before the later lookups, so whatever ErrorViewBinding.bind does with the included
      // view happens before fabNext and the rest are looked up.
      ErrorViewBinding binding_errorLayout = ErrorViewBinding.bind(errorLayout);
      id = R.id.fabNext;
      FloatingActionButton fabNext = ViewBindings.findChildViewById(rootView, id);
      if (fabNext == null) {
        break missingId;
      }
      id = R.id.loading;
      LinearLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      id = R.id.rvOffers;
      RecyclerView rvOffers = ViewBindings.findChildViewById(rootView, id);
      if (rvOffers == null) {
        break missingId;
      }
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      // All nine lookups succeeded; the root is cast to LinearLayout, and any other root type
      // throws ClassCastException.
      return new OsagoOffersBinding((LinearLayout) rootView, content, binding_errorLayout, fabNext,
          loading, progress, rvOffers, toolbar, tvStatus, tvTitle);
    }
    // id holds the failed lookup, e.g. progress when content through loading were found but
    // progress was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
