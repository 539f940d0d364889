/*
 * Action that starts the stored intent from the stored activity for a result, and does nothing
 * when the intent is null.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;

public final class StartActivityForResultAction extends Action {
  public final Intent intent;

  public final Activity activity;

  public final int requestCode;

  @Override
  public final void launch() {
    if (intent != null) {
      // requestCode comes back to the activity's onActivityResult.
      activity.startActivityForResult(intent, requestCode);
    }
  }

  public StartActivityForResultAction(Intent intent, Activity activity, int requestCode) {
    super();
    this.intent = intent;
    this.activity = activity;
    this.requestCode = requestCode;
  }
}
