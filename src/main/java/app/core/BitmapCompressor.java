package app.core;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import app.core.fc5;
import app.core.kg6;
import app.core.le0;
import app.core.wf6;

/**
 * Encodes a bitmap resource into a byte array with a fixed format and quality.
 */
public class BitmapCompressor implements kg6 {
    public final Bitmap.CompressFormat format;

    public final int quality;

    /**
     * Defaults to JPEG at quality 100.
     */
    public BitmapCompressor() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapCompressor(Bitmap.CompressFormat format, int quality) {
        this.format = format;
        this.quality = quality;
    }

    @Override
    public wf6 a(wf6 resource, fc5 options) {
        Bitmap bitmap;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap = (Bitmap)resource.get();
        bitmap.compress(format, quality, bos);
        // b() is called only after compress has written all the bytes into bos.
        resource.b();

        return new le0(bos.toByteArray());
    }
}
