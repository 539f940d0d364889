/*
 * Declares what a camera recorder must offer on top of the renderer callbacks it inherits. It
 * binds and resizes the preview surface, starts, stops and restarts capture, and handles touches
 * on the preview. It also reports the current video, sensor orientation and display rotation.
 * Stopping, and the request that recording will be in progress, report their outcome through
 * ResultListener instead of a return value.
 */
package app.ray.smartdriver.camera.recorder;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import app.core.BaseCameraRenderer;
import app.core.RecordingCameraRenderer;

public interface CameraRecorder extends BaseCameraRenderer.Callback {

    String getVideoPath();

    void onNewFile(String videoPath);

    int getMaxDurationMs();

    void closeCamera(boolean restart);

    void setPreviewSurface(Surface surface);

    void onPreviewSizeChanged(Context ctx, int width, int height);

    void startRecording(Context ctx, SurfaceTexture texture, int width, int height, int angle);

    void bindPreview(TextureView cameraPreviewTextureView);

    void setRecordingWillBeInProgress(ResultListener resultListener);

    RecordingCameraRenderer getRenderer();

    void onTouch(Context context, View mCameraSurfaceView, MotionEvent event);

    boolean isRecordingInProgress();

    boolean isRecording();

    void restartPreview(Context context);

    Integer getSensorOrientation();

    Long currentVideoId();

    int getDisplayRotation();

    void stopRecording(Context appC, ResultListener resultListener);

    void setPreviewTexture(SurfaceTexture surface, int width, int height);

    interface ResultListener {
        /**
         * Receives a success flag together with an int code.
         */
        void onResult(boolean success, int code);
    }

}
