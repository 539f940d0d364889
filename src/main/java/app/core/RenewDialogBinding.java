/*
 * Binds the renewal dialog layout to eight typed fields. inflate creates the view tree from
 * R.layout.renew_dialog and passes its root to bind. bind finds every required child by id in a
 * fixed order and returns a binding only when all of them are present. A missing child ends the
 * search with a NullPointerException naming that resource, and a root that is not a LinearLayout
 * fails the final cast.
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

/** View binding for renew_dialog, the subscription renewal dialog. */
public final class RenewDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final TextView counterDays;

  @NonNull
  public final TextView counterDaysTitle;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView money;

  @NonNull
  public final Button renew;

  /**
   * A container rather than a text or button. bind fetches it with the same generic lookup, so the
   * layout element must be a LinearLayout or the typed assignment fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout renewDaysContainer;

  @NonNull
  public final Button share;

  /**
   * Private: instances come only from bind, after every child has been found.
   */
  private RenewDialogBinding(@NonNull LinearLayout rootView, @NonNull Button cancel, @NonNull TextView counterDays, @NonNull TextView counterDaysTitle, @NonNull TextView message, @NonNull TextView money, @NonNull Button renew, @NonNull LinearLayout renewDaysContainer, @NonNull Button share) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.counterDays = counterDays;
    this.counterDaysTitle = counterDaysTitle;
    this.message = message;
    this.money = money;
    this.renew = renew;
    this.renewDaysContainer = renewDaysContainer;
    this.share = share;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RenewDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RenewDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because with true inflate would return the parent instead of the
    // dialog's root. Attaching is done by hand below, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.renew_dialog, parent, false);
    // With a true flag the parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RenewDialogBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block past the return, leaving id set to the view that
    // was not found, for the message below.
    missingId: {
      id = R.id.cancel;
      // Lookups search beneath the root in this order, so the first missing id in this sequence is
      // the one reported.
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }
      id = R.id.counterDays;
      TextView counterDays = ViewBindings.findChildViewById(rootView, id);
      if (counterDays == null) {
        break missingId;
      }
      id = R.id.counterDaysTitle;
      TextView counterDaysTitle = ViewBindings.findChildViewById(rootView, id);
      if (counterDaysTitle == null) {
        break missingId;
      }
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }
      id = R.id.money;
      TextView money = ViewBindings.findChildViewById(rootView, id);
      if (money == null) {
        break missingId;
      }
      id = R.id.renew;
      Button renew = ViewBindings.findChildViewById(rootView, id);
      if (renew == null) {
        break missingId;
      }
      id = R.id.renewDaysContainer;
      LinearLayout renewDaysContainer = ViewBindings.findChildViewById(rootView, id);
      if (renewDaysContainer == null) {
        break missingId;
      }
      id = R.id.share;
      Button share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }
      // ClassCastException here if the dialog's root element is not a LinearLayout.
      return new RenewDialogBinding((LinearLayout) rootView, cancel, counterDays, counterDaysTitle, message, money, renew, renewDaysContainer, share);
    }
    // The numeric id becomes its resource name, such as "<package>:id/renew", for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
