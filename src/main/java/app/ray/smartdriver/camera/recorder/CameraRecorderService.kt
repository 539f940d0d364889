/*
 * Drives the first Camera2 device so that it feeds a RecordingCameraRenderer, and handles preview
 * geometry, tap-to-focus and teardown. startRecording starts a background thread and the renderer.
 * The renderer's onRendererReady hands over its output texture and calls openCamera, whose
 * onOpened calls startPreview. The session's onConfigured then calls updatePreview to start the
 * repeating request and reports the outcome to the callback stored by
 * setRecordingWillBeInProgress. Fields are shared between the main thread, the camera state
 * callbacks, the background handler and the renderer listener methods, and cameraLock orders
 * opening against closing. closeCamera(true) arms a restart that onRendererFinished carries out,
 * and stopRecording releases everything in a fixed order.
 */
package app.ray.smartdriver.camera.recorder

import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.params.MeteringRectangle
import android.hardware.camera2.params.StreamConfigurationMap
import android.media.MediaRecorder
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Size
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import app.core.AppContainer
import app.core.DeviceRotationProvider
import app.core.Settings2
import app.core.BaseCameraRenderer
import app.core.CameraEventListener
import app.core.Logger2
import app.core.RecordingCameraRenderer
import app.core.UiStateListener
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.ui.CurrentUiState
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

/**
 * Serves as the recorder, the UI-state listener, the rotation listener, and the renderer's
 * listener and event listener at once, so every path below reads and writes the same fields.
 */
class CameraRecorderService(context: Context) : CameraRecorder, UiStateListener, CameraEventListener, DeviceRotationProvider.RotationListener, BaseCameraRenderer.RendererListener {

    /**
     * Set by bindPreview and cleared by stopRecording. It is used for the display transform, and
     * in Recorder state it is the source of the preview size.
     */
    private var previewView: TextureView? = null
    private var cameraDevice: CameraDevice? = null
    private var captureSession: CameraCaptureSession? = null
    private var surfaceTexture: SurfaceTexture? = null
    private var previewSize: Size? = null
    /**
     * Built once per startPreview from TEMPLATE_RECORD. updatePreview, onTouch and captureCallback
     * all change this same builder, so focus settings left by a tap stay in later repeating
     * requests until updatePreview sets them again.
     */
    private var requestBuilder: CaptureRequest.Builder? = null
    /**
     * Recreated by each startRecording. Session callbacks and capture results run on its handler,
     * and both fields become null after stopBackgroundThread.
     */
    private var backgroundThread: HandlerThread? = null
    private var backgroundHandler: Handler? = null
    private var previewSizeListener: BaseCameraRenderer.PreviewSizeListener? = null

    /**
     * One permit, taken in openCamera and given back by whichever device callback fires (onOpened,
     * onDisconnected or onError). closeCamera takes it too, so closing waits for an open that is
     * still in flight.
     */
    private val cameraLock: Semaphore = Semaphore(1)
    /**
     * True only between onOpened and the next close, disconnect or error. Together with a non-null
     * cameraDevice, it makes openCamera return at once.
     */
    private var cameraOpened: Boolean = false
    private val appContext: Context
    private var uiState: CurrentUiState? = null
    /**
     * Holds the last display rotation. Only the values 1 and 3 change the transform and size logic
     * in this class.
     */
    private var rotation: Int = 0
    /**
     * Set to true by setRecordingWillBeInProgress and to false by stopRecording. onConfigured
     * reports success only while it is true.
     */
    private var recordingInProgress: Boolean = false
    private var outputFilePath: String? = null
    private var videoRecorder: RecordingCameraRenderer? = null
    /**
     * Written by every closeCamera call and read and cleared by onRendererFinished.
     */
    private var restartPending: Boolean = false
    /**
     * One-shot result listener. It is cleared after the first report: code 0 from onConfigured, 1
     * from onError or 2 from onConfigureFailed.
     */
    private var recordingCallback: CameraRecorder.ResultListener? = null
    /**
     * Filled lazily by getSensorOrientation. It stays null if the read fails, so the next call
     * tries again.
     */
    private var sensorOrientation: Int? = null

