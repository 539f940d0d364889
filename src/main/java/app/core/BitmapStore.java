package app.core;

import android.graphics.Bitmap;

/**
 * Pool that hands out bitmaps and takes them back.
 */
public interface BitmapStore {
    void trimMemory(int level);

    void clearAll();

    void putBitmap(Bitmap bitmap);

    Bitmap getOrCreate(int width, int height, Bitmap.Config config);

    Bitmap createBitmap(int width, int height, Bitmap.Config config);
}
