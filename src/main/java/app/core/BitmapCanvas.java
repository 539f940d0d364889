/*
 * Canvas that draws into the bitmap passed to its constructor.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BitmapCanvas extends Canvas {
  public BitmapCanvas(Bitmap bitmap) {
    super(bitmap);
  }
}