    // Clears the autofocus trigger once a tap-to-focus capture has completed and resumes the repeating request
    private val captureCallback: CameraCaptureSession.CaptureCallback = object : CameraCaptureSession.CaptureCallback() {
        override fun onCaptureCompleted(
                session: CameraCaptureSession,
                request: CaptureRequest,
                result: TotalCaptureResult
        ) {
            super.onCaptureCompleted(session, request, result)
            // Identity comparison with the constant. Only the single capture tagged in onTouch
            // matches, because repeating requests carry a null tag.
            if (request.getTag() !== FOCUS_TAG) {
                return
            }
            try {
                // Clears the START trigger so the repeating request does not send it on every
                // frame.
                requestBuilder!!.set(CaptureRequest.CONTROL_AF_TRIGGER, null)
                requestBuilder!!.setTag(null)
                // Restarts the repeating request that onTouch stopped. AF mode stays AUTO and the
                // tapped region stays set, so focus holds at that point.
                captureSession!!.setRepeatingRequest(requestBuilder!!.build(), this, backgroundHandler)
            } catch (e: CameraAccessException) {
                Logger2.error(TAG, "onCaptureCompleted", e)
            }
        }
    }

    /**
     * Registering at construction means onUiStateChanged and setRotation can arrive before
     * startRecording creates a renderer. Both methods check for a null renderer.
     */
    init {
        appContext = context
        AppContainer.uiStateProvider.registerListener(this)
        AppContainer.rotationProvider.addListener(this)
        RecorderUtils.prepareLegacyStorage(context)
    }

