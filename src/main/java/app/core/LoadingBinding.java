/*
 * Gives typed access to a loading layout that is already inflated: its LinearLayout root, the
 * title text and the animation image. bind is the only way to build one; it looks up each required
 * child by id and returns a binding only when both are found, otherwise it throws a
 * NullPointerException naming the missing id. OnboardingTrialBinding binds its included loading
 * view through this class.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

/** View binding for loading, the waiting state of the OSAGO request screens. */
public final class LoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout loadingOfferLayout;

  @NonNull
  public final TextView tvLoadingTitle;

  /** The loading animation (the premium screens load a GIF into it). */
  @NonNull
  public final ImageView yandexAuth;

  private LoadingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout loadingOfferLayout,
      @NonNull TextView tvLoadingTitle, @NonNull ImageView yandexAuth) {
    this.rootView = rootView;
    this.loadingOfferLayout = loadingOfferLayout;
    this.tvLoadingTitle = tvLoadingTitle;
    this.yandexAuth = yandexAuth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvLoadingTitle;
      TextView tvLoadingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingTitle == null) {
        break missingId;
      }
      id = R.id.yandexAuth;
      ImageView yandexAuth = ViewBindings.findChildViewById(rootView, id);
      if (yandexAuth == null) {
        break missingId;
      }
      // The root also serves as loadingOfferLayout, so both fields hold the same view; a root of
      // another type fails this cast with ClassCastException.
      LinearLayout loadingOfferLayout = (LinearLayout) rootView;
      return new LoadingBinding((LinearLayout) rootView, loadingOfferLayout, tvLoadingTitle, yandexAuth);
    }
    // id still holds the lookup that failed, e.g. yandexAuth when the title was found but the
    // image was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
