/*
 * Adapts a decoder's output for use as a lazily created bitmap drawable without changing which
 * sources it accepts. Both dependencies are fixed at construction, and the class keeps no other
 * state.
 */
package app.core;

import android.content.res.Resources;

import java.io.IOException;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.util.Preconditions;

/**
 * Delegates both the can-handle check and decoding to the wrapped decoder, then passes each
 * decoded result through LazyBitmapDrawableResource.obtain together with the stored Resources.
 */
public class ResourceDecoderWrapper implements ResourceDecoder {

    public final Resources resources;
    public final ResourceDecoder wrappedDecoder;

    public ResourceDecoderWrapper(Resources resources, ResourceDecoder decoder) {
        // Preconditions.checkNotNull throws NullPointerException on a null argument, so a bad
        // wrapper fails at construction rather than during decoding.
        this.resources = Preconditions.checkNotNull(resources);
        this.wrappedDecoder = Preconditions.checkNotNull(decoder);
    }

    @Override
    public boolean handles(Object source, Options decodeOptions) throws IOException {
        return this.wrappedDecoder.handles(source, decodeOptions);
    }

    @Override
    public Resource decode(Object source, int totalFrameCount, int frameCountToRender, Options decodeOptions) throws IOException {
        Resource decodeAsResource = this.wrappedDecoder.decode(source, totalFrameCount, frameCountToRender, decodeOptions);
        // LazyBitmapDrawableResource.obtain returns null when the wrapped decode returned null, so
        // a failed decode stays null.
        return LazyBitmapDrawableResource.obtain(this.resources, decodeAsResource);
    }
}
