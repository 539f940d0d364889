/*
 * Holds the promo code screen's views: the toolbar, the code input, the hint and result texts, and
 * two buttons. inflate creates the tree from the layout and calls bind, which looks the six
 * children up in a fixed order inside a labeled block. On success the block returns the binding
 * directly. Any null lookup breaks out of the block to a single throw that reports the id being
 * looked up at that moment.
 */
package ray.radardetector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

/** View binding for referral_activate, the promo code entry screen (ReferralActivateActivity). */
public final class ReferralActivateBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final androidx.appcompat.widget.Toolbar myToolbar;
  @NonNull public final EditText promoCode;
  @NonNull public final TextView hintText;
  @NonNull public final TextView resultText;
  @NonNull public final Button activateButton;
  @NonNull public final Button statusButton;

  private ReferralActivateBinding(@NonNull LinearLayout rootView, @NonNull androidx.appcompat.widget.Toolbar myToolbar, @NonNull EditText promoCode, @NonNull TextView hintText, @NonNull TextView resultText, @NonNull Button activateButton, @NonNull Button statusButton) {
    this.rootView = rootView;
    this.myToolbar = myToolbar;
    this.promoCode = promoCode;
    this.hintText = hintText;
    this.resultText = resultText;
    this.activateButton = activateButton;
    this.statusButton = statusButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReferralActivateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReferralActivateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.referral_activate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReferralActivateBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so the shared throw below can name it; it is reassigned
    // before every find.
    int id;
    // The block can only be left through break, because its last statement returns.
    missingId: {
      id = R.id.my_toolbar;
      androidx.appcompat.widget.Toolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myToolbar == null) {
        break missingId;
      }
      id = R.id.promoCode;
      EditText promoCode = ViewBindings.findChildViewById(rootView, id);
      if (promoCode == null) {
        break missingId;
      }
      id = R.id.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }
      id = R.id.resultText;
      TextView resultText = ViewBindings.findChildViewById(rootView, id);
      if (resultText == null) {
        break missingId;
      }
      id = R.id.activateButton;
      Button activateButton = ViewBindings.findChildViewById(rootView, id);
      if (activateButton == null) {
        break missingId;
      }
      id = R.id.statusButton;
      Button statusButton = ViewBindings.findChildViewById(rootView, id);
      if (statusButton == null) {
        break missingId;
      }
      // Reached only when all six views were found; the root must be a LinearLayout or the cast
      // throws.
      return new ReferralActivateBinding((LinearLayout) rootView, myToolbar, promoCode, hintText, resultText, activateButton, statusButton);
    }
    // Example: if hintText is absent, id was set to R.id.hintText just before its lookup, so the
    // message names hintText and not the earlier toolbar or promoCode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
