/*
 * Collects typed references to the views of a statistics screen so callers can use fields instead
 * of repeated id lookups. The static bind method searches under a given root for each expected id
 * in a fixed order. Only when every required view is found does it pass them, with the root cast
 * to CoordinatorLayout, to the constructor, which just stores them. Three references may be null
 * when the inflated layout lacks them, and every other field is non-null once bind returns. The
 * first absent required id stops binding and raises a NullPointerException carrying that id's
 * resource name.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import app.ray.smartdriver.ui.view.PieChart;

import com.google.android.material.button.MaterialButton;

import ray.radardetector.R;

/**
 * Every field is public and final, so an instance never changes after construction; views from a
 * newly inflated root need a fresh bind call rather than reuse of an old instance.
 */
@SuppressWarnings("ALL")
public final class Statistics2Binding {
  /**
   * The root every other view was found under. bind casts the View it receives to
   * CoordinatorLayout only after all required lookups succeed, so a root of another type fails
   * there with ClassCastException rather than with the missing-view error.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout advertiseBannerBox;

  @NonNull
  public final ConstraintLayout backgroundDisabled;

  @NonNull
  public final MaterialButton backgroundDisabledButton;

  @NonNull
  public final ImageView backgroundDisabledIcon;

  @NonNull
  public final TextView backgroundDisabledTitle;

  @NonNull
  public final TextView camerasDescription;

  @NonNull
  public final ImageView camerasIcon;

  @NonNull
  public final TextView camerasValue;

  @NonNull
  public final TextView distanceDescription;

  @NonNull
  public final ImageView distanceIcon;

  @NonNull
  public final TextView distanceValue;

  @NonNull
  public final ConstraintLayout economy;

  @NonNull
  public final PieChart economyChart;

  @NonNull
  public final TextView economyDescription;

  @NonNull
  public final ImageView economyIcon;

  @NonNull
  public final TextView economyTitle;

  @NonNull
  public final ConstraintLayout fines;

  @NonNull
  public final MaterialButton finesButton;

  @NonNull
  public final TextView finesDescription;

  @NonNull
  public final ImageView finesIcon;

  @NonNull
  public final TextView finesTitle;

  /**
   * Nullable because bind looks this view up without a null check, so code reading it must test
   * for null before use.
   */
  @Nullable
  public final Guideline guideline;

  @NonNull
  public final ConstraintLayout missedCameras;

  @NonNull
  public final MaterialButton missedCamerasButton;

  @NonNull
  public final TextView missedCamerasDescription;

  @NonNull
  public final ImageView missedCamerasIcon;

  @NonNull
  public final TextView missedCamerasTitle;

  @NonNull
  public final MaterialButton referralButton;

  @NonNull
  public final ConstraintLayout review;

  @NonNull
  public final MaterialButton reviewButton;

  @NonNull
  public final AppCompatRatingBar reviewRatingBar;

  @NonNull
  public final TextView reviewSubtitle;

  @NonNull
  public final TextView reviewTitle;

  /**
   * Barrier helpers are looked up and checked like visible views, so removing one from the layout
   * makes bind throw even though it draws nothing.
   */
  @NonNull
  public final Barrier speedBarrier;

  @NonNull
  public final TextView speedDescription;

  @NonNull
  public final ImageView speedIcon;

  @NonNull
  public final TextView speedValue;

  /**
   * Filled from the resource id stat_background, so the field name and the id differ; a missing
   * view is reported under the id's name, not the field's.
   */
  @NonNull
  public final ImageView statBackground;

  /**
   * Optional like guideline: bind accepts null here, so callers must check before touching it.
   */
  @Nullable
  public final ConstraintLayout statisticsBottom;

  @NonNull
  public final ConstraintLayout statisticsContent;

  @NonNull
  public final NestedScrollView statisticsNestedScrollView;

  /**
   * Also optional and possibly null after a successful bind, unlike statisticsContent and
   * statisticsNestedScrollView, which are required.
   */
  @Nullable
  public final ConstraintLayout statisticsRight;

  @NonNull
  public final TextView subtitle;

  /**
   * Second Barrier, handled exactly like speedBarrier: required, with its absence reported by
   * name.
   */
  @NonNull
  public final Barrier timeBarrier;

  @NonNull
  public final TextView timeDescription;

