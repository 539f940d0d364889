/*
 * Binds the activity_privacy_settings layout: a LinearLayout root holding the
 * enablePersonalizedEvents SubtitledCheckBox and the policyButton and termsButton text views.
 * inflate creates the layout and forwards its root to bind. bind checks the three ids in that
 * order and throws NullPointerException with the resource name of the first one missing. Otherwise
 * it returns a binding whose final fields never change.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ray.smartdriver.settings.gui.controls.SubtitledCheckBox;

import ray.radardetector.R;

/**
 * Holds typed references to the children of the activity_privacy_settings layout.
 */
public final class PrivacySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A SubtitledCheckBox from the settings controls package; the generic lookup in bind is cast at
   * the assignment, so a view of another type under this id fails with ClassCastException there.
   */
  @NonNull
  public final SubtitledCheckBox enablePersonalizedEvents;

  @NonNull
  public final TextView policyButton;

  @NonNull
  public final TextView termsButton;

  private PrivacySettingsBinding(@NonNull LinearLayout rootView, @NonNull SubtitledCheckBox enablePersonalizedEvents, @NonNull TextView policyButton, @NonNull TextView termsButton) {
    this.rootView = rootView;
    this.enablePersonalizedEvents = enablePersonalizedEvents;
    this.policyButton = policyButton;
    this.termsButton = termsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater leaves the root's layout_ attributes unapplied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so it returns the root itself; attaching, when asked, happens
    // through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_privacy_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacySettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.enablePersonalizedEvents;
      SubtitledCheckBox enablePersonalizedEvents = ViewBindings.findChildViewById(rootView, id);
      if (enablePersonalizedEvents == null) {
        break missingId;
      }
      id = R.id.policyButton;
      TextView policyButton = ViewBindings.findChildViewById(rootView, id);
      if (policyButton == null) {
        break missingId;
      }
      id = R.id.termsButton;
      TextView termsButton = ViewBindings.findChildViewById(rootView, id);
      if (termsButton == null) {
        break missingId;
      }
      return new PrivacySettingsBinding((LinearLayout) rootView, enablePersonalizedEvents, policyButton, termsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
