/*
 * Wraps the views of the activity_onboarding layout in one object, so callers reach each view
 * through a typed field instead of repeated id lookups. Either inflate overload builds the view
 * tree from the layout, adds it to a parent if asked, and hands the tree to bind. bind can also be
 * called directly on a tree inflated elsewhere. bind looks up every required child id in a fixed
 * order and stops at the first one that is absent; otherwise it passes the root and every found
 * view to the constructor, which only stores them. An instance holds nothing beyond these final
 * references and refers only to the tree it was built from.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import biz.kasual.materialnumberpicker.MaterialNumberPicker;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

/**
 * All 74 fields are public and final and are assigned only in the constructor, so a binding never
 * changes which views it points to. A fresh inflation of the layout needs a fresh binding.
 */
public final class OnboardingBinding {

  /**
   * The top-level view of the tree. bind stores the exact object it was given, cast to
   * FrameLayout, and getRoot returns this same reference.
   */
  public final FrameLayout root;

  /**
   * Each field's type matches the cast in bind, so the layout must place an ImageView or a
   * subclass at this id. Any other view class there makes bind throw ClassCastException, not the
   * missing-view exception. The same holds for every typed field below.
   */
  public final ImageView argumentOneIcon;

  public final TextView argumentOneText;

  public final ImageView argumentThreeIcon;

  public final TextView argumentThreeText;

  public final ImageView argumentTwoIcon;

  public final TextView argumentTwoText;

  public final ConstraintLayout block;

  public final ConstraintLayout buyTrial;

  public final TextView buyTrialText;

  public final TextView buyTrialTitle;

  /**
   * close and closeSmall are both required. A layout that has only one of them still fails in
   * bind, at whichever of the two is checked and found absent.
   */
  public final ImageView close;

  public final ImageView closeSmall;

  public final ConstraintLayout distanceCard;

  /**
   * Typed as the Material Components MaterialButton, so the layout must declare that class or a
   * subclass at this id. A plain Button there fails the cast in bind.
   */
  public final MaterialButton distanceNext;

  /**
   * Typed as MaterialNumberPicker from the imported biz.kasual library. This class only exposes
   * the widget, so reading or setting its number goes through that widget's own API.
   */
  public final MaterialNumberPicker distancePicker;

  public final TextView distanceTitle;

  /**
   * Each map row has an icon and a text field, and the distance, result, rides and statistics rows
   * also have a dashes image. The version row has no dashes field, so code that walks all rows
   * must handle it separately.
   */
  public final ImageView mapDistanceDashes;

  public final ImageView mapDistanceIcon;

  public final TextView mapDistanceText;

  public final ImageView mapResultDashes;

  public final ImageView mapResultIcon;

  public final TextView mapResultText;

  public final ImageView mapRidesDashes;

  public final ImageView mapRidesIcon;

  public final TextView mapRidesText;

  public final ImageView mapStatisticsDashes;

  public final ImageView mapStatisticsIcon;

  public final TextView mapStatisticsText;

  public final ImageView mapVersionIcon;

  public final TextView mapVersionText;

  public final TextView moreAutoAnytime;

  public final TextView moreAutoRenew;

  public final TextView moreCancel;

  public final TextView morePrivacy;

  public final TextView moreTerms;

  /**
   * A container whose icon, number and text children are also exposed as their own fields below.
   * resultsCamerasNumber among them is a TextView.
   */
  public final ConstraintLayout resultsCameras;

  public final ImageView resultsCamerasIcon;

  public final TextView resultsCamerasNumber;

  public final TextView resultsCamerasText;

  public final ConstraintLayout resultsCard;

  public final ConstraintLayout resultsLike;

  /**
   * Held and cast as an ImageView, unlike resultsCamerasNumber, which is a TextView. Only
   * ImageView methods are available through this reference.
   */
  public final ImageView resultsLikeNumber;

  public final TextView resultsLikeText;

  public final ConstraintLayout resultsLoading;

  /**
   * The four network images are separate fields rather than an array. Code that treats them as a
   * sequence must name resultsNetwork1 through resultsNetwork4 itself.
   */
  public final ImageView resultsNetwork1;

  public final ImageView resultsNetwork2;

  public final ImageView resultsNetwork3;

  public final ImageView resultsNetwork4;

  /**
   * Held as a plain View, so bind applies no cast and accepts any view class at this id. Only View
   * methods such as visibility, size or scale are available without a cast by the caller.
   */
  public final View resultsProgress;

