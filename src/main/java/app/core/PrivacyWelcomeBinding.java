/*
 * Binds the activity_privacy_welcome layout: two article text views, a consent CheckBox and a
 * continue Button under a LinearLayout root. inflate builds the layout and hands its root to bind.
 * bind finds the four children in the order articleOne, articleTwo, consentCheckBox,
 * continueButton and throws NullPointerException with the resource name of the first absent one.
 * The binding only holds references and sets no listeners or state.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

/**
 * Holds typed references to the children of the activity_privacy_welcome layout.
 */
public final class PrivacyWelcomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView articleOne;

  @NonNull
  public final TextView articleTwo;

  @NonNull
  public final CheckBox consentCheckBox;

  @NonNull
  public final Button continueButton;

  /**
   * Private: bind is the only place instances are made, after all four lookups succeed.
   */
  private PrivacyWelcomeBinding(@NonNull LinearLayout rootView, @NonNull TextView articleOne, @NonNull TextView articleTwo, @NonNull CheckBox consentCheckBox, @NonNull Button continueButton) {
    this.rootView = rootView;
    this.articleOne = articleOne;
    this.articleTwo = articleTwo;
    this.consentCheckBox = consentCheckBox;
    this.continueButton = continueButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attach false, the view is returned detached, and its layout_
    // attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_privacy_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyWelcomeBinding bind(@NonNull View rootView) {
    int id;
    // If a lookup fails, break leaves this block with id still set to that view's id, which the
    // error path below turns into a name.
    missingId: {
      id = R.id.articleOne;
      TextView articleOne = ViewBindings.findChildViewById(rootView, id);
      if (articleOne == null) {
        break missingId;
      }
      id = R.id.articleTwo;
      TextView articleTwo = ViewBindings.findChildViewById(rootView, id);
      if (articleTwo == null) {
        break missingId;
      }
      id = R.id.consentCheckBox;
      CheckBox consentCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (consentCheckBox == null) {
        break missingId;
      }
      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }
      // Throws ClassCastException here if the layout's root is not a LinearLayout.
      return new PrivacyWelcomeBinding((LinearLayout) rootView, articleOne, articleTwo, consentCheckBox, continueButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
