/*
 * Draws video frames from a SurfaceTexture through a ProjectionRenderer, using a surface matrix
 * that rotationTracker updates from camera motion samples. Producers call onFrameMetadata,
 * onCameraMotion and onFrameAvailable. draw consumes their data on the GL thread only when a new
 * frame is flagged, matching the frame's timestamp against queued timestamps and projections.
 * createSurfaceTexture must run on the GL thread before draw, since it initializes the renderer
 * and sets textureId and surfaceTexture. reset clears timestamps and rotation and makes the next
 * frame restart the matrix from identity.
 */
package app.core;

import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.GlUtil;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Renders frames of a {@link SurfaceTexture} with a stereo projection.
 */
public final class FrameRenderer implements VideoFrameMetadataListener, CameraMotionListener {

  /**
   * Set by onFrameAvailable and cleared by draw's compareAndSet, so each signal causes one
   * updateTexImage. Being atomic lets the callback and draw run on different threads.
   */
  public final AtomicBoolean frameAvailable;
  /**
   * Starts true, so the first frame that draw updates resets surfaceMatrix to identity; reset sets
   * it again.
   */
  public final AtomicBoolean resetTransform;

  public final ProjectionRenderer projectionRenderer;
  public final RotationTracker rotationTracker;
  /**
   * Maps a frame's release time to the presentation time recorded in onFrameMetadata; draw looks
   * it up by the SurfaceTexture timestamp.
   */
  public final TimedValueQueue<Long> sensorTimestamps;
  public final TimedValueQueue<StereoProjection> projectionQueue;
  public final float[] surfaceMatrix;
  public final float[] mvpMatrix;

  public SurfaceTexture surfaceTexture;
  public volatile int defaultStereoMode;

  public int textureId;
  public byte[] lastMetadata;
  /**
   * Starts at -1, so the first updateProjection counts as a change unless the resolved mode is
   * itself -1.
   */
  public int stereoMode;

  public FrameRenderer() {
    frameAvailable = new AtomicBoolean();
    resetTransform = new AtomicBoolean(true);
    projectionRenderer = new ProjectionRenderer();
    rotationTracker = new RotationTracker();
    sensorTimestamps = new TimedValueQueue<>();
    projectionQueue = new TimedValueQueue<>();
    surfaceMatrix = new float[16];
    mvpMatrix = new float[16];
    stereoMode = -1;
  }

  @Override
  public void onFrameMetadata(
      long presentationTimeUs, long releaseTimeNs, Format format, MediaFormat mediaFormat) {
    sensorTimestamps.add(releaseTimeNs, presentationTimeUs);
    // Passes the format's v and w fields to updateProjection, keyed by the release time so draw
    // can match them to that frame.
    updateProjection(format.v, format.w, releaseTimeNs);
  }

  // CameraMotionListener implementation.

  @Override
  public void onCameraMotion(long timeUs, float[] rotation) {
    rotationTracker.addRotationSample(timeUs, rotation);
  }

  public void draw(float[] viewProjectionMatrix, boolean pointerDragEnabled) {
    // Clear the color buffer to opaque grey.
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    GlUtil.c();

    // Update frame with surface texture and projection.
    if (frameAvailable.compareAndSet(true, false)) {
      Assertions.checkNotNull(surfaceTexture).updateTexImage();
      GlUtil.c();
      if (resetTransform.compareAndSet(true, false)) {
        Matrix.setIdentityM(surfaceMatrix, 0);
      }
        // Time of this frame presentation.
      long frameTimestampNs = surfaceTexture.getTimestamp();
      // Null when no metadata was recorded for this timestamp; updateRotation is then skipped for
      // this frame.
      Long sensorTimestampNs = sensorTimestamps.get(frameTimestampNs);
      if (sensorTimestampNs != null) {
        rotationTracker.updateRotation(surfaceMatrix, sensorTimestampNs);
      }
      // Takes the projection queued for this timestamp, if any; on null the renderer keeps its
      // current projection.
      StereoProjection projection = projectionQueue.poll(frameTimestampNs);
      if (projection != null) {
        projectionRenderer.setProjection(projection);
      }
    }

    // mvpMatrix = viewProjectionMatrix × surfaceMatrix. Swapping the operands would apply the
    // transforms in the other order.
    Matrix.multiplyMM(mvpMatrix, 0, viewProjectionMatrix, 0, surfaceMatrix, 0);
    // Draw the frame with the current projection.
    projectionRenderer.draw(textureId, mvpMatrix, pointerDragEnabled);
  }

  public SurfaceTexture createSurfaceTexture() {
    GLES20.glClearColor(0.5f, 0.5f, 0.5f, 1);
    GlUtil.c();
    projectionRenderer.init();
    GlUtil.c();
    // The texture id from GlUtil.f backs the new SurfaceTexture and is passed to every
    // projectionRenderer.draw.
    textureId = GlUtil.f();
    surfaceTexture = new SurfaceTexture(textureId);
    surfaceTexture.setOnFrameAvailableListener(this::onFrameAvailable);
    return surfaceTexture;
  }

  @Override
  public void reset() {
    sensorTimestamps.clear();
    rotationTracker.reset();
    resetTransform.set(true);
  }

  public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
    frameAvailable.set(true);
  }

  public void setDefaultStereoMode(int defaultStereoMode) {
    this.defaultStereoMode = defaultStereoMode;
  }

  public final void updateProjection(byte[] metadata, int stereoMode, long timestampNs) {
    byte[] oldMetadata = lastMetadata;
    int oldStereoMode = this.stereoMode;
    this.lastMetadata = metadata;
    // -1 means the format has no stereo mode of its own.
    this.stereoMode =
        stereoMode == -1 ? defaultStereoMode : stereoMode;

    // Arrays.equals compares contents, and two nulls count as equal. Example: the first call, with
    // null metadata, mode -1 and defaultStereoMode 0, resolves stereoMode to 0, which differs from
    // -1, so it skips decoding and queues fromStereoMode(0). An identical second call returns here
    // and queues nothing.
    if (oldStereoMode == this.stereoMode && Arrays.equals(oldMetadata, lastMetadata)) {
      // Nothing has changed.
      return;
    }

    // Parse and queue the projection data.
    StereoProjection decodedProjection =
            lastMetadata != null ? ProjectionDecoder.decode(lastMetadata, this.stereoMode) : null;
    if (decodedProjection == null || !ProjectionRenderer.isSupported(decodedProjection)) {
      // Fallback when there is no metadata, decoding returns null or the renderer reports the
      // result unsupported: a projection built from the stereo mode alone.
      decodedProjection = StereoProjection.fromStereoMode(this.stereoMode);
    }
    // Queued under the release time, so draw applies it with the matching frame rather than at
    // once.
    projectionQueue.add(timestampNs, decodedProjection);
  }
}
