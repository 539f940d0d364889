package app.core;

import android.widget.ImageView;
import android.widget.TextView;

/** Small view setters used by the osago lists. */
public final class ViewUtils {
  private ViewUtils() {
  }

  public static void setImageRes(ImageView view, int resId) {
    view.setImageResource(resId);
  }

  public static void setTextRes(TextView view, int resId) {
    view.setText(resId);
  }
}
