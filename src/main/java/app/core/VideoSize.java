/*
 * An immutable video frame size, with rotation and pixel aspect ratio, that converts to and from
 * an Android Bundle. Fields are written under keys built from their index. fromBundle fills any
 * missing key with the value that ZERO has.
 */
package app.core;

import android.os.Bundle;

public final class VideoSize implements com.google.android.exoplayer2.Bundleable {
    public static final com.google.android.exoplayer2.Bundleable.Creator CREATOR = bundle -> fromBundle(bundle);
    public static final VideoSize ZERO;
    public final float pixelRatio;
    public final int height;
    public final int rotationDegrees;
    public final int width;

    static {
        // ZERO uses the two-argument constructor, so its rotation is 0 and its pixel ratio is 1.0.
        ZERO = new VideoSize(0, 0);
    }

    public VideoSize(final int n, final int n2) {
        this(n, n2, 0, 1.0f);
    }

    public VideoSize(final int width, final int height, final int rotationDegrees, final float pixelRatio) {
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
        this.pixelRatio = pixelRatio;
    }

    private static String keyForIndex(final int n) {
        // Keys are the index written in base 36; for 0 to 3 they are simply "0" to "3".
        return Integer.toString(n, 36);
    }

    public static VideoSize fromBundle(final Bundle bundle) {
        // An empty bundle yields 0×0 with rotation 0 and ratio 1.0, which equals ZERO.
        return new VideoSize(bundle.getInt(keyForIndex(0), 0), bundle.getInt(keyForIndex(1), 0), bundle.getInt(keyForIndex(2), 0), bundle.getFloat(keyForIndex(3), 1.0f));
    }

    @Override
    public Bundle toBundle() {
        final Bundle bundle = new Bundle();
        bundle.putInt(keyForIndex(0), this.width);
        bundle.putInt(keyForIndex(1), this.height);
        bundle.putInt(keyForIndex(2), this.rotationDegrees);
        bundle.putFloat(keyForIndex(3), this.pixelRatio);
        return bundle;
    }

    @Override
    public boolean equals(final Object o) {
        boolean b = true;
        if (this == o) {
            return true;
        }
        if (!(o instanceof VideoSize)) {
            return false;
        }
        final VideoSize videoSize = (VideoSize)o;
        if (this.width != videoSize.width || this.height != videoSize.height || this.rotationDegrees != videoSize.rotationDegrees || this.pixelRatio != videoSize.pixelRatio) {
            b = false;
        }
        return b;
    }

    @Override
    public int hashCode() {
        // 217 is 7 × 31. For example, ZERO hashes to 217 × 31 × 31 × 31 plus the raw bits of 1.0f,
        // with int overflow.
        return (((217 + this.width) * 31 + this.height) * 31 + this.rotationDegrees) * 31 + Float.floatToRawIntBits(this.pixelRatio);
    }
}
