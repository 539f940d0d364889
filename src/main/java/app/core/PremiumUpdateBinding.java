/*
 * Gives typed access to the five children of the premium_update layout and to its LinearLayout
 * root. inflate builds the layout without attaching it and then, if asked, adds it to parent
 * itself, so the returned root is the layout's own. bind checks button, check, icon, infoText and
 * statusText in that order and throws NullPointerException with the resource name of the first
 * absent one.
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

/**
 * Views of the premium_update layout (the radar base update dialog of PremiumUpdateActivity).
 */
public final class PremiumUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageView check;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView statusText;

  /**
   * Private: only bind constructs it, after every lookup has succeeded.
   */
  private PremiumUpdateBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull ImageView check, @NonNull ImageView icon, @NonNull TextView infoText,
      @NonNull TextView statusText) {
    this.rootView = rootView;
    this.button = button;
    this.check = check;
    this.icon = icon;
    this.infoText = infoText;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so LayoutInflater does not apply the root's layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.premium_update, parent, false);
    // A true flag with a null parent fails on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumUpdateBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block without a return means id holds the id of the missing view.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }
      id = R.id.check;
      ImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }
      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }
      // The root is cast without a check; a layout whose root is not a LinearLayout throws
      // ClassCastException here.
      return new PremiumUpdateBinding((LinearLayout) rootView, button, check, icon, infoText,
          statusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
