/*
 * Binds the referral terms layout to twelve typed fields. inflate builds the view tree from
 * R.layout.referral_info and hands its root to bind. bind looks up each required child by id in a
 * fixed order and builds the binding only when all are found. The first missing child ends the
 * lookup with a NullPointerException naming its resource, and a root that is not a LinearLayout
 * fails the final cast.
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

/** View binding for referral_info, the referral terms screen (ReferralInfoActivity). */
public final class ReferralInfoBinding implements ViewBinding {
  /**
   * The view the layout was inflated or bound from; getRoot returns it, typed as LinearLayout
   * because bind casts the root to that type.
   */
  @NonNull private final LinearLayout rootView;
  /**
   * Each public field is one child that bind found under its own id (my_toolbar for this one).
   * None is null once constructed, because bind throws before reaching the constructor.
   */
  @NonNull public final androidx.appcompat.widget.Toolbar myToolbar;
  @NonNull public final TextView referralCode;
  @NonNull public final TextView infoPoint1;
  @NonNull public final TextView premiumHeader;
  @NonNull public final ImageView premiumPoint1Icon;
  @NonNull public final TextView premiumPoint1;
  @NonNull public final ImageView premiumPoint2Icon;
  @NonNull public final TextView premiumPoint2;
  @NonNull public final ImageView premiumPoint3Icon;
  @NonNull public final TextView premiumPoint3;
  @NonNull public final TextView shareDescription;
  @NonNull public final Button share;

  /**
   * Only bind calls this, and only after every lookup has succeeded.
   */
  private ReferralInfoBinding(@NonNull LinearLayout rootView, @NonNull androidx.appcompat.widget.Toolbar myToolbar, @NonNull TextView referralCode, @NonNull TextView infoPoint1, @NonNull TextView premiumHeader, @NonNull ImageView premiumPoint1Icon, @NonNull TextView premiumPoint1, @NonNull ImageView premiumPoint2Icon, @NonNull TextView premiumPoint2, @NonNull ImageView premiumPoint3Icon, @NonNull TextView premiumPoint3, @NonNull TextView shareDescription, @NonNull Button share) {
    this.rootView = rootView;
    this.myToolbar = myToolbar;
    this.referralCode = referralCode;
    this.infoPoint1 = infoPoint1;
    this.premiumHeader = premiumHeader;
    this.premiumPoint1Icon = premiumPoint1Icon;
    this.premiumPoint1 = premiumPoint1;
    this.premiumPoint2Icon = premiumPoint2Icon;
    this.premiumPoint2 = premiumPoint2;
    this.premiumPoint3Icon = premiumPoint3Icon;
    this.premiumPoint3 = premiumPoint3;
    this.shareDescription = shareDescription;
    this.share = share;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReferralInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so attributes
    // such as layout_width on the root are dropped and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReferralInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because with true inflate returns the parent
    // rather than the layout's own root, and bind needs that root. Passing the parent still gives
    // the root layout params of the parent's type.
    View root = inflater.inflate(R.layout.referral_info, parent, false);
    // A true flag requires a non-null parent; with a null parent this addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReferralInfoBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out of it and skips the return. Control then
    // reaches the throw with id still holding the id that was not found.
    missingId: {
      id = R.id.my_toolbar;
      // findChildViewById searches the root's children and their subtrees, not the root itself.
      // Because the lookups run in this order, when several views are missing only the first in
      // this order is reported.
      androidx.appcompat.widget.Toolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myToolbar == null) {
        break missingId;
      }
      id = R.id.referralCode;
      TextView referralCode = ViewBindings.findChildViewById(rootView, id);
      if (referralCode == null) {
        break missingId;
      }
      id = R.id.infoPoint1;
      TextView infoPoint1 = ViewBindings.findChildViewById(rootView, id);
      if (infoPoint1 == null) {
        break missingId;
      }
      id = R.id.premiumHeader;
      TextView premiumHeader = ViewBindings.findChildViewById(rootView, id);
      if (premiumHeader == null) {
        break missingId;
      }
      id = R.id.premiumPoint1Icon;
      ImageView premiumPoint1Icon = ViewBindings.findChildViewById(rootView, id);
      if (premiumPoint1Icon == null) {
        break missingId;
      }
      id = R.id.premiumPoint1;
      TextView premiumPoint1 = ViewBindings.findChildViewById(rootView, id);
      if (premiumPoint1 == null) {
        break missingId;
      }
      id = R.id.premiumPoint2Icon;
      ImageView premiumPoint2Icon = ViewBindings.findChildViewById(rootView, id);
      if (premiumPoint2Icon == null) {
        break missingId;
      }
      id = R.id.premiumPoint2;
      TextView premiumPoint2 = ViewBindings.findChildViewById(rootView, id);
      if (premiumPoint2 == null) {
        break missingId;
      }
      id = R.id.premiumPoint3Icon;
      ImageView premiumPoint3Icon = ViewBindings.findChildViewById(rootView, id);
      if (premiumPoint3Icon == null) {
        break missingId;
      }
      id = R.id.premiumPoint3;
      TextView premiumPoint3 = ViewBindings.findChildViewById(rootView, id);
      if (premiumPoint3 == null) {
        break missingId;
      }
      id = R.id.shareDescription;
      TextView shareDescription = ViewBindings.findChildViewById(rootView, id);
      if (shareDescription == null) {
        break missingId;
      }
      id = R.id.share;
      Button share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }
      // This cast throws ClassCastException if the root is not a LinearLayout, even when all
      // twelve children were found.
      return new ReferralInfoBinding((LinearLayout) rootView, myToolbar, referralCode, infoPoint1, premiumHeader, premiumPoint1Icon, premiumPoint1, premiumPoint2Icon, premiumPoint2, premiumPoint3Icon, premiumPoint3, shareDescription, share);
    }
    // getResourceName turns the numeric id into a name such as "<package>:id/share", so the
    // message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
