/*
 * Gives typed access to the views of the premium_feature layout. inflate builds the layout and
 * hands its root to bind; bind can also take a root inflated elsewhere. bind looks up twenty-three
 * children by id in a fixed order and stops at the first absent one, throwing NullPointerException
 * with that view's resource name. The loading child is not kept as a View but wrapped by
 * LoadingBinding.bind. Every public field is final and set once by the private constructor, so a
 * binding always refers to the views it was built from.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

/** View binding for premium_feature, the upsell screen of one premium feature. */
public final class PremiumFeatureBinding implements ViewBinding {
  /**
   * Not looked up by id: bind receives it and casts it, and getRoot is the only way to reach it
   * from outside.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * The lifetime offer's container. Its three labels follow, and the month and year offers below
   * follow the same container-plus-labels pattern, with a subscription label in place of the type
   * label.
   */
  @NonNull
  public final ConstraintLayout buyLifetime;

  @NonNull
  public final TextView buyLifetimeOldPrice;

  @NonNull
  public final TextView buyLifetimePrice;

  @NonNull
  public final TextView buyLifetimeType;

  @NonNull
  public final ConstraintLayout buyMonth;

  @NonNull
  public final TextView buyMonthOldPrice;

  @NonNull
  public final TextView buyMonthPrice;

  @NonNull
  public final TextView buyMonthSubscription;

  /**
   * Unlike the three paid offers, the trial container has no label fields of its own in this
   * binding.
   */
  @NonNull
  public final ConstraintLayout buyTrial;

  @NonNull
  public final ConstraintLayout buyYear;

  @NonNull
  public final TextView buyYearOldPrice;

  @NonNull
  public final TextView buyYearPrice;

  @NonNull
  public final TextView buyYearSubscription;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView image;

  /**
   * A nested binding built from the view with id loading, not that View itself.
   */
  @NonNull
  public final LoadingBinding loading;

  @NonNull
  public final TextView moreAutoRenew;

  @NonNull
  public final TextView moreTrialEnd;

