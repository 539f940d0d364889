package app.ray.smartdriver.camera.controls

import android.content.Context
import android.graphics.Point
import android.hardware.Camera
import android.hardware.Camera.Size
import android.media.CamcorderProfile
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.WindowManager
import app.core.AppContainer
import app.core.Logger2
import kotlin.math.abs
import kotlin.math.min

/**
 * Camera preview surface that fits itself to the selected preview size.
 */
class CameraPreview protected constructor() : SurfaceView(null), SurfaceHolder.Callback {
    /**
     * When true, onLayout keeps the given bounds instead of fitting the preview size.
     */
    private var fixedLayout = false
    // The Surface the Camera object does work with.
    private var surfaceHolder: SurfaceHolder? = null
    // The Camera object itself.
    private var camera: Camera? = null
    // bounds from the first layout pass
    private var top = 0
    /**
     * These bounds are recorded once, on the first changed layout. Every later fit is computed
     * inside them, not inside the new l/t/r/b.
     */
    private var left = 0
    private var bottom = 0
    private var right = 0

    private var layoutInitialized = false
    private var onStartCallback: Runnable? = null
    /**
     * When true, surfaceChanged returns without doing its job.
     */
    var skipSurfaceChanged = false

    /**
     * This is called back when the size of this element has changed.
     * The job of this function is to move and re-scale the view with appropriate values.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (changed) {
            if (layoutInitialized.not()) {
                top = t
                left = l
                bottom = b
                right = r
                layoutInitialized = true
            }
            if (fixedLayout) {
                layout(l, t, r, b)
                return
            }
            if (previewSize == null) {
                val context = context
                // Needs setCamera before the first changed layout, because the shared preview size
                // comes from the camera.
                loadPreviewSizes(context, camera!!)
            }
            val rw = previewSize!!.width.toDouble()
            val rh = previewSize!!.height.toDouble()
            val ratio = rw / rh
            var newHeight = 0
            var newWidth = 0
            // Example: bounds 1000x800 and a 1280x720 preview give deltaTop 40 and pl -140. pl is
            // below MARGIN, so the width is fitted: 992 wide, 992/1.778 = 558 high, top
            // (800-558)/2 = 121, left 4.
            var deltaTop = (bottom - top - previewSize!!.height) / 2
            var pl = (right - left - previewSize!!.width) / 2
            newWidth = previewSize!!.width
            newHeight = previewSize!!.height
            if (pl < MARGIN || deltaTop < MARGIN) {
                // The side with the smaller gap is fitted to the bounds minus MARGIN on both ends.
                // The other dimension follows the preview ratio and is centred.
                if (deltaTop < pl) {
                    newHeight = bottom - top - 2 * MARGIN
                    newWidth = (ratio * newHeight).toInt()
                    pl = (right - left - newWidth) / 2
                    deltaTop = MARGIN
                }
                else {
                    newWidth = right - left - 2 * MARGIN
                    newHeight = (newWidth / ratio).toInt()
                    deltaTop = (bottom - top - newHeight) / 2
                    pl = MARGIN
                }
            }
            // The gaps are relative to the recorded bounds, so they are shifted by its origin.
            deltaTop += top
            pl += left
            layout(pl, deltaTop, pl + newWidth, deltaTop + newHeight)
        }
    }

    /**
     * Sets the Camera object that does the work and displays the frames.
     */
    fun setCamera(camera: Camera) {
        this.camera = camera
    }

    /**
     * Sets a Runnable which is executed after the preview has started.
     */
    fun setOnStart(onStart: Runnable) {
        onStartCallback = onStart
    }

