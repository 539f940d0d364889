/*
 * Binds fragment_osago_city, a CoordinatorLayout screen with a toolbar, a title, a search bar,
 * hint and empty-result panels, a loading bar, a RecyclerView, loading and error panels, and a
 * next button. Three of these (searchBar, loadingOffer, errorLayout) are included layouts: bind
 * finds their root views by ID and wraps each in its own binding class. All other children are
 * found directly, in field order. The first absent ID aborts with a NullPointerException carrying
 * its resource name.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import ray.radardetector.R;

/** View binding for fragment_osago_city. */
public final class FragmentOsagoCityBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView screenTitleView;

  /**
   * Nested binding over the include with ID searchBar; its inner views are reached through this
   * object.
   */
  @NonNull
  public final OsagoSearchBarBinding searchBar;

  @NonNull
  public final LinearLayout hintSearchLayout;

  @NonNull
  public final LinearLayout emptyResultLayout;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Nested LoadingBinding built from the view with ID loadingOffer.
   */
  @NonNull
  public final LoadingBinding loadingOffer;

  /**
   * Nested ErrorViewBinding built from the view with ID errorLayout.
   */
  @NonNull
  public final ErrorViewBinding errorLayout;

  @NonNull
  public final FloatingActionButton fabNext;

  public FragmentOsagoCityBinding(@NonNull CoordinatorLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView screenTitleView, @NonNull OsagoSearchBarBinding searchBar, @NonNull LinearLayout hintSearchLayout, @NonNull LinearLayout emptyResultLayout, @NonNull ProgressBar loadingBar, @NonNull RecyclerView recyclerView, @NonNull LoadingBinding loadingOffer, @NonNull ErrorViewBinding errorLayout, @NonNull FloatingActionButton fabNext) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.screenTitleView = screenTitleView;
    this.searchBar = searchBar;
    this.hintSearchLayout = hintSearchLayout;
    this.emptyResultLayout = emptyResultLayout;
    this.loadingBar = loadingBar;
    this.recyclerView = recyclerView;
    this.loadingOffer = loadingOffer;
    this.errorLayout = errorLayout;
    this.fabNext = fabNext;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOsagoCityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOsagoCityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates unattached so the returned view is the layout root; attaching, when asked for, is a
    // separate addView call.
    View root = inflater.inflate(R.layout.fragment_osago_city, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOsagoCityBinding bind(@NonNull View rootView) {
    // Tracks the ID under lookup. For example, if recyclerView is absent, id is R.id.recyclerView
    // at the break, and loadingOffer, errorLayout and fabNext are never looked up.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.screenTitleView;
      TextView screenTitleView = ViewBindings.findChildViewById(rootView, id);
      if (screenTitleView == null) {
        break missingId;
      }

      id = R.id.searchBar;
      // Looked up as a plain View because only the include's root carries this ID; the nested
      // binding is built from it below.
      View searchBar_ = ViewBindings.findChildViewById(rootView, id);
      if (searchBar_ == null) {
        break missingId;
      }
      OsagoSearchBarBinding searchBar = OsagoSearchBarBinding.bind(searchBar_);

      id = R.id.hintSearchLayout;
      LinearLayout hintSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (hintSearchLayout == null) {
        break missingId;
      }

      id = R.id.emptyResultLayout;
      LinearLayout emptyResultLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyResultLayout == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.loadingOffer;
      View loadingOffer_ = ViewBindings.findChildViewById(rootView, id);
      if (loadingOffer_ == null) {
        break missingId;
      }
      // Built only after its root was found; an exception from LoadingBinding.bind is not caught
      // here and passes to the caller.
      LoadingBinding loadingOffer = LoadingBinding.bind(loadingOffer_);

      id = R.id.errorLayout;
      View errorLayout_ = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout_ == null) {
        break missingId;
      }
      ErrorViewBinding errorLayout = ErrorViewBinding.bind(errorLayout_);

      id = R.id.fabNext;
      FloatingActionButton fabNext = ViewBindings.findChildViewById(rootView, id);
      if (fabNext == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeeded; the root is cast to CoordinatorLayout.
      return new FragmentOsagoCityBinding((CoordinatorLayout) rootView, toolbar, screenTitleView, searchBar, hintSearchLayout, emptyResultLayout, loadingBar, recyclerView, loadingOffer, errorLayout, fabNext);
    }
    // Only the break path reaches here, so id is always the ID of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