  /**
   * Also a plain View with no cast in bind, so it is subject to the same limits as
   * resultsProgress.
   */
  public final View resultsProgressBackground;

  public final TextView resultsProgressText;

  public final TextView resultsTitle;

  /**
   * The four rides buttons sort by name as 100More, 1to4, 50to99, 5to49. That order, not numeric
   * order, is used for the fields, the constructor parameters and the lookups in bind.
   */
  public final MaterialButton rides100More;

  public final MaterialButton rides1to4;

  public final MaterialButton rides50to99;

  public final MaterialButton rides5to49;

  public final ConstraintLayout ridesCard;

  public final TextView ridesText;

  public final TextView ridesTitle;

  public final ConstraintLayout roadmap;

  public final ConstraintLayout statisticsCard;

  public final MaterialButton statisticsFreeButton;

  public final TextView statisticsFreeEconomy;

  public final TextView statisticsFreeText;

  /**
   * Only the premium option has a container field here. The free option is reachable only through
   * its button and its two text views.
   */
  public final ConstraintLayout statisticsPremium;

  public final MaterialButton statisticsPremiumButton;

  public final TextView statisticsPremiumEconomy;

  public final TextView statisticsPremiumText;

  public final TextView statisticsTitle;

  /**
   * The only LinearLayout field. versionCardContent (a ConstraintLayout) and
   * versionCardContentBlock (a FrameLayout) are exposed separately, and any nesting among these
   * three comes from the layout file, not from this class.
   */
  public final LinearLayout versionCard;

  public final ConstraintLayout versionCardContent;

  public final FrameLayout versionCardContentBlock;

  public final TextView versionTitle;