    /**
     * Returns without change until both a preview size and a bound view exist. For rotations other
     * than 1 and 3, the identity matrix replaces any earlier transform.
     */
    fun applyTransform(viewWidth: Int, viewHeight: Int, rotation: Int) {
        if (previewSize == null || previewView == null) {
            return
        }
        val matrix: Matrix = Matrix()
        if (rotation == 1 || rotation == 3) {
            val viewRect: RectF = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
            val centerX: Float = viewRect.centerX()
            val centerY: Float = viewRect.centerY()
            // The buffer rectangle swaps the preview width and height and is centred on the view,
            // so that after the rotation the frame covers the view.
            val bufferRect: RectF = RectF(0f, 0f, previewSize!!.getHeight().toFloat(), previewSize!!.getWidth().toFloat())
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY())
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL)
            // Example: a 1920x1080 view and a 1280x720 preview give a scale of max(1080/720,
            // 1920/1280) = 1.5. The view is covered and the excess is cropped.
            val scale: Float = max(
                    viewHeight.toFloat() / previewSize!!.getHeight(),
                    viewWidth.toFloat() / previewSize!!.getWidth()
            )
            matrix.postScale(scale, scale, centerX, centerY)
            // Rotation 1 turns by 90*(1-2) = -90 degrees, and rotation 3 turns by +90.
            matrix.postRotate(90 * (rotation - 2).toFloat(), centerX, centerY)
        }
        previewView!!.setTransform(matrix)
        this.rotation = rotation
        // The renderer gets the same rotation, so the recorded frames follow the display.
        if (videoRecorder != null) videoRecorder!!.setRotation(rotation)
    }

    /**
     * Example: quality 720 at rotation 0 counts as portrait and gives 720x1280, while rotation 1
     * gives 1280x720.
     */
    private fun computePreviewSize(context: Context, rotation: Int): Size {
        val quality: Int = Settings2.get(context).videoQuality
        val qualityHeight: Int = heightForQuality(quality)
        val qualityWidth: Int = widthForQuality(quality)
        val isPortrait: Boolean = rotation != 1 && rotation != 3
        var width: Int = if (isPortrait) min(qualityHeight, qualityWidth) else max(qualityHeight, qualityWidth)
        var height: Int = if (isPortrait) max(qualityHeight, qualityWidth) else min(qualityHeight, qualityWidth)
        if (Settings2.get(context).isCamera2Enabled()) {
            try {
                val previewSizes: Array<Size> = getOutputSizesForSurface(context)
                var supported: Boolean = false
                for (size: Size in previewSizes) {
                    if (width == size.getWidth() && height == size.getHeight()) {
                        supported = true
                    }
                }
                // If the exact size is not listed but its transpose is, the listed orientation is
                // used. For example, a 720x1280 request becomes 1280x720. If neither is listed,
                // the computed size is kept.
                if (!supported) {
                    for (size: Size in previewSizes) {
                        if (width == size.getHeight() && height == size.getWidth()) {
                            width = size.getWidth()
                            height = size.getHeight()
                        }
                    }
                }
            } catch (e: CameraAccessException) {
                Logger2.error(TAG, "Camera has been disconnected", e)
            }
        }
        return Size(width, height)
    }

    private fun isRecorderState(state: CurrentUiState?): Boolean {
        return CurrentUiState.Recorder == state
    }

    /**
     * The preview shows on the radar screen only when the setting is on and the state is Radar.
     */
    private fun isVideoPreviewOnRadar(context: Context, state: CurrentUiState?): Boolean {
        return Settings2.get(context).isShowVideoPreview() && state == CurrentUiState.Radar
    }

    fun openCamera(context: Context) {
        // A second call while the device is open does nothing, so repeated onRendererReady calls
        // do not reopen the camera.
        if (cameraDevice != null && cameraOpened) {
            return
        }
        Logger2.debug(TAG, "openCamera")
        val manager: CameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            // Waits up to 2.5 seconds for the single permit. On timeout it throws a
            // RuntimeException, which this method does not catch.
            if (!cameraLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw RuntimeException("Time out waiting to lock camera opening.")
            }
            // Runs before the device opens, so startPreview finds a size. In Recorder state it
            // needs a bound previewView.
            updatePreviewSize(context)
            val cameraId: String = getFirstCameraId(manager)
            val characteristics: CameraCharacteristics = manager.getCameraCharacteristics(cameraId)
            Logger2.debug("TAG", "camera level " + characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL))
            val map: StreamConfigurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!
            // Both size lists are read only to be written to the debug log.
            val recorderSizes: Array<Size>? = map.getOutputSizes(MediaRecorder::class.java)
            val previewSizes: Array<Size>? = map.getOutputSizes(SurfaceTexture::class.java)
            val recorderSizesString: StringBuilder = StringBuilder()
            val previewSizesString: StringBuilder = StringBuilder()
            for (size: Size in recorderSizes!!) {
                recorderSizesString.append(size.getWidth()).append("x").append(size.getHeight()).append(", ")
            }
            for (size: Size in previewSizes!!) {
                previewSizesString.append(size.getWidth()).append("x").append(size.getHeight()).append(", ")
            }
            Logger2.debug("Sizes", "camera recorder: $recorderSizesString")
            Logger2.debug("Sizes", "camera surface: $previewSizesString")
            // With a null handler, Camera2 delivers these callbacks on the calling thread's
            // Looper. Exactly one of the three callbacks returns the permit.
            manager.openCamera(cameraId, object : CameraDevice.StateCallback() {
                override fun onOpened(cameraDevice: CameraDevice) {
                    Logger2.debug(TAG, "camera onOpened")
                    // The permit is returned as soon as the open succeeds, so a waiting
                    // closeCamera can go on.
                    cameraLock.release()
                    this@CameraRecorderService.cameraDevice = cameraDevice
                    cameraOpened = true
                    // Continues the chain: the preview session is built right after the device
                    // opens.
                    startPreview()
                }

                override fun onDisconnected(cameraDevice: CameraDevice) {
                    Logger2.debug(TAG, "camera onDisconnected")
                    cameraLock.release()
                    cameraDevice.close()
                    this@CameraRecorderService.cameraDevice = null
                    cameraOpened = false
                }

                override fun onError(cameraDevice: CameraDevice, error: Int) {
                    Logger2.debug(TAG, "camera onError $error")
                    cameraLock.release()
                    cameraDevice.close()
                    this@CameraRecorderService.cameraDevice = null
                    cameraOpened = false
                    Logger2.error(TAG, Exception("open camera: error code$error"))
                    // Reports failure code 1 to any pending start request and drops the listener.
                    if (recordingCallback != null) {
                        recordingCallback!!.onResult(false, 1)
                    }
                    recordingCallback = null
                }
            }, null)
        } catch (e: CameraAccessException) {
            // No state callback will run after these exceptions, so the permit is returned here.
            // The NullPointerException branch also covers the !! on a missing stream map or size
            // list.
            cameraLock.release()
            Logger2.error(TAG, "Cannot access the camera", e)
        } catch (e: NullPointerException) {
            cameraLock.release()
            Logger2.error(TAG, "Camera API 2 not supported", e)
        } catch (e: InterruptedException) {
            // tryAcquire was interrupted, so no permit is held and none is released.
            throw RuntimeException("Interrupted while trying to lock camera opening.")
        }
    }

    /**
     * Receives the renderer's output texture from onRendererReady. startPreview dereferences it
     * with !!, so it must be set before the device opens.
     */
    fun setSurfaceTexture(texture: SurfaceTexture?) {
        surfaceTexture = texture
    }

    private fun startBackgroundThread() {
        backgroundThread = HandlerThread("CameraBackground")
        backgroundThread!!.start()
        backgroundHandler = Handler(backgroundThread!!.getLooper())
    }

    private fun startPreview() {
        // A bound view whose surface is not yet available postpones the preview. With no bound
        // view, the preview still starts.
        if (previewView != null && !previewView!!.isAvailable) {
            return
        }
        if (cameraDevice == null) {
            return
        }
        if (previewSize == null) {
            return
        }
        try {
            Logger2.debug(TAG, "startPreview")
            // The camera buffer size matches previewSize, which is the size that applyTransform
            // scales from.
            surfaceTexture!!.setDefaultBufferSize(previewSize!!.getWidth(), previewSize!!.getHeight())
            requestBuilder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_RECORD)
            val surfaces: MutableList<Surface> = ArrayList()
            val previewSurface: Surface = Surface(surfaceTexture!!)
            surfaces.add(previewSurface)
            // The only target is the renderer's texture, so recording and on-screen preview both
            // come from this one stream.
            requestBuilder!!.addTarget(previewSurface)
            cameraDevice!!.createCaptureSession(
                    surfaces,
                    object : CameraCaptureSession.StateCallback() {
                        override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
                            captureSession = cameraCaptureSession
                            // The repeating request starts only after the session exists, because
                            // updatePreview uses captureSession with !!.
                            updatePreview()
                            // The view size is read on the background thread and the transform is
                            // posted to the main looper, because TextureView.setTransform is a
                            // View call.
                            previewView?.let {
                                val w: Int = it.width
                                val h: Int = it.height
                                Handler(Looper.getMainLooper()).post {
                                    applyTransform(w, h, rotation)
                                }
                            }
                            // Success is reported only while a recording was requested and the
                            // renderer is not yet ready. The !! requires a renderer.
                            if (!videoRecorder!!.isReady() && recordingInProgress) {
                                videoRecorder!!.setPreviewVisible(!isRecorderState(uiState))
                                if (recordingCallback != null) {
                                    recordingCallback!!.onResult(true, 0)
                                }
                                recordingCallback = null
                            }
                        }

                        override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) {
                            if (recordingCallback != null) {
                                // Reports failure code 2, then drops the listener so nothing is
                                // reported twice.
                                recordingCallback!!.onResult(false, 2)
                            }
                            recordingCallback = null
                        }
                    },
                    backgroundHandler
            )
        } catch (e: CameraAccessException) {
            Logger2.error(TAG, "start preview", e)
        }
    }

    private fun stopBackgroundThread() {
        // quitSafely lets queued messages finish, and join waits for the thread to end. If
        // interrupted, the fields keep their old values.
        backgroundThread!!.quitSafely()
        try {
            backgroundThread!!.join()
            backgroundThread = null
            backgroundHandler = null
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    fun updatePreview() {
        if (cameraDevice == null) {
            return
        }
        try {
            // Characteristics are read again on each call from the first camera id.
            val characteristics: CameraCharacteristics = readCameraCharacteristics(appContext)
            val availableAfModes: IntArray? = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES)
            // Uses continuous-video autofocus when the camera lists it, and plain AUTO otherwise.
            // This also resets the AUTO mode that a tap may have left.
            val hasAfSupport: Boolean = availableAfModes?.contains(CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_VIDEO) ?: false
            requestBuilder!!.set(CaptureRequest.CONTROL_MODE, CameraCharacteristics.CONTROL_MODE_AUTO)
            requestBuilder!!.set(
                    CaptureRequest.CONTROL_AF_MODE,
                    if (hasAfSupport) CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_VIDEO else CameraCharacteristics.CONTROL_AF_MODE_AUTO
            )
            requestBuilder!!.set(CaptureRequest.CONTROL_AE_MODE, CameraCharacteristics.CONTROL_AE_MODE_ON)

            val rect: Rect? = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)
            if (rect != null) {
                // Example: with a 4000x3000 active array and rotation 1, the exposure region is
                // 4000x2400 at (0, 300). With rotation 0 it is 2400x3000 at (800, 0).
                val isPortrait: Boolean = rotation == 1 || rotation == 3
                val h: Int = (rect.height() * (if (isPortrait) 0.8f else 1f)).toInt()
                val w: Int = (rect.width() * (if (isPortrait) 1f else 0.6f)).toInt()
                val x: Int = (rect.width() - w) / 2
                val y: Int = (rect.height() - h) / 2
                val ranges: Array<MeteringRectangle?> = arrayOfNulls(1)
                ranges[0] = MeteringRectangle(x, y, w, h, MeteringRectangle.METERING_WEIGHT_MAX - 1)
                requestBuilder!!.set(CaptureRequest.CONTROL_AE_REGIONS, ranges)
            }
            // Repeating requests carry a null tag, so captureCallback ignores their results.
            captureSession!!.setRepeatingRequest(requestBuilder!!.build(), captureCallback, backgroundHandler)
        } catch (e: CameraAccessException) {
            Logger2.error(TAG, "updatePreview", e)
        }
    }

    /**
     * In Recorder state the preview matches the bound view, and previewView must be set or !!
     * throws. Otherwise the size comes from quality: landscape with camera2, and without it the
     * order depends on rotation through displayRotation.
     */
    private fun updatePreviewSize(context: Context) {
        if (isRecorderState(uiState)) {
            previewSize = Size(previewView!!.width, previewView!!.height)
        } else {
            val quality: Int = Settings2.get(context).videoQuality
            val height: Int = heightForQuality(quality)
            val width: Int = widthForQuality(quality)
            if (Settings2.get(context).isCamera2Enabled()) {
                previewSize = Size(width, height)
            } else {
                val isPortrait: Boolean = getDisplayRotation() == 1 || getDisplayRotation() == 3
                previewSize = if (isPortrait) Size(width, height) else Size(height, width)
            }
        }
        // The listener is told on every call, even when the size has not changed.
        previewSizeListener?.onPreviewSizeUpdated(previewSize!!.getWidth(), previewSize!!.getHeight())
    }

    /**
     * If isRecordingInProgress is false, reports success and does nothing else. Otherwise it tears down in
     * order: clear the flag, close the camera, release the renderer and its cleanup group, stop
     * the thread, release the texture.
     */
    override fun stopRecording(context: Context, listener: CameraRecorder.ResultListener?) {
        if (!isRecordingInProgress()) {
            if (listener != null) {
                Logger2.debug(TAG, "Stop: run on complete fast")
                listener.onResult(true, 0)
            }
            return
        }
        Logger2.debug(TAG, "stopRecording()")
        recordingInProgress = false
        // Passing false clears restartPending, so onRendererFinished will not start recording
        // again after this stop.
        closeCamera(false)
        if (videoRecorder != null) {
            videoRecorder!!.release()
            val cg: BaseCameraRenderer.CleanupGroup? = videoRecorder!!.getCleanup()
            cg?.release()
            videoRecorder = null
            // The background thread is stopped only when a renderer existed. Without one, it keeps
            // running.
            stopBackgroundThread()
        }
        previewView = null
        uiState = null
        previewSizeListener = null
        if (surfaceTexture != null) {
            surfaceTexture!!.setOnFrameAvailableListener(null)
            surfaceTexture!!.release()
        }
        surfaceTexture = null
        captureSession = null
        outputFilePath = null
        if (listener != null) {
            Logger2.debug(TAG, "Stop: run on complete")
            listener.onResult(true, 0)
        }
    }

    override fun setPreviewSizeListener(listener: BaseCameraRenderer.PreviewSizeListener) {
        previewSizeListener = listener
    }

    override fun setPreviewTexture(
        surface: SurfaceTexture?,
        width: Int,
        height: Int
    ) {
        // Needs a renderer, because of the !! on videoRecorder. onRendererFinished calls this with
        // a null surface.
        Logger2.debug(TAG, "setPreviewSurface " + width + "x" + height)
        videoRecorder!!.setSurface(surface, width, height)
        updatePreviewSize(appContext)
        if (previewView != null) {
            applyTransform(width, height, getDisplayRotation())
        }
        // On API 23 only, while in Recorder state, the renderer's first UI flag is forced to false
        // after each surface change.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M && isRecorderState(uiState)) {
            videoRecorder!!.setUiFlags(false, isVideoPreviewOnRadar(appContext, uiState))
        }
    }

    /**
     * The camera draws into the renderer's texture, so a plain Surface is ignored here.
     */
    override fun setPreviewSurface(surface: Surface?) {
    }

    /**
     * Maps a tap to a square autofocus region in sensor coordinates, stops the repeating request
     * and sends one tagged capture. captureCallback then resumes the repeating request.
     */
    override fun onTouch(context: Context, view: View, motionEvent: MotionEvent) {
        if (videoRecorder == null || cameraDevice == null || captureSession == null) {
            return
        }
        try {
            val characteristics: CameraCharacteristics = readCameraCharacteristics(context)
            val sensorArraySize: Rect? = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)
            if (sensorArraySize == null) return

            // The position of the view is subtracted from its size, so a view with x = 0 and y = 0
            // uses its full width and height.
            val viewWidth: Float = view.width - view.x
            val viewHeight: Float = view.height - view.y
            if (viewWidth < 0 || viewHeight < 0) {
                Logger2.warn(TAG, "viewWidth = $viewWidth, view.getWidth() = ${view.width}, view.getX() = ${view.x}")
                Logger2.warn(TAG, "viewHeight = $viewHeight, view.getHeight() = ${view.height}, view.getY() = ${view.y}")
            }
            val isPortrait: Boolean = viewWidth < viewHeight
            val normalX: Float = (motionEvent.x / viewWidth).toFloat()
            val normalY: Float = (motionEvent.y / viewHeight).toFloat()

            // In portrait the axes swap. Example: a 1080x1920 view, a tap at (540, 480) and a
            // 4000x3000 array give normalX 0.5 and normalY 0.25, so posX = 1000 and posY = 1500.
            val posX: Int = ((if (isPortrait) normalY else normalX) * sensorArraySize.width()).toInt()
            val posY: Int = ((if (isPortrait) normalX else normalY) * sensorArraySize.height()).toInt()

            // The half-width comes from the view size, not the sensor size. In the example above
            // it is 1080/20 = 54, so the region is 108x108 at (946, 1446).
            val protectedMargin: Int = (min(viewWidth, viewHeight) / 20).toInt()

            // Only the low edges are clamped, at 0.
            val marginMinX = max(posX - protectedMargin, 0)
            val marginMinY = max(posY - protectedMargin, 0)

            val meteringRectangle: MeteringRectangle =
                    MeteringRectangle(marginMinX, marginMinY, protectedMargin * 2, protectedMargin * 2, MeteringRectangle.METERING_WEIGHT_MAX - 1)
            // Stops repeating first, so the single capture with the START trigger is not mixed
            // with repeating frames.
            captureSession!!.stopRepeating()
            requestBuilder!!.set(CaptureRequest.CONTROL_AF_MODE, CameraCharacteristics.CONTROL_AF_MODE_AUTO)
            requestBuilder!!.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraCharacteristics.CONTROL_AF_TRIGGER_START)
            val availeExposure: Int? = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF)
            // The region is set only when CONTROL_MAX_REGIONS_AF reports at least one region.
            if (availeExposure != null && availeExposure > 0) {
                requestBuilder!!.set(CaptureRequest.CONTROL_AF_REGIONS, arrayOf(meteringRectangle))
            }
            requestBuilder!!.setTag(FOCUS_TAG)
            captureSession!!.capture(requestBuilder!!.build(), captureCallback, backgroundHandler)
        } catch (e: CameraAccessException) {
            Logger2.error(TAG, "setFocus", e)
        } catch (e: IllegalArgumentException) {
            Logger2.error(TAG, "setFocus", e)
        }
    }

    override fun getVideoPath(): String? {
        return outputFilePath
    }

    override fun onNewFile(path: String) {
        outputFilePath = path
        Logger2.debug(TAG, "set actual file $path")
    }

    /**
     * Needs a renderer, because of the !!.
     */
    override fun getMaxDurationMs(): Int {
        return videoRecorder!!.maxDurationMs
    }

    /**
     * True while a renderer output texture is held, from onRendererReady until stopRecording. This
     * does not read recordingInProgress.
     */
    override fun isRecording(): Boolean {
        return surfaceTexture != null
    }

    override fun closeCamera(restart: Boolean) {
        try {
            // Blocks with no timeout until any open in progress has returned the permit through
            // its callback.
            cameraLock.acquire()
            Logger2.debug(TAG, "closeCamera")
            if (cameraDevice != null) {
                cameraDevice!!.close()
            }
            cameraOpened = false
            cameraDevice = null
        } catch (e: InterruptedException) {
            throw RuntimeException("Interrupted while trying to lock camera closing.")
        } finally {
            cameraLock.release()
        }
        // Set after the lock is released. onRendererFinished reads it.
        restartPending = restart
    }

    override fun onUiStateChanged(context: Context, newState: CurrentUiState) {
        Logger2.debug(TAG, "Set UI state " + newState.name)
        // A repeated state is ignored, so the renderer flags are set once per real change.
        if (newState == uiState) {
            return
        }
        // On API 23 the flags are not pushed when leaving Background or Launcher. On other API
        // levels they are pushed whenever a renderer exists.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.M || uiState != CurrentUiState.Background && uiState != CurrentUiState.Launcher) {
            if (videoRecorder != null) {
                videoRecorder!!.setUiFlags(!isRecorderState(newState), isVideoPreviewOnRadar(context, newState))
            }
        }
        uiState = newState
    }

    override fun isRecordingInProgress(): Boolean = recordingInProgress

    override fun onPreviewSizeChanged(context: Context, width: Int, height: Int) {
        Logger2.debug(TAG, "onPreviewSizeChanged: " + width + "x" + height)
        // Needs a renderer. The renderer size is updated before the camera preview size and the
        // transform.
        videoRecorder!!.setPreviewSize(width, height)
        updatePreviewSize(context)
        applyTransform(width, height, getDisplayRotation())
    }

    override fun startRecording(context: Context, texture: SurfaceTexture?, width: Int, height: Int, rotation: Int) {
        Logger2.debug(TAG, "setReady " + width + "x" + height)
        // Any earlier thread is told to quit but not joined before a new thread replaces it.
        backgroundThread?.quitSafely()
        startBackgroundThread()
        // The recording size follows quality and rotation through computePreviewSize. This is
        // separate from previewSize, which updatePreviewSize sets later.
        val previewSize: Size = computePreviewSize(context, rotation)
        val duration: Int = RecorderUtils.getRecordDurationMs(context)
        val showPreview: Boolean = isVideoPreviewOnRadar(context, uiState)
        val immersive: Boolean = isRecorderState(uiState)
        // The two flags are the inverse of Recorder state and the radar-preview setting. The view
        // texture and size are passed alongside the recording size.
        val cameraRenderer: RecordingCameraRenderer = RecordingCameraRenderer(context, texture, width, height,
            previewSize.getWidth(),
            previewSize.getHeight(), CommonUtils.isTablet(context), !immersive, showPreview, duration)

        cameraRenderer.setRendererListener(this)
        cameraRenderer.setEventListener(this)
        cameraRenderer.setRotation(rotation)
        // The camera opens only later, when the started renderer calls onRendererReady.
        cameraRenderer.start()
        videoRecorder = cameraRenderer
    }

    override fun bindPreview(view: TextureView?) {
        previewView = view
    }

    override fun getDisplayRotation(): Int {
        return rotation
    }

    override fun setRotation(context: Context, rotation: Int) {
        Logger2.debug(TAG, "Set mRotation $rotation")
        // The rotation is always stored, but the renderer sizes change only once it is ready.
        // Example: quality 720 at rotation 1 gives a recording size of 1280x720.
        this.rotation = rotation
        val cr: RecordingCameraRenderer? = videoRecorder
        if (cr == null || !cr.isReady()) {
            return
        }
        cr.setRotation(rotation)
        val previewSize: Size = computePreviewSize(context, rotation)
        updatePreviewSize(context)
        cr.setRecordingSize(previewSize.getWidth(), previewSize.getHeight())
    }

    override fun getRenderer(): RecordingCameraRenderer? {
        return videoRecorder
    }

    override fun restartPreview(context: Context) {
        Logger2.debug(TAG, "restartPreview")
        updatePreviewSize(context)
        // The size is refreshed first, because startPreview sizes the buffer from previewSize.
        startPreview()
    }

    override fun setRecordingWillBeInProgress(listener: CameraRecorder.ResultListener?) {
        Logger2.debug(TAG, "setRecordingWillBeInProgress")
        // The flag and listener are set before the session is configured, so onConfigured can
        // report the result.
        recordingInProgress = true
        recordingCallback = listener
        AnalyticsHelper.attach(appContext)
        AnalyticsHelper.trackScreen("регистратор")
    }

    /**
     * Acts only after closeCamera(true), and only once per call. Width and height are passed as
     * height- then width-for-quality: quality 720 gives 720x1280.
     */
    override fun onRendererFinished() {
        Logger2.debug(TAG, "onRendererFinished")
        if (restartPending) {
            Logger2.debug(TAG, "onRendererFinished restart")
            val quality: Int = Settings2.get(appContext).videoQuality
            if (isRecorderState(uiState)) {
                previewView?.let {
                    // In Recorder state with a bound view, recording restarts on that view's
                    // texture. Otherwise only the renderer surface is reset.
                    startRecording(it.context, it.surfaceTexture, heightForQuality(quality), widthForQuality(quality), rotation)
                } ?: setPreviewTexture(null, heightForQuality(quality), widthForQuality(quality))
            } else {
                setPreviewTexture(null, heightForQuality(quality), widthForQuality(quality))
            }
            // Cleared so that a later finish without closeCamera(true) does not restart.
            restartPending = false
        }
    }

    override fun getSensorOrientation(): Int? {
        if (sensorOrientation == null) {
            try {
                // Any failure is logged and null is returned.
                val characteristics: CameraCharacteristics = readCameraCharacteristics(appContext)
                sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)
            } catch (e: Exception) {
                Logger2.error(TAG, "", e)
            }
        }
        return sensorOrientation
    }

    override fun onRendererReady() {
        Logger2.debug(TAG, "onRendererReady")
        // The renderer's output texture becomes the camera target before openCamera builds the
        // session on it.
        setSurfaceTexture(videoRecorder!!.getOutputTexture())
        openCamera(appContext)
    }

    override fun currentVideoId(): Long? {
        return videoRecorder?.videoId
    }

    companion object {
        private const val TAG: String = "RecorderService"
        private const val FOCUS_TAG: String = "FOCUS_TAG"

        private fun getFirstCameraId(manager: CameraManager): String {
            // Always the first id, so every characteristics read in this class refers to the same
            // camera. An empty id list throws an index exception.
            val cameraId: String = manager.getCameraIdList()[0]
            return cameraId
        }

        private fun readCameraCharacteristics(context: Context): CameraCharacteristics {
            val manager: CameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            val characteristics: CameraCharacteristics = manager.getCameraCharacteristics(getFirstCameraId(manager))
            return characteristics
        }

        fun widthForQuality(quality: Int): Int {
            // Maps 480 to 640, 720 to 1280 and 1080 to 1920. Any other value gives 640.
            when (quality) {
                480 -> return 640
                720 -> return 1280
                1080 -> return 1920
            }
            return 640
        }

        fun heightForQuality(quality: Int): Int {
            // Any other value gives 480, so an unknown quality yields 640x480 together with
            // widthForQuality.
            when (quality) {
                1080 -> return 1080
                720 -> return 720
            }
            return 480
        }

        @Throws(CameraAccessException::class)
        fun getOutputSizesForSurface(context: Context): Array<Size> {
            val manager: CameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            val cameraId: String = getFirstCameraId(manager)
            val characteristics: CameraCharacteristics = manager.getCameraCharacteristics(cameraId)
            val map: StreamConfigurationMap? = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            // A missing stream configuration map throws through the !!.
            val previewSizes: Array<Size> = map!!.getOutputSizes(SurfaceTexture::class.java)
            return previewSizes
        }
    }
}
