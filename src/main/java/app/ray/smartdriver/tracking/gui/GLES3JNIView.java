/*
 * Provides an OpenGL ES surface whose drawing is done entirely by three native methods. The
 * constructor asks for an RGB888 config with a 16-bit depth buffer and no alpha or stencil, picks
 * the ES client version from CommonUtils, and installs a renderer. GLSurfaceView calls that
 * renderer on its own GL thread: init when the surface is created, resize on every size change,
 * then step once per frame.
 */
package app.ray.smartdriver.tracking.gui;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.core.Settings2;
import app.core.Logger2;
import app.ray.smartdriver.general.CommonUtils;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GLES3JNIView extends GLSurfaceView {
    /**
     * Takes an AttributeSet so the view can be inflated from an XML layout.
     */
    public GLES3JNIView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Logger2.debug("GLES3JNI", "init");
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // The display size is captured once here and used later by onSurfaceCreated. Because of
        // that, init gets the whole-screen ratio, not the surface's own size.
        final int height = dm.heightPixels;
        final int width = dm.widthPixels;
        Logger2.info("view", String.format(Locale.ENGLISH, "screen width %d, height %d", width, height));
        setEGLConfigChooser(8, 8, 8, 0, 16, 0);
        setEGLContextClientVersion(CommonUtils.instance.getOpenGlEsVersion(context, Settings2.get(context)));
        setRenderer(new Renderer() {
            @Override
            public void onDrawFrame(GL10 gl10) {
                // Every native frame is timed as a Firebase Performance trace named
                // "ride_road_view_update".
                Trace trace = FirebasePerformance.startTrace("ride_road_view_update");
                GLES3JNIView.this.step();
                trace.stop();
            }

            @Override
            public void onSurfaceChanged(GL10 gl10, int width, int height) {
                Logger2.debug("GLES3JNI", String.format(Locale.ENGLISH, "surface changed width %d, height %d", width, height));
                // Unlike init, resize gets the real surface dimensions supplied by the framework.
                GLES3JNIView.this.resize(width, height);
                Logger2.debug("GLES3JNI", "resize complete");
            }

            @Override
            public void onSurfaceCreated(GL10 gl10, EGLConfig eGLConfig) {
                Logger2.debug("GLES3JNI", String.format(Locale.ENGLISH, "surface created width %d, height %d", width, height));
                // The aspect ratio is computed in float, for example 1080 / 1920 = 0.5625 for a
                // portrait 1080x1920 screen.
                GLES3JNIView.this.init(CommonUtils.instance.getFilesDirPath(context), ((float) width) / ((float) height));
                Logger2.debug("GLES3JNI", "init complete");
            }
        });
    }

    /**
     * The three native methods must only run on the GL thread, where the renderer above invokes
     * them.
     */
    public native void init(String filesDirPath, float widthHeightRatio);

    public native void resize(int width, int height);

    public native void step();
}
