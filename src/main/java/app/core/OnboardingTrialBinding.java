/*
 * Inflates or wraps the trial onboarding screen and gives typed access to its buy and skip
 * buttons, price text, scroll view and nested loading block. Both inflate overloads end in bind,
 * which checks each required child in a fixed order and throws naming the first missing id. The
 * loading child is bound through LoadingBinding.bind, so a child missing inside it makes that call
 * throw with the inner layout's id.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

/**
 * Holds typed references to the children of the activity_onboarding_trial layout.
 */
public final class OnboardingTrialBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buyButton;

  @NonNull
  public final LoadingBinding loading;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView skipButton;

  private OnboardingTrialBinding(@NonNull FrameLayout rootView, @NonNull Button buyButton,
      @NonNull LoadingBinding loading, @NonNull TextView priceText, @NonNull ScrollView scrollView,
      @NonNull TextView skipButton) {
    this.rootView = rootView;
    this.buyButton = buyButton;
    this.loading = loading;
    this.priceText = priceText;
    this.scrollView = scrollView;
    this.skipButton = skipButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingTrialBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingTrialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view by hand means the returned view is always
    // the layout root, which bind needs; passing parent still lets its layout params apply.
    View root = inflater.inflate(R.layout.activity_onboarding_trial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingTrialBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buyButton;
      Button buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }
      id = R.id.loading;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      // Binding the included view here means its own children are checked before the remaining ids
      // of this layout.
      LoadingBinding loading = LoadingBinding.bind(loadingView);
      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }
      id = R.id.skipButton;
      TextView skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }
      // The root is cast to FrameLayout; a root of another type throws ClassCastException.
      return new OnboardingTrialBinding((FrameLayout) rootView, buyButton, loading, priceText,
          scrollView, skipButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
