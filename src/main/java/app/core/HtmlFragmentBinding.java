/*
 * Finds the toolbar, title and web view of the html_fragment layout, plus an optional progress
 * bar, and keeps them with the LinearLayout root as typed fields. Both inflate overloads end in
 * bind. bind checks the three required views in turn inside a labelled block and throws naming the
 * first one missing. The progress bar is looked up but never checked, so a layout without it still
 * binds and the field is null; callers must test it before use.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

/**
 * Holds typed references to the children of the html_fragment layout.
 */
public final class HtmlFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @Nullable
  public final ProgressBar progress;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webView;

  /**
   * Private because only bind calls it, with progress possibly null and every other view non-null.
   */
  private HtmlFragmentBinding(@NonNull LinearLayout rootView, @Nullable ProgressBar progress, @NonNull TextView title, @NonNull Toolbar toolbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.progress = progress;
    this.title = title;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HtmlFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HtmlFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's own root, which bind needs.
    // The root is added to parent only when attachToParent is true, and then parent must not be
    // null.
    View root = inflater.inflate(R.layout.html_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HtmlFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progress;
      // There is no null check here, so an absent progress bar passes null to the constructor. id
      // is set anyway, but the next assignment overwrites it before any break could use it.
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new HtmlFragmentBinding((LinearLayout) rootView, progress, title, toolbar, webView);
    }
    // For example, if the web view is missing, title and toolbar are found first, id holds
    // R.id.webView, and that resource's name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
