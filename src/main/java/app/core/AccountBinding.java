/*
 * Holds typed references to the views of the activity_account layout, so callers can reach them
 * without their own findViewById calls. Either inflate overload builds the layout and hands its
 * root to bind. bind looks up each child id in turn, casts it to its field type and passes all of
 * them to the constructor. Three views, economy, historyRideEconomy and rideDelimiter, are looked
 * up without a null check and may be null. Every other lookup must succeed or bind throws. All
 * fields are final and set once, so a binding stays tied to the one view tree it was built from.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

public final class AccountBinding {
  /**
   * Root of the inflated tree. bind casts the view it is given to ScrollView, so a root of any
   * other type fails with ClassCastException and no binding is created.
   */
  @NonNull
  public final ScrollView rootView;

  /**
   * First required lookup in bind. When several required views are missing, the one checked
   * earliest is the one named in the exception, so this id would be reported ahead of all others.
   */
  @NonNull
  public final FrameLayout advertiseBannerBox;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView daysLeft;

  /**
   * Nullable because bind stores whatever the lookup returns without checking it, so callers must
   * test for null before use. Every economy* child below is still required and non-null.
   */
  @Nullable
  public final ConstraintLayout economy;

  /**
   * Required like the rest of the economy* views. A layout that drops the economy container but
   * keeps these still binds, while one that drops any of these throws.
   */
  @NonNull
  public final TextView economyAmount;

  @NonNull
  public final ImageView economyCamerasIcon;

  @NonNull
  public final TextView economyCamerasSubtitle;

  @NonNull
  public final TextView economyCamerasTitle;

  @NonNull
  public final TextView economyCurrency;

  @NonNull
  public final ImageView economyIcon;

  @NonNull
  public final ImageView economySpeedingsIcon;

  @NonNull
  public final TextView economySpeedingsSubtitle;

  @NonNull
  public final TextView economySpeedingsTitle;

  @NonNull
  public final TextView economySubtitle;

  /**
   * Nullable for the same reason as economy: it is looked up without a check, so it is null when
   * the tree has no view with this id.
   */
  @Nullable
  public final ConstraintLayout historyRideEconomy;

  /**
   * Required section container. Unlike economy it must exist, and bind throws naming this id if it
   * is absent.
   */
  @NonNull
  public final ConstraintLayout insurance;

  /**
   * Typed as AppCompatButton, so the cast in bind fails with ClassCastException if the view under
   * this id is a plain Button or any other class that does not extend AppCompatButton.
   */
  @NonNull
  public final AppCompatButton insuranceButton;

  @NonNull
  public final ImageView insuranceDelimiter;

  @NonNull
  public final ImageView insuranceIcon;

  @NonNull
  public final TextView insurancePromoCode;

  @NonNull
  public final TextView insuranceSubtitle;

  @NonNull
  public final TextView insuranceTitle;

  @NonNull
  public final TextView insuranceTitle2;

  /**
   * The only section container typed RelativeLayout, while the others are ConstraintLayout.
   * Changing the element used for this id in the layout means changing this type and its cast in
   * bind together.
   */
  @NonNull
  public final RelativeLayout license;

  @NonNull
  public final ImageView licenseIcon;

  @NonNull
  public final TextView licenseMore;

  @NonNull
  public final TextView licenseSubtitle;

  @NonNull
  public final TextView licenseTitle;

  @NonNull
  public final ConstraintLayout like;

  @NonNull
  public final AppCompatButton likeButton;

  @NonNull
  public final ImageView likeDelimiter;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final TextView likeTitle;

  @NonNull
  public final ConstraintLayout referral;

  @NonNull
  public final TextView referralActivate;

  @NonNull
  public final ImageView referralBonusIcon;

  @NonNull
  public final TextView referralBonusTitle;

  @NonNull
  public final ImageView referralDelimiter;

  @NonNull
  public final TextView referralFriendsNumber;

  @NonNull
  public final TextView referralFriendsUnits;

  @NonNull
  public final ImageView referralIcon;

  @NonNull
  public final TextView referralMore;

  @NonNull
  public final TextView referralShareText;

  @NonNull
  public final TextView referralSubtitle;

  /**
   * Required container for the ride* views. Its children are checked separately, so finding this
   * container does not guarantee that they were found.
   */
  @NonNull
  public final ConstraintLayout ride;

  @NonNull
  public final TextView rideBonusSubtitle;

  @NonNull
  public final TextView rideDays;

  @NonNull
  public final TextView rideDaysUnits;

  /**
   * Nullable, and the only ride* view that bind does not require. It is null whenever the lookup
   * finds nothing.
   */
  @Nullable
  public final ImageView rideDelimiter;

  @NonNull
  public final ImageView rideDistanceIcon;

  @NonNull
  public final TextView rideDistanceSubtitle;

  @NonNull
  public final TextView rideDistanceTitle;

  @NonNull
  public final TextView rideHours;

  @NonNull
  public final TextView rideHoursUnits;

  @NonNull
  public final ImageView rideIcon;

  @NonNull
  public final TextView rideMinutes;

  @NonNull
  public final TextView rideMinutesUnits;

  @NonNull
  public final ImageView rideSpeedIcon;

  @NonNull
  public final TextView rideSpeedSubtitle;

  @NonNull
  public final TextView rideSpeedTitle;

  @NonNull
  public final TextView rideSubtitle;

  /**
   * Same object as rootView. It is set by casting the root rather than by an id lookup, so it can
   * never be missing and never differs from getRoot().
   */
  @NonNull
  public final ScrollView rootScroll;

  @NonNull
  public final LinearLayout shareBlock;

  @NonNull
  public final TextView shareButton;

  @NonNull
  public final TextView shareCode;

  @NonNull
  public final TextView shareCodeCopyHint;

  /**
   * A LinearLayout, not a TextView, even though it shares the share* prefix with text views. The
   * cast in bind enforces this type.
   */
  @NonNull
  public final LinearLayout shareText;

  @NonNull
  public final TextView statisticsPeriod;

  /**
   * Last required lookup in bind. If only this view is missing, every earlier lookup has already
   * run before the throw.
   */
  @NonNull
  public final ImageView triangle;

  /**
   * Takes each view positionally, in field order, and checks nothing. bind calls it with arguments
   * in that same order. Many parameters share a type, so swapping two TextView arguments in a call
   * would compile and silently bind the wrong views.
   */
  public AccountBinding(@NonNull ScrollView rootView,
      @NonNull FrameLayout advertiseBannerBox, @NonNull ImageView back,
      @NonNull TextView daysLeft, @Nullable ConstraintLayout economy,
      @NonNull TextView economyAmount, @NonNull ImageView economyCamerasIcon,
      @NonNull TextView economyCamerasSubtitle, @NonNull TextView economyCamerasTitle,
      @NonNull TextView economyCurrency, @NonNull ImageView economyIcon,
      @NonNull ImageView economySpeedingsIcon, @NonNull TextView economySpeedingsSubtitle,
      @NonNull TextView economySpeedingsTitle, @NonNull TextView economySubtitle,
      @Nullable ConstraintLayout historyRideEconomy, @NonNull ConstraintLayout insurance,
      @NonNull AppCompatButton insuranceButton, @NonNull ImageView insuranceDelimiter,
      @NonNull ImageView insuranceIcon, @NonNull TextView insurancePromoCode,
      @NonNull TextView insuranceSubtitle, @NonNull TextView insuranceTitle,
      @NonNull TextView insuranceTitle2, @NonNull RelativeLayout license,
      @NonNull ImageView licenseIcon, @NonNull TextView licenseMore,
      @NonNull TextView licenseSubtitle, @NonNull TextView licenseTitle,
      @NonNull ConstraintLayout like, @NonNull AppCompatButton likeButton,
      @NonNull ImageView likeDelimiter, @NonNull ImageView likeIcon, @NonNull TextView likeTitle,
      @NonNull ConstraintLayout referral, @NonNull TextView referralActivate,
      @NonNull ImageView referralBonusIcon, @NonNull TextView referralBonusTitle,
      @NonNull ImageView referralDelimiter, @NonNull TextView referralFriendsNumber,
      @NonNull TextView referralFriendsUnits, @NonNull ImageView referralIcon,
      @NonNull TextView referralMore, @NonNull TextView referralShareText,
      @NonNull TextView referralSubtitle, @NonNull ConstraintLayout ride,
      @NonNull TextView rideBonusSubtitle, @NonNull TextView rideDays,
      @NonNull TextView rideDaysUnits, @Nullable ImageView rideDelimiter,
      @NonNull ImageView rideDistanceIcon, @NonNull TextView rideDistanceSubtitle,
      @NonNull TextView rideDistanceTitle, @NonNull TextView rideHours,
      @NonNull TextView rideHoursUnits, @NonNull ImageView rideIcon,
      @NonNull TextView rideMinutes, @NonNull TextView rideMinutesUnits,
      @NonNull ImageView rideSpeedIcon, @NonNull TextView rideSpeedSubtitle,
      @NonNull TextView rideSpeedTitle, @NonNull TextView rideSubtitle,
      @NonNull ScrollView rootScroll, @NonNull LinearLayout shareBlock,
      @NonNull TextView shareButton, @NonNull TextView shareCode,
      @NonNull TextView shareCodeCopyHint, @NonNull LinearLayout shareText,
      @NonNull TextView statisticsPeriod, @NonNull ImageView triangle) {
    // Plain assignments with no null checks. The @NonNull annotations are lint hints only, so a
    // null passed here is stored and fails later, at first use.
    this.rootView = rootView;
    this.advertiseBannerBox = advertiseBannerBox;
    this.back = back;
    this.daysLeft = daysLeft;
    // May be null and is stored as given.
    this.economy = economy;
    this.economyAmount = economyAmount;
    this.economyCamerasIcon = economyCamerasIcon;
    this.economyCamerasSubtitle = economyCamerasSubtitle;
    this.economyCamerasTitle = economyCamerasTitle;
    this.economyCurrency = economyCurrency;
    this.economyIcon = economyIcon;
    this.economySpeedingsIcon = economySpeedingsIcon;
    this.economySpeedingsSubtitle = economySpeedingsSubtitle;
    this.economySpeedingsTitle = economySpeedingsTitle;
    this.economySubtitle = economySubtitle;
    this.historyRideEconomy = historyRideEconomy;
    this.insurance = insurance;
    this.insuranceButton = insuranceButton;
    this.insuranceDelimiter = insuranceDelimiter;
    this.insuranceIcon = insuranceIcon;
    this.insurancePromoCode = insurancePromoCode;
    this.insuranceSubtitle = insuranceSubtitle;
    this.insuranceTitle = insuranceTitle;
    this.insuranceTitle2 = insuranceTitle2;
    this.license = license;
    this.licenseIcon = licenseIcon;
    this.licenseMore = licenseMore;
    this.licenseSubtitle = licenseSubtitle;
    this.licenseTitle = licenseTitle;
    this.like = like;
    this.likeButton = likeButton;
    this.likeDelimiter = likeDelimiter;
    this.likeIcon = likeIcon;
    this.likeTitle = likeTitle;
    this.referral = referral;
    this.referralActivate = referralActivate;
    this.referralBonusIcon = referralBonusIcon;
    this.referralBonusTitle = referralBonusTitle;
    this.referralDelimiter = referralDelimiter;
    this.referralFriendsNumber = referralFriendsNumber;
    this.referralFriendsUnits = referralFriendsUnits;
    this.referralIcon = referralIcon;
    this.referralMore = referralMore;
    this.referralShareText = referralShareText;
    this.referralSubtitle = referralSubtitle;
    this.ride = ride;
    this.rideBonusSubtitle = rideBonusSubtitle;
    this.rideDays = rideDays;
    this.rideDaysUnits = rideDaysUnits;
    this.rideDelimiter = rideDelimiter;
    this.rideDistanceIcon = rideDistanceIcon;
    this.rideDistanceSubtitle = rideDistanceSubtitle;
    this.rideDistanceTitle = rideDistanceTitle;
    this.rideHours = rideHours;
    this.rideHoursUnits = rideHoursUnits;
    this.rideIcon = rideIcon;
    this.rideMinutes = rideMinutes;
    this.rideMinutesUnits = rideMinutesUnits;
    this.rideSpeedIcon = rideSpeedIcon;
    this.rideSpeedSubtitle = rideSpeedSubtitle;
    this.rideSpeedTitle = rideSpeedTitle;
    this.rideSubtitle = rideSubtitle;
    this.rootScroll = rootScroll;
    this.shareBlock = shareBlock;
    this.shareButton = shareButton;
    this.shareCode = shareCode;
    this.shareCodeCopyHint = shareCodeCopyHint;
    this.shareText = shareText;
    this.statisticsPeriod = statisticsPeriod;
    this.triangle = triangle;
  }

  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView that bind was given, which is the root of every view held here.
    return rootView;
  }

  @NonNull
  public static AccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching. The root therefore gets no layout params
    // derived from a parent, and the caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching, so that the returned view is
    // the layout root itself rather than parent. When parent is given it still supplies layout
    // params for that root.
    View root = inflater.inflate(R.layout.activity_account, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly and
    // a null parent there throws NullPointerException.
    if (attachToParent) {
      // Adds the root after inflation, as the last child of parent.
      parent.addView(root);
    }
    // A missing required id makes bind throw, so inflate throws too. When attaching, this happens
    // after the root has already been added to parent.
    return bind(root);
  }

  /**
   * Builds a binding over an already inflated tree. Each id is looked up under rootView and cast
   * to its field type. A cast to the wrong type throws ClassCastException, and a missing required
   * view throws NullPointerException naming its id.
   */
  @NonNull
  public static AccountBinding bind(@NonNull View rootView) {
    // Each required child that is missing ends the lookup; its id is reported below.
    int id;
    // Labeled block: break missingId skips the return and lands on the error path after the block,
    // so the return is reached only when every required view was found. Example: if R.id.back is
    // absent, id holds R.id.back when the break happens and the message names back, even if later
    // views are also absent.
    missingId: {
      // id is set before each required lookup, so it always matches the check that broke out of
      // the block.
      id = R.id.advertiseBannerBox;
      // The cast runs before the null check, and casting null succeeds, so a missing view reaches
      // the check as null instead of throwing here.
      FrameLayout advertiseBannerBox = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (advertiseBannerBox == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.daysLeft;
      TextView daysLeft = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (daysLeft == null) {
        break missingId;
      }

      // Optional lookup: the id is passed directly and the id variable is not updated, so a null
      // result is kept and never reported.
      ConstraintLayout economy = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.economy);

      id = R.id.economyAmount;
      TextView economyAmount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (economyAmount == null) {
        break missingId;
      }

      id = R.id.economyCamerasIcon;
      ImageView economyCamerasIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (economyCamerasIcon == null) {
        break missingId;
      }

      id = R.id.economyCamerasSubtitle;
      TextView economyCamerasSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (economyCamerasSubtitle == null) {
        break missingId;
      }

      id = R.id.economyCamerasTitle;
      TextView economyCamerasTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (economyCamerasTitle == null) {
        break missingId;
      }

      id = R.id.economyCurrency;
      TextView economyCurrency = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (economyCurrency == null) {
        break missingId;
      }

      id = R.id.economyIcon;
      ImageView economyIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (economyIcon == null) {
        break missingId;
      }

      id = R.id.economySpeedingsIcon;
      ImageView economySpeedingsIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (economySpeedingsIcon == null) {
        break missingId;
      }

      id = R.id.economySpeedingsSubtitle;
      TextView economySpeedingsSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (economySpeedingsSubtitle == null) {
        break missingId;
      }

      id = R.id.economySpeedingsTitle;
      TextView economySpeedingsTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (economySpeedingsTitle == null) {
        break missingId;
      }

      id = R.id.economySubtitle;
      TextView economySubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (economySubtitle == null) {
        break missingId;
      }

      // Optional like economy. A null result is passed through to the constructor unchanged.
      ConstraintLayout historyRideEconomy = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.historyRideEconomy);

      id = R.id.insurance;
      ConstraintLayout insurance = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (insurance == null) {
        break missingId;
      }

      id = R.id.insuranceButton;
      AppCompatButton insuranceButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (insuranceButton == null) {
        break missingId;
      }

      id = R.id.insuranceDelimiter;
      ImageView insuranceDelimiter = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (insuranceDelimiter == null) {
        break missingId;
      }

      id = R.id.insuranceIcon;
      ImageView insuranceIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (insuranceIcon == null) {
        break missingId;
      }

      id = R.id.insurancePromoCode;
      TextView insurancePromoCode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (insurancePromoCode == null) {
        break missingId;
      }

      id = R.id.insuranceSubtitle;
      TextView insuranceSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (insuranceSubtitle == null) {
        break missingId;
      }

      id = R.id.insuranceTitle;
      TextView insuranceTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (insuranceTitle == null) {
        break missingId;
      }

      id = R.id.insuranceTitle2;
      TextView insuranceTitle2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (insuranceTitle2 == null) {
        break missingId;
      }

      id = R.id.license;
      RelativeLayout license = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (license == null) {
        break missingId;
      }

      id = R.id.licenseIcon;
      ImageView licenseIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (licenseIcon == null) {
        break missingId;
      }

      id = R.id.licenseMore;
      TextView licenseMore = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (licenseMore == null) {
        break missingId;
      }

      id = R.id.licenseSubtitle;
      TextView licenseSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (licenseSubtitle == null) {
        break missingId;
      }

      id = R.id.licenseTitle;
      TextView licenseTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (licenseTitle == null) {
        break missingId;
      }

      id = R.id.like;
      ConstraintLayout like = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (like == null) {
        break missingId;
      }

      id = R.id.likeButton;
      AppCompatButton likeButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      id = R.id.likeDelimiter;
      ImageView likeDelimiter = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (likeDelimiter == null) {
        break missingId;
      }

      id = R.id.likeIcon;
      ImageView likeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (likeIcon == null) {
        break missingId;
      }

      id = R.id.likeTitle;
      TextView likeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (likeTitle == null) {
        break missingId;
      }

      id = R.id.referral;
      ConstraintLayout referral = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (referral == null) {
        break missingId;
      }

      id = R.id.referralActivate;
      TextView referralActivate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (referralActivate == null) {
        break missingId;
      }

      id = R.id.referralBonusIcon;
      ImageView referralBonusIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (referralBonusIcon == null) {
        break missingId;
      }

      id = R.id.referralBonusTitle;
      TextView referralBonusTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (referralBonusTitle == null) {
        break missingId;
      }

      id = R.id.referralDelimiter;
      ImageView referralDelimiter = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (referralDelimiter == null) {
        break missingId;
      }

      id = R.id.referralFriendsNumber;
      TextView referralFriendsNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (referralFriendsNumber == null) {
        break missingId;
      }

      id = R.id.referralFriendsUnits;
      TextView referralFriendsUnits = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (referralFriendsUnits == null) {
        break missingId;
      }

      id = R.id.referralIcon;
      ImageView referralIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (referralIcon == null) {
        break missingId;
      }

      id = R.id.referralMore;
      TextView referralMore = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (referralMore == null) {
        break missingId;
      }

      id = R.id.referralShareText;
      TextView referralShareText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (referralShareText == null) {
        break missingId;
      }

      id = R.id.referralSubtitle;
      TextView referralSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (referralSubtitle == null) {
        break missingId;
      }

      id = R.id.ride;
      ConstraintLayout ride = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (ride == null) {
        break missingId;
      }

      id = R.id.rideBonusSubtitle;
      TextView rideBonusSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rideBonusSubtitle == null) {
        break missingId;
      }

      id = R.id.rideDays;
      TextView rideDays = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rideDays == null) {
        break missingId;
      }

      id = R.id.rideDaysUnits;
      TextView rideDaysUnits = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rideDaysUnits == null) {
        break missingId;
      }

      // Optional, the only unchecked lookup in the ride group. A null result is stored as
      // rideDelimiter.
      ImageView rideDelimiter = (ImageView) ViewBindings.findChildViewById(rootView, R.id.rideDelimiter);

      id = R.id.rideDistanceIcon;
      ImageView rideDistanceIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rideDistanceIcon == null) {
        break missingId;
      }

      id = R.id.rideDistanceSubtitle;
      TextView rideDistanceSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rideDistanceSubtitle == null) {
        break missingId;
      }

      id = R.id.rideDistanceTitle;
      TextView rideDistanceTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rideDistanceTitle == null) {
        break missingId;
      }

      id = R.id.rideHours;
      TextView rideHours = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rideHours == null) {
        break missingId;
      }

      id = R.id.rideHoursUnits;
      TextView rideHoursUnits = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rideHoursUnits == null) {
        break missingId;
      }

      id = R.id.rideIcon;
      ImageView rideIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rideIcon == null) {
        break missingId;
      }

      id = R.id.rideMinutes;
      TextView rideMinutes = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rideMinutes == null) {
        break missingId;
      }

      id = R.id.rideMinutesUnits;
      TextView rideMinutesUnits = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rideMinutesUnits == null) {
        break missingId;
      }

      id = R.id.rideSpeedIcon;
      ImageView rideSpeedIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rideSpeedIcon == null) {
        break missingId;
      }

      id = R.id.rideSpeedSubtitle;
      TextView rideSpeedSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rideSpeedSubtitle == null) {
        break missingId;
      }

      id = R.id.rideSpeedTitle;
      TextView rideSpeedTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rideSpeedTitle == null) {
        break missingId;
      }

      id = R.id.rideSubtitle;
      TextView rideSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rideSubtitle == null) {
        break missingId;
      }

      // No lookup is needed because the root itself is the scroll view, so this value cannot be
      // null. The cast throws ClassCastException if rootView is not a ScrollView, and only after
      // all the lookups above have already run.
      ScrollView rootScroll = (ScrollView) rootView;

      id = R.id.shareBlock;
      LinearLayout shareBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (shareBlock == null) {
        break missingId;
      }

      id = R.id.shareButton;
      TextView shareButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.shareCode;
      TextView shareCode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (shareCode == null) {
        break missingId;
      }

      id = R.id.shareCodeCopyHint;
      TextView shareCodeCopyHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (shareCodeCopyHint == null) {
        break missingId;
      }

      id = R.id.shareText;
      LinearLayout shareText = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      id = R.id.statisticsPeriod;
      TextView statisticsPeriod = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statisticsPeriod == null) {
        break missingId;
      }

      id = R.id.triangle;
      ImageView triangle = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (triangle == null) {
        break missingId;
      }

      // Reached only when every required view was found. rootView is cast again here, which
      // succeeds because the same cast already ran for rootScroll. The arguments follow the
      // constructor's field order.
      return new AccountBinding((ScrollView) rootView, advertiseBannerBox, back, daysLeft,
          economy, economyAmount, economyCamerasIcon, economyCamerasSubtitle, economyCamerasTitle,
          economyCurrency, economyIcon, economySpeedingsIcon, economySpeedingsSubtitle,
          economySpeedingsTitle, economySubtitle, historyRideEconomy, insurance, insuranceButton,
          insuranceDelimiter, insuranceIcon, insurancePromoCode, insuranceSubtitle, insuranceTitle,
          insuranceTitle2, license, licenseIcon, licenseMore, licenseSubtitle, licenseTitle, like,
          likeButton, likeDelimiter, likeIcon, likeTitle, referral, referralActivate,
          referralBonusIcon, referralBonusTitle, referralDelimiter, referralFriendsNumber,
          referralFriendsUnits, referralIcon, referralMore, referralShareText, referralSubtitle,
          ride, rideBonusSubtitle, rideDays, rideDaysUnits, rideDelimiter, rideDistanceIcon,
          rideDistanceSubtitle, rideDistanceTitle, rideHours, rideHoursUnits, rideIcon, rideMinutes,
          rideMinutesUnits, rideSpeedIcon, rideSpeedSubtitle, rideSpeedTitle, rideSubtitle,
          rootScroll, shareBlock, shareButton, shareCode, shareCodeCopyHint, shareText,
          statisticsPeriod, triangle);
    }
    // Turns the numeric id into its full resource name in package:type/entry form, so the message
    // reads like Missing required view with ID: <package>:id/triangle rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of bind and of both inflate overloads are not forced to
    // handle it. A layout missing a required view fails at runtime when the binding is first
    // created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