  @NonNull
  public final ImageView timeIcon;

  @NonNull
  public final TextView timeValue;

  @NonNull
  public final ImageView tip;

  @NonNull
  public final TextView title;

  /**
   * One of the last three lookups in bind, so its absence is reported only when every earlier
   * required view exists.
   */
  @NonNull
  public final ImageView statClose;

  /**
   * Typed as plain View, so any view class carrying this id satisfies the lookup. The typed fields
   * instead fail with ClassCastException when the view under their id has another class.
   */
  @NonNull
  public final View finesStartAnchor;

  @NonNull
  public final View finesTopAnchor;

  public Statistics2Binding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout advertiseBannerBox, @NonNull ConstraintLayout backgroundDisabled,
      @NonNull MaterialButton backgroundDisabledButton, @NonNull ImageView backgroundDisabledIcon,
      @NonNull TextView backgroundDisabledTitle, @NonNull TextView camerasDescription,
      @NonNull ImageView camerasIcon, @NonNull TextView camerasValue,
      @NonNull TextView distanceDescription, @NonNull ImageView distanceIcon,
      @NonNull TextView distanceValue, @NonNull ConstraintLayout economy,
      @NonNull PieChart economyChart, @NonNull TextView economyDescription,
      @NonNull ImageView economyIcon, @NonNull TextView economyTitle, @NonNull ConstraintLayout fines,
      @NonNull MaterialButton finesButton, @NonNull TextView finesDescription,
      @NonNull ImageView finesIcon, @NonNull TextView finesTitle, @Nullable Guideline guideline,
      @NonNull ConstraintLayout missedCameras, @NonNull MaterialButton missedCamerasButton,
      @NonNull TextView missedCamerasDescription, @NonNull ImageView missedCamerasIcon,
      @NonNull TextView missedCamerasTitle, @NonNull MaterialButton referralButton,
      @NonNull ConstraintLayout review, @NonNull MaterialButton reviewButton,
      @NonNull AppCompatRatingBar reviewRatingBar, @NonNull TextView reviewSubtitle,
      @NonNull TextView reviewTitle, @NonNull Barrier speedBarrier,
      @NonNull TextView speedDescription, @NonNull ImageView speedIcon,
      @NonNull TextView speedValue, @NonNull ImageView statBackground,
      @Nullable ConstraintLayout statisticsBottom, @NonNull ConstraintLayout statisticsContent,
      @NonNull NestedScrollView statisticsNestedScrollView,
      @Nullable ConstraintLayout statisticsRight, @NonNull TextView subtitle,
      @NonNull Barrier timeBarrier, @NonNull TextView timeDescription, @NonNull ImageView timeIcon,
      @NonNull TextView timeValue, @NonNull ImageView tip, @NonNull TextView title,
      @NonNull ImageView statClose, @NonNull View finesStartAnchor, @NonNull View finesTopAnchor) {
    // Each final field is written exactly once, in the same order as the parameters; a new view
    // needs a field, a parameter, an assignment and a matching lookup in bind.
    this.rootView = rootView;
    this.advertiseBannerBox = advertiseBannerBox;
    this.backgroundDisabled = backgroundDisabled;
    this.backgroundDisabledButton = backgroundDisabledButton;
    this.backgroundDisabledIcon = backgroundDisabledIcon;
    this.backgroundDisabledTitle = backgroundDisabledTitle;
    this.camerasDescription = camerasDescription;
    this.camerasIcon = camerasIcon;
    this.camerasValue = camerasValue;
    this.distanceDescription = distanceDescription;
    this.distanceIcon = distanceIcon;
    this.distanceValue = distanceValue;
    this.economy = economy;
    this.economyChart = economyChart;
    this.economyDescription = economyDescription;
    this.economyIcon = economyIcon;
    this.economyTitle = economyTitle;
    this.fines = fines;
    this.finesButton = finesButton;
    this.finesDescription = finesDescription;
    this.finesIcon = finesIcon;
    this.finesTitle = finesTitle;
    // Stored as given, so this may be null.
    this.guideline = guideline;
    this.missedCameras = missedCameras;
    this.missedCamerasButton = missedCamerasButton;
    this.missedCamerasDescription = missedCamerasDescription;
    this.missedCamerasIcon = missedCamerasIcon;
    this.missedCamerasTitle = missedCamerasTitle;
    this.referralButton = referralButton;
    this.review = review;
    this.reviewButton = reviewButton;
    this.reviewRatingBar = reviewRatingBar;
    this.reviewSubtitle = reviewSubtitle;
    this.reviewTitle = reviewTitle;
    this.speedBarrier = speedBarrier;
    this.speedDescription = speedDescription;
    this.speedIcon = speedIcon;
    this.speedValue = speedValue;
    this.statBackground = statBackground;
    this.statisticsBottom = statisticsBottom;
    this.statisticsContent = statisticsContent;
    this.statisticsNestedScrollView = statisticsNestedScrollView;
    this.statisticsRight = statisticsRight;
    this.subtitle = subtitle;
    this.timeBarrier = timeBarrier;
    this.timeDescription = timeDescription;
    this.timeIcon = timeIcon;
    this.timeValue = timeValue;
    this.tip = tip;
    this.title = title;
    this.statClose = statClose;
    this.finesStartAnchor = finesStartAnchor;
    this.finesTopAnchor = finesTopAnchor;
  }

  /**
   * Returns a fully populated binding or throws; it never returns null. The views it finds belong
   * to the caller's hierarchy, and the binding only keeps references to them.
   */
  @NonNull
  public static Statistics2Binding bind(@NonNull View rootView) {
    // id holds the last required view looked up, so a failure can name the missing view;
    // guideline, statisticsBottom and statisticsRight are optional and may be null.
    int id;
    // Every failed check leaves this labeled block with break, skipping the return inside it, so
    // the statements after the block run only when a required view is missing.
    missingId: {
      // Lookups run top to bottom and stop at the first absent view, so when several are missing
      // only the earliest in this sequence is reported. For example, with both economy and tip
      // absent, the error names economy.
      id = R.id.advertiseBannerBox;
      // findChildViewById is generic, so the cast to FrameLayout happens at this assignment; a
      // view of another class under this id throws ClassCastException here instead of breaking
      // out.
      FrameLayout advertiseBannerBox = ViewBindings.findChildViewById(rootView, id);
      if (advertiseBannerBox == null) {
        break missingId;
      }

      id = R.id.backgroundDisabled;
      ConstraintLayout backgroundDisabled = ViewBindings.findChildViewById(rootView, id);
      if (backgroundDisabled == null) {
        break missingId;
      }

      id = R.id.backgroundDisabledButton;
      MaterialButton backgroundDisabledButton = ViewBindings.findChildViewById(rootView, id);
      if (backgroundDisabledButton == null) {
        break missingId;
      }

      id = R.id.backgroundDisabledIcon;
      ImageView backgroundDisabledIcon = ViewBindings.findChildViewById(rootView, id);
      if (backgroundDisabledIcon == null) {
        break missingId;
      }

      id = R.id.backgroundDisabledTitle;
      TextView backgroundDisabledTitle = ViewBindings.findChildViewById(rootView, id);
      if (backgroundDisabledTitle == null) {
        break missingId;
      }

      id = R.id.camerasDescription;
      TextView camerasDescription = ViewBindings.findChildViewById(rootView, id);
      if (camerasDescription == null) {
        break missingId;
      }

      id = R.id.camerasIcon;
      ImageView camerasIcon = ViewBindings.findChildViewById(rootView, id);
      if (camerasIcon == null) {
        break missingId;
      }

      id = R.id.camerasValue;
      TextView camerasValue = ViewBindings.findChildViewById(rootView, id);
      if (camerasValue == null) {
        break missingId;
      }

      id = R.id.distanceDescription;
      TextView distanceDescription = ViewBindings.findChildViewById(rootView, id);
      if (distanceDescription == null) {
        break missingId;
      }

      id = R.id.distanceIcon;
      ImageView distanceIcon = ViewBindings.findChildViewById(rootView, id);
      if (distanceIcon == null) {
        break missingId;
      }

      id = R.id.distanceValue;
      TextView distanceValue = ViewBindings.findChildViewById(rootView, id);
      if (distanceValue == null) {
        break missingId;
      }

      // Container views and their children are checked separately, so a layout that keeps economy
      // but drops economyChart still fails, at the chart's lookup.
      id = R.id.economy;
      ConstraintLayout economy = ViewBindings.findChildViewById(rootView, id);
      if (economy == null) {
        break missingId;
      }

      id = R.id.economyChart;
      PieChart economyChart = ViewBindings.findChildViewById(rootView, id);
      if (economyChart == null) {
        break missingId;
      }

      id = R.id.economyDescription;
      TextView economyDescription = ViewBindings.findChildViewById(rootView, id);
      if (economyDescription == null) {
        break missingId;
      }

      id = R.id.economyIcon;
      ImageView economyIcon = ViewBindings.findChildViewById(rootView, id);
      if (economyIcon == null) {
        break missingId;
      }

      id = R.id.economyTitle;
      TextView economyTitle = ViewBindings.findChildViewById(rootView, id);
      if (economyTitle == null) {
        break missingId;
      }

      id = R.id.fines;
      ConstraintLayout fines = ViewBindings.findChildViewById(rootView, id);
      if (fines == null) {
        break missingId;
      }

      id = R.id.finesButton;
      MaterialButton finesButton = ViewBindings.findChildViewById(rootView, id);
      if (finesButton == null) {
        break missingId;
      }

      id = R.id.finesDescription;
      TextView finesDescription = ViewBindings.findChildViewById(rootView, id);
      if (finesDescription == null) {
        break missingId;
      }

      id = R.id.finesIcon;
      ImageView finesIcon = ViewBindings.findChildViewById(rootView, id);
      if (finesIcon == null) {
        break missingId;
      }

      id = R.id.finesTitle;
      TextView finesTitle = ViewBindings.findChildViewById(rootView, id);
      if (finesTitle == null) {
        break missingId;
      }

      // Looked up with the literal id, leaving the id variable unchanged, so a later failure still
      // reports the right view. The result may be null and is passed on unchecked.
      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);

      // The id variable is set again before each required lookup; without that, a failure here
      // would report the previous id.
      id = R.id.missedCameras;
      ConstraintLayout missedCameras = ViewBindings.findChildViewById(rootView, id);
      if (missedCameras == null) {
        break missingId;
      }

      id = R.id.missedCamerasButton;
      MaterialButton missedCamerasButton = ViewBindings.findChildViewById(rootView, id);
      if (missedCamerasButton == null) {
        break missingId;
      }

      id = R.id.missedCamerasDescription;
      TextView missedCamerasDescription = ViewBindings.findChildViewById(rootView, id);
      if (missedCamerasDescription == null) {
        break missingId;
      }

      id = R.id.missedCamerasIcon;
      ImageView missedCamerasIcon = ViewBindings.findChildViewById(rootView, id);
      if (missedCamerasIcon == null) {
        break missingId;
      }

      id = R.id.missedCamerasTitle;
      TextView missedCamerasTitle = ViewBindings.findChildViewById(rootView, id);
      if (missedCamerasTitle == null) {
        break missingId;
      }

      id = R.id.referralButton;
      MaterialButton referralButton = ViewBindings.findChildViewById(rootView, id);
      if (referralButton == null) {
        break missingId;
      }

      id = R.id.review;
      ConstraintLayout review = ViewBindings.findChildViewById(rootView, id);
      if (review == null) {
        break missingId;
      }

      id = R.id.reviewButton;
      MaterialButton reviewButton = ViewBindings.findChildViewById(rootView, id);
      if (reviewButton == null) {
        break missingId;
      }

      // AppCompatRatingBar is checked by its exact class at assignment, so a plain RatingBar under
      // this id throws ClassCastException rather than binding.
      id = R.id.reviewRatingBar;
      AppCompatRatingBar reviewRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (reviewRatingBar == null) {
        break missingId;
      }

      id = R.id.reviewSubtitle;
      TextView reviewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (reviewSubtitle == null) {
        break missingId;
      }

      id = R.id.reviewTitle;
      TextView reviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (reviewTitle == null) {
        break missingId;
      }

      id = R.id.speedBarrier;
      Barrier speedBarrier = ViewBindings.findChildViewById(rootView, id);
      if (speedBarrier == null) {
        break missingId;
      }

      id = R.id.speedDescription;
      TextView speedDescription = ViewBindings.findChildViewById(rootView, id);
      if (speedDescription == null) {
        break missingId;
      }

      id = R.id.speedIcon;
      ImageView speedIcon = ViewBindings.findChildViewById(rootView, id);
      if (speedIcon == null) {
        break missingId;
      }

      id = R.id.speedValue;
      TextView speedValue = ViewBindings.findChildViewById(rootView, id);
      if (speedValue == null) {
        break missingId;
      }

      // The id constant is stat_background, not statBackground, so a failure message shows
      // stat_background.
      id = R.id.stat_background;
      ImageView statBackground = ViewBindings.findChildViewById(rootView, id);
      if (statBackground == null) {
        break missingId;
      }

      // Optional like guideline: looked up without touching id and never checked, so null flows
      // into the constructor.
      ConstraintLayout statisticsBottom = ViewBindings.findChildViewById(rootView, R.id.statisticsBottom);

      id = R.id.statisticsContent;
      ConstraintLayout statisticsContent = ViewBindings.findChildViewById(rootView, id);
      if (statisticsContent == null) {
        break missingId;
      }

      // Required even though statisticsBottom and statisticsRight beside it are optional; only
      // these three lookups in the method skip the null check.
      id = R.id.statisticsNestedScrollView;
      NestedScrollView statisticsNestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (statisticsNestedScrollView == null) {
        break missingId;
      }

      // Third optional lookup; after this point every remaining view is required.
      ConstraintLayout statisticsRight = ViewBindings.findChildViewById(rootView, R.id.statisticsRight);

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.timeBarrier;
      Barrier timeBarrier = ViewBindings.findChildViewById(rootView, id);
      if (timeBarrier == null) {
        break missingId;
      }

      id = R.id.timeDescription;
      TextView timeDescription = ViewBindings.findChildViewById(rootView, id);
      if (timeDescription == null) {
        break missingId;
      }

      id = R.id.timeIcon;
      ImageView timeIcon = ViewBindings.findChildViewById(rootView, id);
      if (timeIcon == null) {
        break missingId;
      }

      id = R.id.timeValue;
      TextView timeValue = ViewBindings.findChildViewById(rootView, id);
      if (timeValue == null) {
        break missingId;
      }

      id = R.id.tip;
      ImageView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The final three checks cover statClose and the two anchors; any of them missing still
      // aborts the whole bind after the earlier lookups have run.
      id = R.id.statClose;
      ImageView statClose = ViewBindings.findChildViewById(rootView, id);
      if (statClose == null) {
        break missingId;
      }

      // As a plain View, this lookup fails only when nothing carries the id at all.
      id = R.id.finesStartAnchor;
      View finesStartAnchor = ViewBindings.findChildViewById(rootView, id);
      if (finesStartAnchor == null) {
        break missingId;
      }

      id = R.id.finesTopAnchor;
      View finesTopAnchor = ViewBindings.findChildViewById(rootView, id);
      if (finesTopAnchor == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded. The arguments must follow the
      // constructor's parameter order exactly: many parameters share a type such as TextView or
      // ImageView, so swapping two would compile and silently bind the wrong views.
      return new Statistics2Binding((CoordinatorLayout) rootView, advertiseBannerBox,
          backgroundDisabled, backgroundDisabledButton, backgroundDisabledIcon,
          backgroundDisabledTitle, camerasDescription, camerasIcon, camerasValue,
          distanceDescription, distanceIcon, distanceValue, economy, economyChart,
          economyDescription, economyIcon, economyTitle, fines, finesButton, finesDescription,
          finesIcon, finesTitle, guideline, missedCameras, missedCamerasButton,
          missedCamerasDescription, missedCamerasIcon, missedCamerasTitle, referralButton, review,
          reviewButton, reviewRatingBar, reviewSubtitle, reviewTitle, speedBarrier,
          speedDescription, speedIcon, speedValue, statBackground, statisticsBottom,
          statisticsContent, statisticsNestedScrollView, statisticsRight, subtitle, timeBarrier,
          timeDescription, timeIcon, timeValue, tip, title, statClose, finesStartAnchor,
          finesTopAnchor);
    }
    // Reached only through a break, with id holding the failing lookup's id. getResourceName
    // returns the package:type/entry form, so a missing title gives a message ending in id/title.
    // It throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Failures surface as NullPointerException, so callers wrapping bind must catch that type; the
    // message is the only place naming which view was absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
