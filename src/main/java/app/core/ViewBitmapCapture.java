/*
 * Builds bitmap capture requests for views. newBuilder makes a CaptureBuilder that holds a context
 * and one CaptureOptions object. setQuality and setFlags write into those options. forView pairs
 * them with a target view in a CaptureRequest, whose capture passes the view's measured size to
 * BitmapCapturer.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

public abstract class ViewBitmapCapture {

    public static final String TAG = "b90";

    public static String getTag() {
        return TAG;
    }

    public static CaptureBuilder newBuilder(Context context) {
        return new CaptureBuilder(context);
    }

    public static class CaptureBuilder {

        public final Context context;
        /**
         * A new View tagged with getTag(). forView captures the view it is given instead.
         */
        public final View view;
        public final CaptureOptions options;
        public int timeout = 300;
        public boolean async;

        public CaptureBuilder(Context context) {
            this.context = context;
            this.view = new View(context);
            this.view.setTag(getTag());
            this.options = new CaptureOptions();
        }

        public CaptureRequest forView(View view) {
            // Passes the builder's own options object, not a copy. Later setQuality or setFlags
            // calls therefore also change requests that were already made.
            return new CaptureRequest(context, view, options, async);
        }

        public CaptureBuilder setQuality(int quality) {
            options.quality = quality;
            return this;
        }

        public CaptureBuilder setFlags(int flags) {
            options.flags = flags;
            return this;
        }

    }

    public static class CaptureRequest {

        public final Context context;
        public final View view;
        public final CaptureOptions options;
        public final boolean async;

        public CaptureRequest(Context context, View view, CaptureOptions options, boolean async) {
            this.context = context;
            this.view = view;
            this.options = options;
            this.async = async;
        }

        public Bitmap capture() {
            if (async) {
                // Synchronous capture is refused when the request was marked async.
                throw new IllegalArgumentException("Use getAsync() instead of async().");
            }
            // Uses the measured size, so the view should be measured first; an unmeasured view
            // gives 0 by 0. These writes land in the shared options and show in other requests
            // from the same builder.
            options.width = view.getMeasuredWidth();
            options.height = view.getMeasuredHeight();
            return BitmapCapturer.capture(view, options);
        }

    }

}
