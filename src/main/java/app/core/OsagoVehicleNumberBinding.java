/*
 * Holds typed references to each view in the vehicle number form: inflate creates the view tree
 * and bind looks each view up by id. bind checks the views one by one in a fixed order and throws
 * on the first one missing, so a binding it returns has every field set. The error and loading
 * fields are nested bindings built from included sub-layouts, and getRoot returns the
 * CoordinatorLayout at the top of the tree.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ray.radardetector.R;

public final class OsagoVehicleNumberBinding {
  /**
   * Root of the layout; bind casts the view passed in to this type.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Nested binding made by ErrorViewBinding.bind from the view found under the error id.
   */
  @NonNull
  public final ErrorViewBinding error;

  @NonNull
  public final FloatingActionButton fabNext;

  /**
   * Kept as a plain View, so no specific widget type is assumed for it.
   */
  @NonNull
  public final View formView;

  @NonNull
  public final RadioGroup haveTrailer;

  @NonNull
  public final RadioButton haveTrailerNo;

  @NonNull
  public final RadioButton haveTrailerYes;

  @NonNull
  public final ImageView ivAutoImage;

  @NonNull
  public final LinearLayout layoutCarMistake;

  @NonNull
  public final LinearLayout layoutRegNumber;

  /**
   * Nested binding made by LoadingBinding.bind from the view found under the loading id.
   */
  @NonNull
  public final LoadingBinding loading;

  /**
   * A ProgressBar bound on its own, apart from the loading sub-layout binding above.
   */
  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final EditText number;

  @NonNull
  public final RadioGroup personalUse;

  @NonNull
  public final RadioButton personalUseNo;

  @NonNull
  public final RadioButton personalUseYes;

  @NonNull
  public final EditText region;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarSubtitle;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvCarNumberProblem;

  @NonNull
  public final TextView tvRegNumber;

  /**
   * Stores the views as given and checks none of them; bind is the path that rejects a missing
   * view before calling this.
   */
  public OsagoVehicleNumberBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ErrorViewBinding error,
      @NonNull FloatingActionButton fabNext, @NonNull View formView, @NonNull RadioGroup haveTrailer,
      @NonNull RadioButton haveTrailerNo, @NonNull RadioButton haveTrailerYes,
      @NonNull ImageView ivAutoImage, @NonNull LinearLayout layoutCarMistake,
      @NonNull LinearLayout layoutRegNumber, @NonNull LoadingBinding loading,
      @NonNull ProgressBar loadingBar, @NonNull EditText number, @NonNull RadioGroup personalUse,
      @NonNull RadioButton personalUseNo, @NonNull RadioButton personalUseYes,
      @NonNull EditText region, @NonNull Toolbar toolbar, @NonNull TextView toolbarSubtitle,
      @NonNull TextView toolbarTitle, @NonNull TextView tvCarNumberProblem,
      @NonNull TextView tvRegNumber) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.error = error;
    this.fabNext = fabNext;
    this.formView = formView;
    this.haveTrailer = haveTrailer;
    this.haveTrailerNo = haveTrailerNo;
    this.haveTrailerYes = haveTrailerYes;
    this.ivAutoImage = ivAutoImage;
    this.layoutCarMistake = layoutCarMistake;
    this.layoutRegNumber = layoutRegNumber;
    this.loading = loading;
    this.loadingBar = loadingBar;
    this.number = number;
    this.personalUse = personalUse;
    this.personalUseNo = personalUseNo;
    this.personalUseYes = personalUseYes;
    this.region = region;
    this.toolbar = toolbar;
    this.toolbarSubtitle = toolbarSubtitle;
    this.toolbarTitle = toolbarTitle;
    this.tvCarNumberProblem = tvCarNumberProblem;
    this.tvRegNumber = tvRegNumber;
  }

  /**
   * Returns the same root that inflate adds to the parent when asked.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OsagoVehicleNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached and attached by addView below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_osago_vehicle_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attached and detached roots both go through the same id checks in bind.
    return bind(root);
  }

  @NonNull
  public static OsagoVehicleNumberBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception below can name the first missing view.
    int id;
    // Any break leaves this block with id still holding the id that failed, skipping the return
    // and reaching the exception after the block.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.error;
      View error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }
      // The included error view is bound as soon as it is found, before any later view is checked.
      ErrorViewBinding binding_error = ErrorViewBinding.bind(error);

      id = R.id.fabNext;
      FloatingActionButton fabNext = ViewBindings.findChildViewById(rootView, id);
      if (fabNext == null) {
        break missingId;
      }

      id = R.id.formView;
      View formView = ViewBindings.findChildViewById(rootView, id);
      if (formView == null) {
        break missingId;
      }

      id = R.id.haveTrailer;
      RadioGroup haveTrailer = ViewBindings.findChildViewById(rootView, id);
      if (haveTrailer == null) {
        break missingId;
      }

      id = R.id.haveTrailerNo;
      RadioButton haveTrailerNo = ViewBindings.findChildViewById(rootView, id);
      if (haveTrailerNo == null) {
        break missingId;
      }

      id = R.id.haveTrailerYes;
      RadioButton haveTrailerYes = ViewBindings.findChildViewById(rootView, id);
      if (haveTrailerYes == null) {
        break missingId;
      }

      id = R.id.ivAutoImage;
      ImageView ivAutoImage = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoImage == null) {
        break missingId;
      }

      id = R.id.layoutCarMistake;
      LinearLayout layoutCarMistake = ViewBindings.findChildViewById(rootView, id);
      if (layoutCarMistake == null) {
        break missingId;
      }

      id = R.id.layoutRegNumber;
      LinearLayout layoutRegNumber = ViewBindings.findChildViewById(rootView, id);
      if (layoutRegNumber == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      // Like error, the included loading view gets its own binding right after it is found.
      LoadingBinding binding_loading = LoadingBinding.bind(loading);

      id = R.id.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.number;
      EditText number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.personalUse;
      RadioGroup personalUse = ViewBindings.findChildViewById(rootView, id);
      if (personalUse == null) {
        break missingId;
      }

      id = R.id.personalUseNo;
      RadioButton personalUseNo = ViewBindings.findChildViewById(rootView, id);
      if (personalUseNo == null) {
        break missingId;
      }

      id = R.id.personalUseYes;
      RadioButton personalUseYes = ViewBindings.findChildViewById(rootView, id);
      if (personalUseYes == null) {
        break missingId;
      }

      id = R.id.region;
      EditText region = ViewBindings.findChildViewById(rootView, id);
      if (region == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarSubtitle;
      TextView toolbarSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSubtitle == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tvCarNumberProblem;
      TextView tvCarNumberProblem = ViewBindings.findChildViewById(rootView, id);
      if (tvCarNumberProblem == null) {
        break missingId;
      }

      id = R.id.tvRegNumber;
      TextView tvRegNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvRegNumber == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeed; rootView itself must be a
      // CoordinatorLayout or this cast throws.
      return new OsagoVehicleNumberBinding((CoordinatorLayout) rootView, appBarLayout,
          binding_error, fabNext, formView, haveTrailer, haveTrailerNo, haveTrailerYes, ivAutoImage,
          layoutCarMistake, layoutRegNumber, binding_loading, loadingBar, number, personalUse,
          personalUseNo, personalUseYes, region, toolbar, toolbarSubtitle, toolbarTitle,
          tvCarNumberProblem, tvRegNumber);
    }
    // getResourceName turns the numeric id into its full resource name for the message; e.g. if
    // fabNext is absent but appBarLayout and error exist, the message names the fabNext id.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception marks a layout that lacks a required view; views after the missing one are not
    // looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
