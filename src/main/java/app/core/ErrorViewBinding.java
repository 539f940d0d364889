/*
 * Binds the views of the error_view layout: a reload button, a problem image, and title and
 * description texts. It has no inflate method and a private constructor, so bind on an already
 * inflated root is the only way to get an instance. bind looks the views up in order and throws
 * naming the first one missing.
 */
package app.core;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

/** View binding for error_view, the error state of the OSAGO request screens. */
public final class ErrorViewBinding implements ViewBinding {
  /**
   * Private, so the root is reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnReload;

  @NonNull
  public final ImageView ivProblem;

  @NonNull
  public final TextView tvErrorDesc;

  @NonNull
  public final TextView tvErrorTitle;

  private ErrorViewBinding(@NonNull LinearLayout rootView, @NonNull Button btnReload,
      @NonNull ImageView ivProblem, @NonNull TextView tvErrorDesc, @NonNull TextView tvErrorTitle) {
    this.rootView = rootView;
    this.btnReload = btnReload;
    this.ivProblem = ivProblem;
    this.tvErrorDesc = tvErrorDesc;
    this.tvErrorTitle = tvErrorTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorViewBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the missing view; with tvErrorDesc
    // absent, the message names tvErrorDesc even if tvErrorTitle is absent too.
    int id;
    missingId: {
      id = R.id.btnReload;
      Button btnReload = ViewBindings.findChildViewById(rootView, id);
      if (btnReload == null) {
        break missingId;
      }
      id = R.id.ivProblem;
      ImageView ivProblem = ViewBindings.findChildViewById(rootView, id);
      if (ivProblem == null) {
        break missingId;
      }
      id = R.id.tvErrorDesc;
      TextView tvErrorDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorDesc == null) {
        break missingId;
      }
      id = R.id.tvErrorTitle;
      TextView tvErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTitle == null) {
        break missingId;
      }
      return new ErrorViewBinding((LinearLayout) rootView, btnReload, ivProblem, tvErrorDesc, tvErrorTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
