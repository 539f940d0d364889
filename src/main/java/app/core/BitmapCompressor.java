/*
 * Turns a decoded Bitmap resource into an encoded byte resource for Glide, compressing with a
 * format and quality fixed at construction.
 */
package app.core;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public class BitmapCompressor implements ResourceTranscoder {
    public final Bitmap.CompressFormat format;

    public final int quality;

    public BitmapCompressor() {
        // Defaults to JPEG at quality 100, the top of the 0 to 100 scale that Bitmap.compress
        // takes.
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapCompressor(Bitmap.CompressFormat format, int quality) {
        this.format = format;
        this.quality = quality;
    }

    @Override
    public Resource transcode(Resource resource, Options options) {
        Bitmap bitmap;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap = (Bitmap)resource.get();
        bitmap.compress(format, quality, bos);
        // The source resource is released once its pixels are compressed, and only the byte copy
        // lives on in the returned resource.
        resource.recycle();

        return new BytesResource(bos.toByteArray());
    }
}
