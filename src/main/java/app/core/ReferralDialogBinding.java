/*
 * Binds the referral_dialog layout: a header view and a premium-end view kept as plain Views, four
 * text views and three buttons under a LinearLayout root. The only inflate inflates without
 * attaching, adds the root to parent if asked and passes it to bind. bind looks the nine ids up in
 * a loop and throws on the first absent one. It then builds the binding from the array by
 * position.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

/** View binding for referral_dialog, the referral update dialog (ReferralUpdateDialog). */
public final class ReferralDialogBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final View headerView;
  @NonNull public final View premiumEndView;
  @NonNull public final TextView counterText;
  @NonNull public final TextView counterUnitText;
  @NonNull public final TextView titleText;
  @NonNull public final TextView messageText;
  @NonNull public final Button primaryButton;
  @NonNull public final Button secondaryButton;
  @NonNull public final Button tertiaryButton;

  private ReferralDialogBinding(@NonNull LinearLayout rootView, @NonNull View headerView,
      @NonNull View premiumEndView, @NonNull TextView counterText, @NonNull TextView counterUnitText,
      @NonNull TextView titleText, @NonNull TextView messageText, @NonNull Button primaryButton,
      @NonNull Button secondaryButton, @NonNull Button tertiaryButton) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.premiumEndView = premiumEndView;
    this.counterText = counterText;
    this.counterUnitText = counterUnitText;
    this.titleText = titleText;
    this.messageText = messageText;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.tertiaryButton = tertiaryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReferralDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.referral_dialog, parent, false);
    // attachToParent true needs a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReferralDialogBinding bind(@NonNull View rootView) {
    // The constructor call below reads slots 0 to 8 by position, so an id added or moved in this
    // array must be moved in that call too.
    int[] ids = {R.id.headerView, R.id.premiumEndView, R.id.counterText, R.id.counterUnitText,
        R.id.titleText, R.id.messageText, R.id.primaryButton, R.id.secondaryButton, R.id.tertiaryButton};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        // Stops at the first missing id, and the ids after it are not looked up.
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    // headerView and premiumEndView stay plain Views and the other seven are cast, so a view of
    // another type under one of those ids throws ClassCastException, as does a root that is not a
    // LinearLayout.
    return new ReferralDialogBinding((LinearLayout) rootView, views[0], views[1],
        (TextView) views[2], (TextView) views[3], (TextView) views[4], (TextView) views[5],
        (Button) views[6], (Button) views[7], (Button) views[8]);
  }
}
