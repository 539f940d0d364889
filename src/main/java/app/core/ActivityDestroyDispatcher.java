/*
 * Holds one activity. When dispatchDestroy is called, it forwards onActivityDestroyed for that
 * stored activity to the lifecycle callbacks it is given.
 */
package app.core;

import android.app.Activity;
import android.app.Application;

/**
 * Dispatches the {@code onActivityDestroyed} event for a single activity.
 */
public final class ActivityDestroyDispatcher implements LifecycleEvent {
  public final Activity activity;

  public ActivityDestroyDispatcher(LifecycleEventSource internal, Activity activity) {
    this.activity = activity;
  }

  @Override
  public void dispatchDestroy(Application.ActivityLifecycleCallbacks callbacks) {
    callbacks.onActivityDestroyed(activity);
  }
}