  /**
   * Takes one argument per field, in the same alphabetical-by-name order as the fields, for
   * example argumentThreeIcon before argumentTwoIcon. Many parameters share a type, so swapping
   * two TextView or two ImageView arguments still compiles but wires the wrong views. bind, the
   * caller shown here, passes them in matching order.
   */
  public OnboardingBinding(
      FrameLayout root,
      ImageView argumentOneIcon,
      TextView argumentOneText,
      ImageView argumentThreeIcon,
      TextView argumentThreeText,
      ImageView argumentTwoIcon,
      TextView argumentTwoText,
      ConstraintLayout block,
      ConstraintLayout buyTrial,
      TextView buyTrialText,
      TextView buyTrialTitle,
      ImageView close,
      ImageView closeSmall,
      ConstraintLayout distanceCard,
      MaterialButton distanceNext,
      MaterialNumberPicker distancePicker,
      TextView distanceTitle,
      ImageView mapDistanceDashes,
      ImageView mapDistanceIcon,
      TextView mapDistanceText,
      ImageView mapResultDashes,
      ImageView mapResultIcon,
      TextView mapResultText,
      ImageView mapRidesDashes,
      ImageView mapRidesIcon,
      TextView mapRidesText,
      ImageView mapStatisticsDashes,
      ImageView mapStatisticsIcon,
      TextView mapStatisticsText,
      ImageView mapVersionIcon,
      TextView mapVersionText,
      TextView moreAutoAnytime,
      TextView moreAutoRenew,
      TextView moreCancel,
      TextView morePrivacy,
      TextView moreTerms,
      ConstraintLayout resultsCameras,
      ImageView resultsCamerasIcon,
      TextView resultsCamerasNumber,
      TextView resultsCamerasText,
      ConstraintLayout resultsCard,
      ConstraintLayout resultsLike,
      ImageView resultsLikeNumber,
      TextView resultsLikeText,
      ConstraintLayout resultsLoading,
      ImageView resultsNetwork1,
      ImageView resultsNetwork2,
      ImageView resultsNetwork3,
      ImageView resultsNetwork4,
      View resultsProgress,
      View resultsProgressBackground,
      TextView resultsProgressText,
      TextView resultsTitle,
      MaterialButton rides100More,
      MaterialButton rides1to4,
      MaterialButton rides50to99,
      MaterialButton rides5to49,
      ConstraintLayout ridesCard,
      TextView ridesText,
      TextView ridesTitle,
      ConstraintLayout roadmap,
      ConstraintLayout statisticsCard,
      MaterialButton statisticsFreeButton,
      TextView statisticsFreeEconomy,
      TextView statisticsFreeText,
      ConstraintLayout statisticsPremium,
      MaterialButton statisticsPremiumButton,
      TextView statisticsPremiumEconomy,
      TextView statisticsPremiumText,
      TextView statisticsTitle,
      LinearLayout versionCard,
      ConstraintLayout versionCardContent,
      FrameLayout versionCardContentBlock,
      TextView versionTitle) {
    // These are plain reference stores with no null checks. A null passed here stays null in the
    // field, because only bind guards against missing views.
    this.root = root;
    this.argumentOneIcon = argumentOneIcon;
    this.argumentOneText = argumentOneText;
    this.argumentThreeIcon = argumentThreeIcon;
    this.argumentThreeText = argumentThreeText;
    this.argumentTwoIcon = argumentTwoIcon;
    this.argumentTwoText = argumentTwoText;
    this.block = block;
    this.buyTrial = buyTrial;
    this.buyTrialText = buyTrialText;
    this.buyTrialTitle = buyTrialTitle;
    this.close = close;
    this.closeSmall = closeSmall;
    this.distanceCard = distanceCard;
    this.distanceNext = distanceNext;
    this.distancePicker = distancePicker;
    this.distanceTitle = distanceTitle;
    this.mapDistanceDashes = mapDistanceDashes;
    this.mapDistanceIcon = mapDistanceIcon;
    this.mapDistanceText = mapDistanceText;
    this.mapResultDashes = mapResultDashes;
    this.mapResultIcon = mapResultIcon;
    this.mapResultText = mapResultText;
    this.mapRidesDashes = mapRidesDashes;
    this.mapRidesIcon = mapRidesIcon;
    this.mapRidesText = mapRidesText;
    this.mapStatisticsDashes = mapStatisticsDashes;
    this.mapStatisticsIcon = mapStatisticsIcon;
    this.mapStatisticsText = mapStatisticsText;
    this.mapVersionIcon = mapVersionIcon;
    this.mapVersionText = mapVersionText;
    this.moreAutoAnytime = moreAutoAnytime;
    this.moreAutoRenew = moreAutoRenew;
    this.moreCancel = moreCancel;
    this.morePrivacy = morePrivacy;
    this.moreTerms = moreTerms;
    this.resultsCameras = resultsCameras;
    this.resultsCamerasIcon = resultsCamerasIcon;
    this.resultsCamerasNumber = resultsCamerasNumber;
    this.resultsCamerasText = resultsCamerasText;
    this.resultsCard = resultsCard;
    this.resultsLike = resultsLike;
    this.resultsLikeNumber = resultsLikeNumber;
    this.resultsLikeText = resultsLikeText;
    this.resultsLoading = resultsLoading;
    this.resultsNetwork1 = resultsNetwork1;
    this.resultsNetwork2 = resultsNetwork2;
    this.resultsNetwork3 = resultsNetwork3;
    this.resultsNetwork4 = resultsNetwork4;
    this.resultsProgress = resultsProgress;
    this.resultsProgressBackground = resultsProgressBackground;
    this.resultsProgressText = resultsProgressText;
    this.resultsTitle = resultsTitle;
    this.rides100More = rides100More;
    this.rides1to4 = rides1to4;
    this.rides50to99 = rides50to99;
    this.rides5to49 = rides5to49;
    this.ridesCard = ridesCard;
    this.ridesText = ridesText;
    this.ridesTitle = ridesTitle;
    this.roadmap = roadmap;
    this.statisticsCard = statisticsCard;
    this.statisticsFreeButton = statisticsFreeButton;
    this.statisticsFreeEconomy = statisticsFreeEconomy;
    this.statisticsFreeText = statisticsFreeText;
    this.statisticsPremium = statisticsPremium;
    this.statisticsPremiumButton = statisticsPremiumButton;
    this.statisticsPremiumEconomy = statisticsPremiumEconomy;
    this.statisticsPremiumText = statisticsPremiumText;
    this.statisticsTitle = statisticsTitle;
    this.versionCard = versionCard;
    this.versionCardContent = versionCardContent;
    this.versionCardContentBlock = versionCardContentBlock;
    this.versionTitle = versionTitle;
  }

