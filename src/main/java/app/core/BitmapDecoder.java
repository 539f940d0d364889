/*
 * Lets Glide treat an already decoded Bitmap as a decode result. handles accepts every input, and
 * decode wraps the bitmap unchanged in a BitmapResource, ignoring width, height and options.
 */
package app.core;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Util;

public final class BitmapDecoder implements ResourceDecoder {
    public static final class BitmapResource implements Resource {
        public final Bitmap bitmap;

        public BitmapResource(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * The reported size is the bitmap's byte count as computed by Util.getBitmapByteSize.
         */
        @Override
        public int getSize() {
            return Util.getBitmapByteSize(this.bitmap);
        }

        /**
         * The bitmap is not recycled here, so its memory stays with whoever supplied it.
         */
        @Override
        public void recycle() {
        }

        @Override
        public Class getResourceClass() {
            return Bitmap.class;
        }

        @Override
        public Bitmap get() {
            return this.bitmap;
        }
    }

    public Resource decodeBitmap(Bitmap input, int width, int height, Options options) {
        return new BitmapResource(input);
    }

    public boolean accepts(Bitmap input, Options options) {
        return true;
    }

    @Override
    public boolean handles(Object obj, Options options) {
        // Because accepts never rejects anything, a non-Bitmap input surfaces as a
        // ClassCastException from this cast.
        return this.accepts((Bitmap) obj, options);
    }

    @Override
    public Resource decode(Object obj, int width, int height, Options options) {
        return decodeBitmap((Bitmap) obj, width, height, options);
    }
}
