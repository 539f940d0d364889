/*
 * Gives typed access to every child of the activity_referral_status layout through final fields.
 * inflate builds the layout from a LayoutInflater and passes the root to bind. bind looks up each
 * child by resource ID, casts it to its widget type and calls the private constructor once every
 * required view is found. If a required view is missing, bind stops at the first one and throws.
 * header and inviteBlock are the only children allowed to be absent, so those two fields may be
 * null while every other field is non-null after a successful bind.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

public final class ActivityReferralStatusBinding {
  public final ImageView daysIcon;
  public final TextView daysLeft;
  public final TextView daysText;
  /**
   * Null when the bound layout has no header view, because bind does not require it.
   */
  public final RelativeLayout header;
  public final TextView info;
  /**
   * Null when the bound layout has no inviteBlock view; every other view field is guaranteed
   * non-null.
   */
  public final RelativeLayout inviteBlock;
  public final ImageView inviteImage;
  public final TextView inviteText;
  public final TextView inviteTextMore;
  /**
   * The layout's root, which bind casts to LinearLayout; getRoot returns this rather than any
   * child.
   */
  public final LinearLayout rootView;
  public final Toolbar toolbar;
  /**
   * people through people5 are six separate ImageViews bound in ID order, not a list, so adding
   * another means a new field, constructor parameter and lookup.
   */
  public final ImageView people;
  public final ImageView people1;
  public final ImageView people2;
  public final ImageView people3;
  public final ImageView people4;
  public final ImageView people5;
  public final TextView peopleBigSale;
  public final TextView peopleMediumSale;
  public final ConstraintLayout progressBlock;
  public final AppCompatButton saleButton;
  public final LinearLayout shareBlock;
  public final TextView shareButton;
  public final TextView shareCode;
  public final TextView shareCodeCopyHint;
  public final TextView statusText;

  /**
   * Only bind calls this. The argument order must match the long new-expression in bind exactly,
   * since many parameters share a type and a swap would still compile.
   */
  public ActivityReferralStatusBinding(LinearLayout linearLayout, ImageView imageView, TextView textView, TextView textView2, RelativeLayout relativeLayout, TextView textView3, RelativeLayout relativeLayout2, ImageView imageView2, TextView textView4, TextView textView5, Toolbar toolbar, ImageView imageView3, ImageView imageView4, ImageView imageView5, ImageView imageView6, ImageView imageView7, ImageView imageView8, TextView textView6, TextView textView7, ConstraintLayout constraintLayout, AppCompatButton appCompatButton, LinearLayout linearLayout2, TextView textView8, TextView textView9, TextView textView10, TextView textView11) {
    this.rootView = linearLayout;
    this.daysIcon = imageView;
    this.daysLeft = textView;
    this.daysText = textView2;
    this.header = relativeLayout;
    this.info = textView3;
    this.inviteBlock = relativeLayout2;
    this.inviteImage = imageView2;
    this.inviteText = textView4;
    this.inviteTextMore = textView5;
    this.toolbar = toolbar;
    this.people = imageView3;
    this.people1 = imageView4;
    this.people2 = imageView5;
    this.people3 = imageView6;
    this.people4 = imageView7;
    this.people5 = imageView8;
    this.peopleBigSale = textView6;
    this.peopleMediumSale = textView7;
    this.progressBlock = constraintLayout;
    this.saleButton = appCompatButton;
    this.shareBlock = linearLayout2;
    this.shareButton = textView8;
    this.shareCode = textView9;
    this.shareCodeCopyHint = textView10;
    this.statusText = textView11;
  }

  public LinearLayout getRoot() {
    return this.rootView;
  }

  /**
   * Inflates without a parent and without attaching, so the root gets no parent layout params.
   */
  public static ActivityReferralStatusBinding inflate(LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  /**
   * When z is true, viewGroup must be non-null, because the inflated root is added to it by
   * addView; a null parent with z true fails with a NullPointerException.
   */
  public static ActivityReferralStatusBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
    // Inflates with attachToRoot false even when z is true. That way inflate returns the layout's
    // own root rather than the parent, which bind needs, and the parent's layout params still
    // apply before addView.
    View inflate = layoutInflater.inflate(R.layout.activity_referral_status, viewGroup, false);
    if (z) {
      viewGroup.addView(inflate);
    }
    // Binding happens after any addView, so the attached and the returned views are the same
    // instances.
    return bind(inflate);
  }

  /**
   * Each required lookup is nested inside the previous null check. i is set to the ID just before
   * its lookup, so when a check fails, i holds the ID of the first missing required view and the
   * final throw can name it.
   */
  public static ActivityReferralStatusBinding bind(View view) {
    // i starts at daysIcon so a missing first view is reported correctly. For example, if daysIcon
    // is found but daysLeft is not, i is R.id.daysLeft when control falls to the throw.
    int i = R.id.daysIcon;
    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.daysIcon);
    if (imageView != null) {
      i = R.id.daysLeft;
      TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.daysLeft);
      if (textView != null) {
        i = R.id.daysText;
        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.daysText);
        if (textView2 != null) {
          // header and inviteBlock are optional
          RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.header);
          // i is not updated for header, so an absent header never becomes the reported missing
          // ID.
          i = R.id.info;
          TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.info);
          if (textView3 != null) {
            RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.inviteBlock);
            i = R.id.inviteImage;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.inviteImage);
            if (imageView2 != null) {
              i = R.id.inviteText;
              TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.inviteText);
              if (textView4 != null) {
                i = R.id.inviteTextMore;
                TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.inviteTextMore);
                if (textView5 != null) {
                  // The toolbar field is bound from the my_toolbar ID, not an ID named toolbar.
                  i = R.id.my_toolbar;
                  Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.my_toolbar);
                  if (toolbar != null) {
                    i = R.id.people;
                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, R.id.people);
                    if (imageView3 != null) {
                      i = R.id.people1;
                      ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, R.id.people1);
                      if (imageView4 != null) {
                        i = R.id.people2;
                        ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(view, R.id.people2);
                        if (imageView5 != null) {
                          i = R.id.people3;
                          ImageView imageView6 = (ImageView) ViewBindings.findChildViewById(view, R.id.people3);
                          if (imageView6 != null) {
                            i = R.id.people4;
                            ImageView imageView7 = (ImageView) ViewBindings.findChildViewById(view, R.id.people4);
                            if (imageView7 != null) {
                              i = R.id.people5;
                              ImageView imageView8 = (ImageView) ViewBindings.findChildViewById(view, R.id.people5);
                              if (imageView8 != null) {
                                i = R.id.peopleBigSale;
                                TextView textView6 = (TextView) ViewBindings.findChildViewById(view, R.id.peopleBigSale);
                                if (textView6 != null) {
                                  i = R.id.peopleMediumSale;
                                  TextView textView7 = (TextView) ViewBindings.findChildViewById(view, R.id.peopleMediumSale);
                                  if (textView7 != null) {
                                    i = R.id.progressBlock;
                                    ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.progressBlock);
                                    if (constraintLayout != null) {
                                      i = R.id.saleButton;
                                      AppCompatButton appCompatButton = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.saleButton);
                                      if (appCompatButton != null) {
                                        i = R.id.shareBlock;
                                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.shareBlock);
                                        if (linearLayout != null) {
                                          i = R.id.shareButton;
                                          TextView textView8 = (TextView) ViewBindings.findChildViewById(view, R.id.shareButton);
                                          if (textView8 != null) {
                                            i = R.id.shareCode;
                                            TextView textView9 = (TextView) ViewBindings.findChildViewById(view, R.id.shareCode);
                                            if (textView9 != null) {
                                              i = R.id.shareCodeCopyHint;
                                              TextView textView10 = (TextView) ViewBindings.findChildViewById(view, R.id.shareCodeCopyHint);
                                              if (textView10 != null) {
                                                i = R.id.statusText;
                                                TextView textView11 = (TextView) ViewBindings.findChildViewById(view, R.id.statusText);
                                                if (textView11 != null) {
                                                  // view itself must be a LinearLayout, or this cast
                                                  // throws ClassCastException even after every child
                                                  // was found.
                                                  return new ActivityReferralStatusBinding((LinearLayout) view, imageView, textView, textView2, relativeLayout, textView3, relativeLayout2, imageView2, textView4, textView5, toolbar, imageView3, imageView4, imageView5, imageView6, imageView7, imageView8, textView6, textView7, constraintLayout, appCompatButton, linearLayout, textView8, textView9, textView10, textView11);
                                                }
                                              }
                                            }
                                          }
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only when some required lookup returned null. getResourceName turns i into its full
    // resource name, so the message reads like "Missing required view with ID: " followed by that
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
  }
}