  /**
   * Returns the same FrameLayout held in the public root field. This is the view a caller places
   * on screen when inflate was used without a parent.
   */
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * Delegates with a null parent and attachToParent false. With no parent, LayoutInflater cannot
   * build layout params for the root, so its layout_ attributes from the XML are not applied until
   * a caller adds it to a container.
   */
  public static OnboardingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent lets LayoutInflater create matching layout params for the root, even when
   * attachToParent is false. If attachToParent is true, parent must be non-null, or the addView
   * call throws NullPointerException.
   */
  public static OnboardingBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always passes false here, whatever the caller asked. With true, LayoutInflater would return
    // the parent instead of the inflated root, and bind would then search the wrong tree and cast
    // the wrong view to FrameLayout.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      // Attaching happens by hand after inflation, so root keeps pointing at the layout's own
      // top-level view.
      parent.addView(root);
    }
    // The tree is already attached to parent at this point. If bind then throws for a missing
    // view, the inflated views stay added to parent.
    return bind(root);
  }

  // Throws a NullPointerException naming the first required view that is missing.
  public static OnboardingBinding bind(View root) {
    // Set to each id just before its lookup, so that when a lookup breaks out, id still names the
    // view that failed.
    int id;
    // The labelled block acts as a single failure exit. Each null result breaks out to the code
    // after the block, while full success returns from inside it, so that code runs only on
    // failure.
    missingId: {
      id = R.id.argumentOneIcon;
      // ViewBindings.findChildViewById looks for the id among root's descendants. A null result
      // means absent; a view of the wrong class is not null and fails at the cast instead.
      ImageView argumentOneIcon = (ImageView) ViewBindings.findChildViewById(root, id);
      if (argumentOneIcon == null) {
        // Lookups run in a fixed order. If both argumentOneIcon and close are missing, the
        // exception names argumentOneIcon, because it is checked first and the rest are never
        // looked up.
        break missingId;
      }
      id = R.id.argumentOneText;
      TextView argumentOneText = (TextView) ViewBindings.findChildViewById(root, id);
      if (argumentOneText == null) {
        break missingId;
      }
      id = R.id.argumentThreeIcon;
      ImageView argumentThreeIcon = (ImageView) ViewBindings.findChildViewById(root, id);
      if (argumentThreeIcon == null) {
        break missingId;
      }
      id = R.id.argumentThreeText;
      TextView argumentThreeText = (TextView) ViewBindings.findChildViewById(root, id);
      if (argumentThreeText == null) {
        break missingId;
      }
      id = R.id.argumentTwoIcon;
      ImageView argumentTwoIcon = (ImageView) ViewBindings.findChildViewById(root, id);
      if (argumentTwoIcon == null) {
        break missingId;
      }
      id = R.id.argumentTwoText;
      TextView argumentTwoText = (TextView) ViewBindings.findChildViewById(root, id);
      if (argumentTwoText == null) {
        break missingId;
      }
      id = R.id.block;
      ConstraintLayout block = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
      if (block == null) {
        break missingId;
      }
      id = R.id.buyTrial;
      ConstraintLayout buyTrial = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
      if (buyTrial == null) {
        break missingId;
      }
      id = R.id.buyTrialText;
      TextView buyTrialText = (TextView) ViewBindings.findChildViewById(root, id);
      if (buyTrialText == null) {
        break missingId;
      }
      id = R.id.buyTrialTitle;
      TextView buyTrialTitle = (TextView) ViewBindings.findChildViewById(root, id);
      if (buyTrialTitle == null) {
        break missingId;
      }
      id = R.id.close;
      ImageView close = (ImageView) ViewBindings.findChildViewById(root, id);
      if (close == null) {
        break missingId;
      }
      id = R.id.closeSmall;
      ImageView closeSmall = (ImageView) ViewBindings.findChildViewById(root, id);
      if (closeSmall == null) {
        break missingId;
      }
      id = R.id.distanceCard;
      ConstraintLayout distanceCard = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
      if (distanceCard == null) {
        break missingId;
      }
      id = R.id.distanceNext;
      MaterialButton distanceNext = (MaterialButton) ViewBindings.findChildViewById(root, id);
      if (distanceNext == null) {
        break missingId;
      }
      id = R.id.distancePicker;
      // The cast to the third-party picker class succeeds only if the layout declares that class
      // or a subclass at this id.
      MaterialNumberPicker distancePicker = (MaterialNumberPicker) ViewBindings.findChildViewById(root, id);
      if (distancePicker == null) {
        break missingId;
      }
      id = R.id.distanceTitle;
      TextView distanceTitle = (TextView) ViewBindings.findChildViewById(root, id);
      if (distanceTitle == null) {
        break missingId;
      }
      id = R.id.mapDistanceDashes;
      ImageView mapDistanceDashes = (ImageView) ViewBindings.findChildViewById(root, id);
      if (mapDistanceDashes == null) {
        break missingId;
      }
      id = R.id.mapDistanceIcon;
      ImageView mapDistanceIcon = (ImageView) ViewBindings.findChildViewById(root, id);
      if (mapDistanceIcon == null) {
        break missingId;
      }
      id = R.id.mapDistanceText;
      TextView mapDistanceText = (TextView) ViewBindings.findChildViewById(root, id);
      if (mapDistanceText == null) {
        break missingId;
      }
      id = R.id.mapResultDashes;
      ImageView mapResultDashes = (ImageView) ViewBindings.findChildViewById(root, id);
      if (mapResultDashes == null) {
        break missingId;
      }
      id = R.id.mapResultIcon;
      ImageView mapResultIcon = (ImageView) ViewBindings.findChildViewById(root, id);
      if (mapResultIcon == null) {
        break missingId;
      }
      id = R.id.mapResultText;
      TextView mapResultText = (TextView) ViewBindings.findChildViewById(root, id);
      if (mapResultText == null) {
        break missingId;
      }
      id = R.id.mapRidesDashes;
      ImageView mapRidesDashes = (ImageView) ViewBindings.findChildViewById(root, id);
      if (mapRidesDashes == null) {
        break missingId;
      }
      id = R.id.mapRidesIcon;
      ImageView mapRidesIcon = (ImageView) ViewBindings.findChildViewById(root, id);
      if (mapRidesIcon == null) {
        break missingId;
      }
      id = R.id.mapRidesText;
      TextView mapRidesText = (TextView) ViewBindings.findChildViewById(root, id);
      if (mapRidesText == null) {
        break missingId;
      }
      id = R.id.mapStatisticsDashes;
      ImageView mapStatisticsDashes = (ImageView) ViewBindings.findChildViewById(root, id);
      if (mapStatisticsDashes == null) {
        break missingId;
      }
      id = R.id.mapStatisticsIcon;
      ImageView mapStatisticsIcon = (ImageView) ViewBindings.findChildViewById(root, id);
      if (mapStatisticsIcon == null) {
        break missingId;
      }
      id = R.id.mapStatisticsText;
      TextView mapStatisticsText = (TextView) ViewBindings.findChildViewById(root, id);
      if (mapStatisticsText == null) {
        break missingId;
      }
      id = R.id.mapVersionIcon;
      ImageView mapVersionIcon = (ImageView) ViewBindings.findChildViewById(root, id);
      if (mapVersionIcon == null) {
        break missingId;
      }
      id = R.id.mapVersionText;
      TextView mapVersionText = (TextView) ViewBindings.findChildViewById(root, id);
      if (mapVersionText == null) {
        break missingId;
      }
      id = R.id.moreAutoAnytime;
      TextView moreAutoAnytime = (TextView) ViewBindings.findChildViewById(root, id);
      if (moreAutoAnytime == null) {
        break missingId;
      }
      id = R.id.moreAutoRenew;
      TextView moreAutoRenew = (TextView) ViewBindings.findChildViewById(root, id);
      if (moreAutoRenew == null) {
        break missingId;
      }
      id = R.id.moreCancel;
      TextView moreCancel = (TextView) ViewBindings.findChildViewById(root, id);
      if (moreCancel == null) {
        break missingId;
      }
      id = R.id.morePrivacy;
      TextView morePrivacy = (TextView) ViewBindings.findChildViewById(root, id);
      if (morePrivacy == null) {
        break missingId;
      }
      id = R.id.moreTerms;
      TextView moreTerms = (TextView) ViewBindings.findChildViewById(root, id);
      if (moreTerms == null) {
        break missingId;
      }
      id = R.id.resultsCameras;
      ConstraintLayout resultsCameras = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
      if (resultsCameras == null) {
        break missingId;
      }
      id = R.id.resultsCamerasIcon;
      ImageView resultsCamerasIcon = (ImageView) ViewBindings.findChildViewById(root, id);
      if (resultsCamerasIcon == null) {
        break missingId;
      }
      id = R.id.resultsCamerasNumber;
      TextView resultsCamerasNumber = (TextView) ViewBindings.findChildViewById(root, id);
      if (resultsCamerasNumber == null) {
        break missingId;
      }
      id = R.id.resultsCamerasText;
      TextView resultsCamerasText = (TextView) ViewBindings.findChildViewById(root, id);
      if (resultsCamerasText == null) {
        break missingId;
      }
      id = R.id.resultsCard;
      ConstraintLayout resultsCard = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
      if (resultsCard == null) {
        break missingId;
      }
      id = R.id.resultsLike;
      ConstraintLayout resultsLike = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
      if (resultsLike == null) {
        break missingId;
      }
      id = R.id.resultsLikeNumber;
      ImageView resultsLikeNumber = (ImageView) ViewBindings.findChildViewById(root, id);
      if (resultsLikeNumber == null) {
        break missingId;
      }
      id = R.id.resultsLikeText;
      TextView resultsLikeText = (TextView) ViewBindings.findChildViewById(root, id);
      if (resultsLikeText == null) {
        break missingId;
      }
      id = R.id.resultsLoading;
      ConstraintLayout resultsLoading = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
      if (resultsLoading == null) {
        break missingId;
      }
      id = R.id.resultsNetwork1;
      ImageView resultsNetwork1 = (ImageView) ViewBindings.findChildViewById(root, id);
      if (resultsNetwork1 == null) {
        break missingId;
      }
      id = R.id.resultsNetwork2;
      ImageView resultsNetwork2 = (ImageView) ViewBindings.findChildViewById(root, id);
      if (resultsNetwork2 == null) {
        break missingId;
      }
      id = R.id.resultsNetwork3;
      ImageView resultsNetwork3 = (ImageView) ViewBindings.findChildViewById(root, id);
      if (resultsNetwork3 == null) {
        break missingId;
      }
      id = R.id.resultsNetwork4;
      ImageView resultsNetwork4 = (ImageView) ViewBindings.findChildViewById(root, id);
      if (resultsNetwork4 == null) {
        break missingId;
      }
      id = R.id.resultsProgress;
      // No cast is needed because the field type is View, so any view found here passes and only
      // absence fails.
      View resultsProgress = ViewBindings.findChildViewById(root, id);
      if (resultsProgress == null) {
        break missingId;
      }
      id = R.id.resultsProgressBackground;
      View resultsProgressBackground = ViewBindings.findChildViewById(root, id);
      if (resultsProgressBackground == null) {
        break missingId;
      }
      id = R.id.resultsProgressText;
      TextView resultsProgressText = (TextView) ViewBindings.findChildViewById(root, id);
      if (resultsProgressText == null) {
        break missingId;
      }
      id = R.id.resultsTitle;
      TextView resultsTitle = (TextView) ViewBindings.findChildViewById(root, id);
      if (resultsTitle == null) {
        break missingId;
      }
      id = R.id.rides100More;
      MaterialButton rides100More = (MaterialButton) ViewBindings.findChildViewById(root, id);
      if (rides100More == null) {
        break missingId;
      }
      id = R.id.rides1to4;
      MaterialButton rides1to4 = (MaterialButton) ViewBindings.findChildViewById(root, id);
      if (rides1to4 == null) {
        break missingId;
      }
      id = R.id.rides50to99;
      MaterialButton rides50to99 = (MaterialButton) ViewBindings.findChildViewById(root, id);
      if (rides50to99 == null) {
        break missingId;
      }
      id = R.id.rides5to49;
      MaterialButton rides5to49 = (MaterialButton) ViewBindings.findChildViewById(root, id);
      if (rides5to49 == null) {
        break missingId;
      }
      id = R.id.ridesCard;
      ConstraintLayout ridesCard = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
      if (ridesCard == null) {
        break missingId;
      }
      id = R.id.ridesText;
      TextView ridesText = (TextView) ViewBindings.findChildViewById(root, id);
      if (ridesText == null) {
        break missingId;
      }
      id = R.id.ridesTitle;
      TextView ridesTitle = (TextView) ViewBindings.findChildViewById(root, id);
      if (ridesTitle == null) {
        break missingId;
      }
      id = R.id.roadmap;
      ConstraintLayout roadmap = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
      if (roadmap == null) {
        break missingId;
      }
      id = R.id.statisticsCard;
      ConstraintLayout statisticsCard = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
      if (statisticsCard == null) {
        break missingId;
      }
      id = R.id.statisticsFreeButton;
      MaterialButton statisticsFreeButton = (MaterialButton) ViewBindings.findChildViewById(root, id);
      if (statisticsFreeButton == null) {
        break missingId;
      }
      id = R.id.statisticsFreeEconomy;
      TextView statisticsFreeEconomy = (TextView) ViewBindings.findChildViewById(root, id);
      if (statisticsFreeEconomy == null) {
        break missingId;
      }
      id = R.id.statisticsFreeText;
      TextView statisticsFreeText = (TextView) ViewBindings.findChildViewById(root, id);
      if (statisticsFreeText == null) {
        break missingId;
      }
      id = R.id.statisticsPremium;
      ConstraintLayout statisticsPremium = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
      if (statisticsPremium == null) {
        break missingId;
      }
      id = R.id.statisticsPremiumButton;
      MaterialButton statisticsPremiumButton = (MaterialButton) ViewBindings.findChildViewById(root, id);
      if (statisticsPremiumButton == null) {
        break missingId;
      }
      id = R.id.statisticsPremiumEconomy;
      TextView statisticsPremiumEconomy = (TextView) ViewBindings.findChildViewById(root, id);
      if (statisticsPremiumEconomy == null) {
        break missingId;
      }
      id = R.id.statisticsPremiumText;
      TextView statisticsPremiumText = (TextView) ViewBindings.findChildViewById(root, id);
      if (statisticsPremiumText == null) {
        break missingId;
      }
      id = R.id.statisticsTitle;
      TextView statisticsTitle = (TextView) ViewBindings.findChildViewById(root, id);
      if (statisticsTitle == null) {
        break missingId;
      }
      id = R.id.versionCard;
      // The one lookup cast to LinearLayout. A layout that gives this id a different container
      // class throws ClassCastException here, after all earlier lookups have already succeeded.
      LinearLayout versionCard = (LinearLayout) ViewBindings.findChildViewById(root, id);
      if (versionCard == null) {
        break missingId;
      }
      id = R.id.versionCardContent;
      ConstraintLayout versionCardContent = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
      if (versionCardContent == null) {
        break missingId;
      }
      id = R.id.versionCardContentBlock;
      FrameLayout versionCardContentBlock = (FrameLayout) ViewBindings.findChildViewById(root, id);
      if (versionCardContentBlock == null) {
        break missingId;
      }
      id = R.id.versionTitle;
      TextView versionTitle = (TextView) ViewBindings.findChildViewById(root, id);
      if (versionTitle == null) {
        break missingId;
      }
      // Reached only when all 73 lookups found a view. root is cast to FrameLayout only now, so a
      // root of another class fails with ClassCastException after every child check has passed.
      return new OnboardingBinding((FrameLayout) root, argumentOneIcon, argumentOneText, argumentThreeIcon, argumentThreeText, argumentTwoIcon, argumentTwoText, block, buyTrial, buyTrialText, buyTrialTitle, close, closeSmall, distanceCard, distanceNext, distancePicker, distanceTitle, mapDistanceDashes, mapDistanceIcon, mapDistanceText, mapResultDashes, mapResultIcon, mapResultText, mapRidesDashes, mapRidesIcon, mapRidesText, mapStatisticsDashes, mapStatisticsIcon, mapStatisticsText, mapVersionIcon, mapVersionText, moreAutoAnytime, moreAutoRenew, moreCancel, morePrivacy, moreTerms, resultsCameras, resultsCamerasIcon, resultsCamerasNumber, resultsCamerasText, resultsCard, resultsLike, resultsLikeNumber, resultsLikeText, resultsLoading, resultsNetwork1, resultsNetwork2, resultsNetwork3, resultsNetwork4, resultsProgress, resultsProgressBackground, resultsProgressText, resultsTitle, rides100More, rides1to4, rides50to99, rides5to49, ridesCard, ridesText, ridesTitle, roadmap, statisticsCard, statisticsFreeButton, statisticsFreeEconomy, statisticsFreeText, statisticsPremium, statisticsPremiumButton, statisticsPremiumEconomy, statisticsPremiumText, statisticsTitle, versionCard, versionCardContent, versionCardContentBlock, versionTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry form, so a missing versionTitle yields a message ending in
    // id/versionTitle. An id unknown to these resources makes getResourceName throw
    // Resources.NotFoundException instead.
    String missingId = root.getResources().getResourceName(id);
    // Missing views are signalled with NullPointerException rather than a checked exception, so
    // callers of bind and both inflate overloads are not forced to catch anything.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
