/*
 * Holds typed references to the views of the activity_premium_status_update layout, so callers
 * reach them without their own lookups. The inflate methods build the view tree and pass its root
 * to bind. bind finds each required child by id and returns a binding only when all fourteen are
 * present; otherwise it throws, naming the view that is missing. getRoot returns the LinearLayout
 * that was bound, and all fields are final.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

/** View binding for activity_premium_status_update, the referral premium status screen. */
public final class ActivityPremiumStatusUpdateBinding implements ViewBinding {
  /**
   * This is the layout root, and the cast in bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final View colorBar;

  @NonNull
  public final TextView daysLabel;

  @NonNull
  public final TextView daysNumber;

  @NonNull
  public final TextView pointAverageSpeedCameras;

  @NonNull
  public final TextView pointBackground;

  @NonNull
  public final TextView pointUpdate;

  @NonNull
  public final TextView pointVideo;

  @NonNull
  public final TextView pointVoice;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button referralButton;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final TextView statusText;

  /**
   * The constructor is private, so bind is the only way to build one, and every field has already
   * been checked for null.
   */
  private ActivityPremiumStatusUpdateBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull View colorBar, @NonNull TextView daysLabel, @NonNull TextView daysNumber, @NonNull TextView pointAverageSpeedCameras, @NonNull TextView pointBackground, @NonNull TextView pointUpdate, @NonNull TextView pointVideo, @NonNull TextView pointVoice, @NonNull Button primaryButton, @NonNull Button referralButton, @NonNull Button secondaryButton, @NonNull ImageView statusImage, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.colorBar = colorBar;
    this.daysLabel = daysLabel;
    this.daysNumber = daysNumber;
    this.pointAverageSpeedCameras = pointAverageSpeedCameras;
    this.pointBackground = pointBackground;
    this.pointUpdate = pointUpdate;
    this.pointVideo = pointVideo;
    this.pointVoice = pointVoice;
    this.primaryButton = primaryButton;
    this.referralButton = referralButton;
    this.secondaryButton = secondaryButton;
    this.statusImage = statusImage;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not applied, because the inflater has no
   * parent to build layout params from.
   */
  @NonNull
  public static ActivityPremiumStatusUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPremiumStatusUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching. With true the inflater would return the parent
    // instead of the new root, and bind would search the wrong view. The parent still supplies the
    // layout params.
    View root = inflater.inflate(R.layout.activity_premium_status_update, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPremiumStatusUpdateBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break it still names the view that was not
    // found.
    int id;
    // A break here skips the return and falls through to the throw below. Lookups run in field
    // order and stop at the first one that fails.
    missingId: {
      id = R.id.closeButton;
      // findChildViewById searches the views below rootView, at any depth, but not rootView
      // itself.
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.colorBar;
      View colorBar = ViewBindings.findChildViewById(rootView, id);
      if (colorBar == null) {
        break missingId;
      }
      id = R.id.daysLabel;
      TextView daysLabel = ViewBindings.findChildViewById(rootView, id);
      if (daysLabel == null) {
        break missingId;
      }
      id = R.id.daysNumber;
      TextView daysNumber = ViewBindings.findChildViewById(rootView, id);
      if (daysNumber == null) {
        break missingId;
      }
      id = R.id.pointAverageSpeedCameras;
      TextView pointAverageSpeedCameras = ViewBindings.findChildViewById(rootView, id);
      if (pointAverageSpeedCameras == null) {
        break missingId;
      }
      id = R.id.pointBackground;
      TextView pointBackground = ViewBindings.findChildViewById(rootView, id);
      if (pointBackground == null) {
        break missingId;
      }
      id = R.id.pointUpdate;
      TextView pointUpdate = ViewBindings.findChildViewById(rootView, id);
      if (pointUpdate == null) {
        break missingId;
      }
      id = R.id.pointVideo;
      TextView pointVideo = ViewBindings.findChildViewById(rootView, id);
      if (pointVideo == null) {
        break missingId;
      }
      id = R.id.pointVoice;
      TextView pointVoice = ViewBindings.findChildViewById(rootView, id);
      if (pointVoice == null) {
        break missingId;
      }
      id = R.id.primaryButton;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }
      id = R.id.referralButton;
      Button referralButton = ViewBindings.findChildViewById(rootView, id);
      if (referralButton == null) {
        break missingId;
      }
      id = R.id.secondaryButton;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }
      id = R.id.statusImage;
      ImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }
      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }
      // All fourteen views were found. The cast throws ClassCastException if the layout root is
      // not a LinearLayout.
      return new ActivityPremiumStatusUpdateBinding((LinearLayout) rootView, closeButton, colorBar, daysLabel, daysNumber, pointAverageSpeedCameras, pointBackground, pointUpdate, pointVideo, pointVoice, primaryButton, referralButton, secondaryButton, statusImage, statusText);
    }
    // Example: if daysLabel is absent, id still holds R.id.daysLabel here, and the message ends
    // with its full resource name, in the form package:id/daysLabel. The nine views after it are
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