  @NonNull
  public final TextView orText;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; the parameters
   * follow the order of the lookups.
   */
  private PremiumFeatureBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView backButton,
      @NonNull ConstraintLayout buyLifetime,
      @NonNull TextView buyLifetimeOldPrice,
      @NonNull TextView buyLifetimePrice,
      @NonNull TextView buyLifetimeType,
      @NonNull ConstraintLayout buyMonth,
      @NonNull TextView buyMonthOldPrice,
      @NonNull TextView buyMonthPrice,
      @NonNull TextView buyMonthSubscription,
      @NonNull ConstraintLayout buyTrial,
      @NonNull ConstraintLayout buyYear,
      @NonNull TextView buyYearOldPrice,
      @NonNull TextView buyYearPrice,
      @NonNull TextView buyYearSubscription,
      @NonNull ImageView closeButton,
      @NonNull ConstraintLayout content,
      @NonNull ImageView image,
      @NonNull LoadingBinding loading,
      @NonNull TextView moreAutoRenew,
      @NonNull TextView moreTrialEnd,
      @NonNull TextView orText,
      @NonNull ScrollView scrollView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.buyLifetime = buyLifetime;
    this.buyLifetimeOldPrice = buyLifetimeOldPrice;
    this.buyLifetimePrice = buyLifetimePrice;
    this.buyLifetimeType = buyLifetimeType;
    this.buyMonth = buyMonth;
    this.buyMonthOldPrice = buyMonthOldPrice;
    this.buyMonthPrice = buyMonthPrice;
    this.buyMonthSubscription = buyMonthSubscription;
    this.buyTrial = buyTrial;
    this.buyYear = buyYear;
    this.buyYearOldPrice = buyYearOldPrice;
    this.buyYearPrice = buyYearPrice;
    this.buyYearSubscription = buyYearSubscription;
    this.closeButton = closeButton;
    this.content = content;
    this.image = image;
    this.loading = loading;
    this.moreAutoRenew = moreAutoRenew;
    this.moreTrialEnd = moreTrialEnd;
    this.orText = orText;
    this.scrollView = scrollView;
    this.title = title;
  }

  /**
   * Narrows ViewBinding's View return type to FrameLayout, the type bind cast the root to.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater does not apply the root's layout_ attributes; use the
   * three-argument form when the root's size matters.
   */
  @NonNull
  public static PremiumFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes LayoutInflater return the layout's own root rather
    // than parent, which bind needs; parent still supplies LayoutParams, and the explicit addView
    // does the attaching.
    View root = inflater.inflate(R.layout.premium_feature, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumFeatureBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when a break leaves the block it still holds the id of the view
    // that was not found.
    int id;
    // Labelled block: a failed lookup is the only way to reach the error path below, because
    // success returns from inside the block.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      id = R.id.buyLifetime;
      ConstraintLayout buyLifetime = ViewBindings.findChildViewById(rootView, id);
      if (buyLifetime == null) {
        break missingId;
      }
      id = R.id.buyLifetimeOldPrice;
      TextView buyLifetimeOldPrice = ViewBindings.findChildViewById(rootView, id);
      if (buyLifetimeOldPrice == null) {
        break missingId;
      }
      id = R.id.buyLifetimePrice;
      TextView buyLifetimePrice = ViewBindings.findChildViewById(rootView, id);
      if (buyLifetimePrice == null) {
        break missingId;
      }
      id = R.id.buyLifetimeType;
      TextView buyLifetimeType = ViewBindings.findChildViewById(rootView, id);
      if (buyLifetimeType == null) {
        break missingId;
      }
      id = R.id.buyMonth;
      ConstraintLayout buyMonth = ViewBindings.findChildViewById(rootView, id);
      if (buyMonth == null) {
        break missingId;
      }
      id = R.id.buyMonthOldPrice;
      TextView buyMonthOldPrice = ViewBindings.findChildViewById(rootView, id);
      if (buyMonthOldPrice == null) {
        break missingId;
      }
      id = R.id.buyMonthPrice;
      TextView buyMonthPrice = ViewBindings.findChildViewById(rootView, id);
      if (buyMonthPrice == null) {
        break missingId;
      }
      id = R.id.buyMonthSubscription;
      TextView buyMonthSubscription = ViewBindings.findChildViewById(rootView, id);
      if (buyMonthSubscription == null) {
        break missingId;
      }
      id = R.id.buyTrial;
      ConstraintLayout buyTrial = ViewBindings.findChildViewById(rootView, id);
      if (buyTrial == null) {
        break missingId;
      }
      id = R.id.buyYear;
      ConstraintLayout buyYear = ViewBindings.findChildViewById(rootView, id);
      if (buyYear == null) {
        break missingId;
      }
      id = R.id.buyYearOldPrice;
      TextView buyYearOldPrice = ViewBindings.findChildViewById(rootView, id);
      if (buyYearOldPrice == null) {
        break missingId;
      }
      id = R.id.buyYearPrice;
      TextView buyYearPrice = ViewBindings.findChildViewById(rootView, id);
      if (buyYearPrice == null) {
        break missingId;
      }
      id = R.id.buyYearSubscription;
      TextView buyYearSubscription = ViewBindings.findChildViewById(rootView, id);
      if (buyYearSubscription == null) {
        break missingId;
      }
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }
      id = R.id.loading;
      // Found as a plain View because LoadingBinding.bind binds it separately right after the null
      // check; an exception from that call is not caught here.
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      LoadingBinding loading = LoadingBinding.bind(loadingView);
      // Lookups resume after the nested bind, still in the constructor's parameter order.
      id = R.id.moreAutoRenew;
      TextView moreAutoRenew = ViewBindings.findChildViewById(rootView, id);
      if (moreAutoRenew == null) {
        break missingId;
      }
      id = R.id.moreTrialEnd;
      TextView moreTrialEnd = ViewBindings.findChildViewById(rootView, id);
      if (moreTrialEnd == null) {
        break missingId;
      }
      id = R.id.orText;
      TextView orText = ViewBindings.findChildViewById(rootView, id);
      if (orText == null) {
        break missingId;
      }
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the layout's root is not a FrameLayout, even after
      // all 23 lookups have succeeded.
      return new PremiumFeatureBinding((FrameLayout) rootView, backButton, buyLifetime, buyLifetimeOldPrice, buyLifetimePrice, buyLifetimeType, buyMonth, buyMonthOldPrice, buyMonthPrice, buyMonthSubscription, buyTrial, buyYear, buyYearOldPrice, buyYearPrice, buyYearSubscription, closeButton, content, image, loading, moreAutoRenew, moreTrialEnd, orText, scrollView, title);
    }
    // getResourceName turns the numeric id into its full resource name for the message, so a
    // missing title view is reported by the name of R.id.title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
