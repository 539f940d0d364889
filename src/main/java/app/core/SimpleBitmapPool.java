/*
 * Bitmap store that pools nothing. Every get or create allocates a new bitmap, and trim and clear
 * have nothing to release.
 */
package app.core;

import android.graphics.Bitmap;

public class SimpleBitmapPool implements BitmapStore {

    @Override
    public void trimMemory(int level) {
    }

    @Override
    public void clearAll() {
    }

    @Override
    public void putBitmap(Bitmap bitmap) {
        // Recycles the bitmap at once, so the caller must not draw with or read it after putting
        // it back.
        bitmap.recycle();
    }

    @Override
    public Bitmap getOrCreate(int width, int height, Bitmap.Config config) {
        return createBitmap(width, height, config);
    }

    @Override
    public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

}
