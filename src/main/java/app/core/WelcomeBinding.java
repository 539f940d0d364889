/*
 * Gives typed access to the five children of activity_welcome (the policy checkbox and its text,
 * the start button, title and subtitle) under a ConstraintLayout root. inflate builds the view
 * tree and bind resolves each child; the binding exists only when all five are found, otherwise a
 * NullPointerException names the first missing id.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

/**
 * Holds typed references to the children of the activity_welcome layout.
 */
public final class WelcomeBinding implements ViewBinding {
  /**
   * Private, so the root is reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox policyCheck;

  @NonNull
  public final TextView policyText;

  @NonNull
  public final Button startButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private WelcomeBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox policyCheck,
      @NonNull TextView policyText, @NonNull Button startButton, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.policyCheck = policyCheck;
    this.policyText = policyText;
    this.startButton = startButton;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters from the XML are not resolved against any
    // container until the caller adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attach false and added afterwards, so the binding's root is the layout itself;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked in the order policyCheck, policyText, startButton, subtitle, title. id
    // is set before each lookup, so a break leaves it at the first missing one, whose resource
    // name goes into the exception thrown after the block.
    missingId: {
      id = R.id.policyCheck;
      CheckBox policyCheck = ViewBindings.findChildViewById(rootView, id);
      if (policyCheck == null) {
        break missingId;
      }

      id = R.id.policyText;
      TextView policyText = ViewBindings.findChildViewById(rootView, id);
      if (policyText == null) {
        break missingId;
      }

      id = R.id.startButton;
      Button startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new WelcomeBinding((ConstraintLayout) rootView, policyCheck, policyText, startButton,
          subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
