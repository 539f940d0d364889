package app.core;

import android.content.res.Resources;

import java.io.IOException;

/**
 * Delegates both the can-handle check and decoding to the wrapped decoder, then passes each
 * decoded result through ResourceConverter.wrap together with the stored Resources.
 */
public class ResourceDecoderWrapper implements ResourceDecoder {

    public final Resources resources;
    public final ResourceDecoder wrappedDecoder;

    public ResourceDecoderWrapper(Resources resources, ResourceDecoder decoder) {
        this.resources = NullChecks.checkNotNull(resources);
        this.wrappedDecoder = NullChecks.checkNotNull(decoder);
    }

    @Override
    public boolean canHandle(Object source, DecodeOptions decodeOptions) throws IOException {
        return this.wrappedDecoder.canHandle(source, decodeOptions);
    }

    @Override
    public Resource decode(Object source, int totalFrameCount, int frameCountToRender, DecodeOptions decodeOptions) throws IOException {
        Resource decodeAsResource = this.wrappedDecoder.decode(source, totalFrameCount, frameCountToRender, decodeOptions);
        return ResourceConverter.wrap(this.resources, decodeAsResource);
    }
}