    /**
     * Called immediately after the size of the surface is changed.
     * This method also starts the work of the Camera object.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, w: Int, h: Int) {
        surfaceHolder = holder
        if (holder.surface == null || skipSurfaceChanged) {
            // Surface does not exist yet.
            return
        }
        // A preview without a fixed layout waits for the first layout pass to record its bounds.
        if (fixedLayout.not() && layoutInitialized.not()) {
            return
        }
        Logger2.debug(TAG, "surfaceChanged")
        try {
            // Preview is stopped before the parameters change. A failure here is only logged, so
            // setup continues.
            camera!!.stopPreview()
            Logger2.debug(TAG, "stop preview")
        } catch (e: Exception) {
            Logger2.debug(TAG, "stop preview exception: " + e.message)
        }
        try {
            val context = context
            val parameters = camera!!.parameters
            val sizes = parameters.supportedPreviewSizes

            //requiredSize for video
            val camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH) ?: return
            val requiredRatio = camcorderProfile.videoFrameWidth.toDouble() / camcorderProfile.videoFrameHeight
            // A fixed layout gets the size closest to the screen height. Otherwise this is the
            // shared smallest size.
            val requiredSize = findBestPreviewSize(context, sizes, requiredRatio, fixedLayout)
            val rotation = getDisplayRotation(context)
            parameters.setRotation(rotation)
            parameters.setPreviewSize(requiredSize!!.width, requiredSize.height)
            camera!!.parameters = parameters
            val info = Camera.CameraInfo()
            // Orientation is always read from camera id 0.
            Camera.getCameraInfo(0, info)
            //show screen
            camera!!.setDisplayOrientation(computeRotationDelta(rotation, info.orientation))
            camera!!.setPreviewDisplay(surfaceHolder)
            camera!!.startPreview()
            // The recorder gets the surface only after the preview has started.
            AppContainer.recorderService.setPreviewSurface(surfaceHolder!!.surface)
            if (onStartCallback != null) {
                onStartCallback!!.run()
            }
        } catch (e: Exception) {
            Logger2.error(TAG, "Error starting camera preview " + e.message, e)
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
    }

    companion object CameraPreviewHelper {
        const val MARGIN = 4
        private const val TAG = "CameraPreview"

        /**
         * Smallest supported preview size, shared by all previews.
         */
        private var previewSize: Size? = null
            private set

        /**
         * Selects the shared preview size for the given camera.
         */
        private fun loadPreviewSizes(context: Context, camera: Camera) {
            val parameters = camera.parameters
            val sizes = parameters.supportedPreviewSizes
            //requiredSize for video
            val camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH) ?: return
            val requiredRatio = camcorderProfile.videoFrameWidth.toDouble() / camcorderProfile.videoFrameHeight
            findBestPreviewSize(context, sizes, requiredRatio, false)
        }

        /**
         * Gets the display size.
         */
        fun getWindowSize(context: Context, recycledSize: Point): Point {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            display.getSize(recycledSize)
            return recycledSize
        }

        /**
         * Computes the camera display orientation for the given display rotation.
         */
        private fun computeRotationDelta(deviceRotationDegrees: Int, physicalRotationDegrees: Int): Int {
            // Example: camera 90 and display 270 give -180, plus 360 is 180. With display 0 the
            // result is 90.
            val delta = physicalRotationDegrees - deviceRotationDegrees
            return (delta + 360) % 360
        }

        private fun getDisplayRotation(context: Context): Int {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val deviceRotation = wm.defaultDisplay.rotation
            return when (deviceRotation) {
                Surface.ROTATION_0 -> 0
                Surface.ROTATION_90 -> 90
                Surface.ROTATION_180 -> 180
                Surface.ROTATION_270 -> 270
                else -> 0
            }
        }

        /**
         * Finds the preview size for the aspect ratio closest to the screen height.
         * Returns the shared smallest preview size unless the layout is fixed.
         */
        private fun findBestPreviewSize(
            context: Context,
            sizes: List<Size>?,
            aspect: Double,
            fixedLayout: Boolean
        ): Size? {
            if (sizes == null) return null
            val windowSize = getWindowSize(context, Point())
            // The shorter window side is treated as the screen height.
            val screenHight = min(windowSize.x, windowSize.y)
            var requiredSize: Size? = null
            // sizes must be non-empty. The shared size is reset to the first entry, then lowered
            // to any size strictly smaller in both dimensions. For example, 1920x1080, 640x480 and
            // 320x240 end at 320x240.
            setSharedPreviewSize(sizes[0])
            var diff = Double.MAX_VALUE
            var screenHightDiff = Double.MAX_VALUE
            for (size in sizes) {
                if (size.height < previewSize!!.height && size.width < previewSize!!.width) setSharedPreviewSize((size))
                // Tolerance of 0.001: 1280x720 gives 1.7778, which matches a 16/9 aspect.
                if (abs(size.width.toDouble() / size.height - aspect) > 0.001) continue
                if (abs(size.height - screenHight).toDouble() < screenHightDiff) {
                    requiredSize = size
                    screenHightDiff = abs(size.height - screenHight).toDouble()
                }
            }
            // With no aspect match, the size nearest the screen height is chosen regardless of
            // ratio.
            if (requiredSize == null) {
                Logger2.warn(TAG, "No preview size match the aspect ratio")
                for (size in sizes) {
                    if (abs(size.height - screenHight).toDouble() < diff) {
                        requiredSize = size
                        diff = abs(size.height - screenHight).toDouble()
                    }
                }
            }
            // Non-fixed previews always return the shared smallest size, so they are laid out with
            // the same size as onLayout.
            if (fixedLayout.not()) requiredSize = previewSize
            return requiredSize
        }

        private fun setSharedPreviewSize(size: Size?) {
            previewSize = size
        }
    }
}
