/*
 * Holds the three views of the video list layout: the empty-list text, the toolbar and the list.
 * inflate builds the tree and bind looks the views up by id, throwing if any is missing.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

/**
 * Holds the views of the activity_video_list layout.
 */
public final class ActivityVideoListBinding {
  public final LinearLayout rootView;
  public final TextView emptyList;
  public final Toolbar myToolbar;
  public final ListView videoList;

  public ActivityVideoListBinding(LinearLayout rootView, TextView emptyList, Toolbar myToolbar, ListView videoList) {
    this.rootView = rootView;
    this.emptyList = emptyList;
    this.myToolbar = myToolbar;
    this.videoList = videoList;
  }

  public LinearLayout getRoot() {
    return this.rootView;
  }

  public static ActivityVideoListBinding inflate(LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  public static ActivityVideoListBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so inflate returns the new root for bind. Attaching is done by
    // hand, which needs a non-null parent.
    View root = layoutInflater.inflate(R.layout.activity_video_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The ifs are nested, and id is reassigned before each lookup. If my_toolbar is missing, id is
   * R.id.my_toolbar at the throw, and videoList is never searched.
   */
  public static ActivityVideoListBinding bind(View view) {
    int id = R.id.emptyList;
    TextView emptyList = ViewBindings.findChildViewById(view, id);
    if (emptyList != null) {
      id = R.id.my_toolbar;
      Toolbar myToolbar = ViewBindings.findChildViewById(view, id);
      if (myToolbar != null) {
        id = R.id.videoList;
        ListView videoList = ViewBindings.findChildViewById(view, id);
        if (videoList != null) {
          // The cast requires the layout root to be a LinearLayout.
          return new ActivityVideoListBinding((LinearLayout) view, emptyList, myToolbar, videoList);
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }
}
