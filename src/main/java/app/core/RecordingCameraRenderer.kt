/*
 * Records camera frames to MP4 segments of a fixed maximum length and draws a timestamp and GPS
 * overlay onto each frame. initGL builds the text renderer, onCameraSizeChanged sets the
 * projection and ortho matrices and the text scale, and draw combines them on every frame to place
 * the overlay. setupMediaRecorder configures one MediaRecorder per segment, picks a file path or a
 * MediaStore entry by API level, and inserts a video row whose id stopRecording later completes.
 * onInfo and onError react to recorder callbacks by scanning finished files and by stopping or
 * restarting, linked through restartOnUnknownError.
 */
package app.core

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.media.MediaRecorder
import android.net.Uri
import android.opengl.GLES20
import android.opengl.Matrix
import android.os.Build
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.Surface
import android.view.WindowManager
import androidx.core.content.FileProvider
import app.ray.smartdriver.camera.recorder.RecorderUtils
import app.ray.smartdriver.camera.recorder.RecorderUtilsBeforeQ
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.tracking.model.LocationStatus
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.min
import org.joda.time.DateTime

class RecordingCameraRenderer(
    context: Context,
    surfaceTexture: SurfaceTexture?,
    width: Int,
    height: Int,
    previousSurfaceWidth: Int,
    previousSurfaceHeight: Int,
    mirror: Boolean,
    useFrontCamera: Boolean,
    fixedRotation: Boolean,
    val maxDurationMs: Int
) :
    BaseCameraRenderer(context, surfaceTexture, width, height, previousSurfaceWidth, previousSurfaceHeight, mirror, useFrontCamera, fixedRotation) {
    /**
     * Scratch matrices: draw multiplies projection by ortho into mvpMatrix and rotates it on every
     * frame, so only projectionMatrix and orthoMatrix carry state between frames.
     */
    private val projectionMatrix = FloatArray(16)
    private val orthoMatrix = FloatArray(16)
    private val mvpMatrix = FloatArray(16)

    private var textRenderer: TextRenderer? = null

    /**
     * Half of the amount by which the camera frame exceeds the screen on each axis, used to shift
     * the overlay into the visible part; stays 0 when offscreen or when the frame fits.
     */
    private var mOffsetLeft: Int = 0
    private var mOffsetTop: Int = 0
    /**
     * Set only in the file-path branch (API 28 and lower); onInfo scans it as a file, while
     * MediaStore recordings leave it null.
     */
    private var outputPath: String? = null

    var videoId: Long? = null
        private set

    /**
     * Allows one restart after an error outside the handled codes; cleared when used and set again
     * whenever a segment reaches its maximum duration.
     */
    private var restartOnUnknownError = true

    override fun initGL() {
        super.initGL()
        textRenderer = TextRenderer.builder()
                .assets(context.assets)
                .font("fonts/Roboto-Regular.ttf")
                .size(40)
                .build()
        updateTextScale(surfaceWidth, surfaceHeight)

        /* Init blending */
        GLES20.glEnable(GLES20.GL_BLEND)
        // Premultiplied-alpha blending, so the text glyphs composite over the camera image instead
        // of replacing it.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
    }

    override fun onCameraSizeChanged(camWidth: Int, camHeight: Int) {
        super.onCameraSizeChanged(camWidth, camHeight)

        mOffsetTop = 0
        mOffsetLeft = 0

        if (!isOffscreen) {
            val screenSize = Point()
            val width = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            width.defaultDisplay.getSize(screenSize)

            val screenWidth = screenSize.x
            val screenHeight = screenSize.y

            // Centers the crop: a 1920-wide frame on a 1080-wide screen gives a left offset of
            // (1920-1080)/2 = 420.
            if (camWidth > screenWidth) mOffsetLeft = (camWidth - screenWidth) / 2
            if (camHeight > screenHeight) mOffsetTop = (camHeight - screenHeight) / 2
        }

        val width: Int
        val height: Int
        if (displayRotation == Surface.ROTATION_90 || displayRotation == Surface.ROTATION_270) {
            width = camHeight // height of image is actual width of screen
            height = camWidth // width of image is actual height of screen
        } else { // ROTATION_0, ROTATION_180 do not change the dimensions of the output image
            width = camWidth
            height = camHeight
        }
        // The longer side gets the [-ratio, ratio] range and the shorter side [-1, 1]; for
        // 1080x1920 the ratio is 0.5625, so y spans about -1.78 to 1.78.
        val ratio = width.toFloat() / height
        if (width > height) {
            Matrix.frustumM(projectionMatrix, 0, -ratio, ratio, -1f, 1f, 1f, 10f)
        } else {
            Matrix.frustumM(projectionMatrix, 0, -1f, 1f, -1 / ratio, 1 / ratio, 1f, 10f)
        }
        // Integer halves of the shorter side bound a square ortho volume, e.g. 1080x1920 gives
        // -540..540 on both axes.
        val minimumSize = min(width, height)
        Matrix.orthoM(orthoMatrix, 0, (-minimumSize / 2).toFloat(), (minimumSize / 2).toFloat(), (-minimumSize / 2).toFloat(), (minimumSize / 2).toFloat(), 0.1f, 100f)

        updateTextScale(camWidth, camHeight)
    }

    protected override fun setupMediaRecorder(rotation: Int) {
        // Integer division truncates: 600000 ms gives 10, 90000 ms gives 1.
        val maxDurationMinutes = maxDurationMs / 60 / 1000
        val saveAudio = RecorderUtils.isRecordingEnabled(context)
        val mediaRecorder = MediaRecorder()
        var recordUri: Uri? = null
        var recordDescriptor: ParcelFileDescriptor? = null
        try {
        // Audio and video sources must be set before setOutputFormat, and the output file and
        // encoders after it, as MediaRecorder requires.
        if (saveAudio) {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
        }
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE)
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)

        // file path can be a path to file or a content uri
        val filePath: String

        // API 28 and lower write to a plain file path; newer versions go through a MediaStore
        // content URI and its file descriptor.
        val isVideoSavingBeforeQ = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
        if (isVideoSavingBeforeQ) {
            filePath = RecorderUtilsBeforeQ.createNewRecordPath(context, maxDurationMinutes)

            mediaRecorder.setOutputFile(filePath)
        } else {
            RecorderUtils.ensureSpace(context, maxDurationMinutes)

            filePath = run {
                val externalVolumeNames = MediaStore.getExternalVolumeNames(context)
                val videoStoragePath = Settings2.get(context).videoStoragePath
                // Falls back to the primary external volume when the configured volume isn't among
                // the currently attached external volumes, e.g. a removed SD card.
                val isStorageExists = externalVolumeNames.contains(videoStoragePath)
                val externalContentUri =
                    MediaStore.Video.Media.getContentUri(if (isStorageExists) videoStoragePath else MediaStore.VOLUME_EXTERNAL_PRIMARY)

                val now = Date()
                val date = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.ENGLISH).format(now)
                val videoDetails = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, "Ray_$date")
                    put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
                    put(MediaStore.MediaColumns.DATE_ADDED, now.time / 1000)
                }

                val contentResolver = context.contentResolver
                // A null insert or descriptor result throws here and is handled by the catch
                // below.
                val videoBuffer = contentResolver.insert(externalContentUri, videoDetails)!!
                recordUri = videoBuffer
                val outputStream = contentResolver.openFileDescriptor(videoBuffer, "rw")!!
                recordDescriptor = outputStream

                mediaRecorder.setOutputFile(outputStream.fileDescriptor)

                // For MediaStore recordings the URI string serves as the path reported to
                // recorderService and stored in the database row.
                videoBuffer.toString()
            }
        }

        val appContainer = AppContainer.instance
        appContainer.recorderService.onNewFile(filePath)
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
        mediaRecorder.setVideoEncodingBitRate(3000000)

        // Swaps the configured video dimensions unless rotation is 90 or 270: with videoWidth 1920
        // and videoHeight 1080, ROTATION_90 records 1920x1080 and ROTATION_0 records 1080x1920.
        val width = if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) videoWidth else videoHeight
        val height = if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) videoHeight else videoWidth
        mediaRecorder.setVideoSize(width, height)
        Logger2.debug("Sizes", "recorder: " + width + "x" + height)

        mediaRecorder.setVideoFrameRate(30)

        val lastPosition = appContainer.locationChangedSubscriber.lastPosition
        lastPosition?.also { position -> mediaRecorder.setLocation(position.latitude.toFloat(), position.longitude.toFloat()) }

        if (saveAudio) {
            mediaRecorder.setAudioSamplingRate(48000)
            mediaRecorder.setAudioEncodingBitRate(96000)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        }

        // The hint marks the file for rotated playback rather than rotating frames; it combines
        // display rotation, sensor orientation and camera orientation.
        mediaRecorder.setOrientationHint(BaseCameraRenderer.calculateOrientationHint(rotation, appContainer.recorderService.sensorOrientation, cameraOrientation))
        mediaRecorder.setOnInfoListener(this)
        mediaRecorder.setOnErrorListener(this)
        mediaRecorder.setMaxDuration(maxDurationMs)
        mediaRecorder.prepare()
        recordDescriptor?.close()
        val surface = mediaRecorder.surface
        val isValid = mediaRecorder.surface.isValid
        "MediaRecorder surface: $surface isValid: $isValid"
        // From here on the renderer owns the recorder; the catch below releases it only if this
        // assignment hasn't happened yet.
        this.mediaRecorder = mediaRecorder
        outputPath = if (isVideoSavingBeforeQ) filePath else null

        // save to database
        val pointStorage = appContainer.pointStorage
        val radarRepository = pointStorage.radarRepository
        val position = appContainer.locationChangedSubscriber.getCurrentPosition(context)
        val detectionSession = appContainer.tripListener
        // stopRecording uses this id to write the video's end time.
        // The ride's begin time and the end time are written later (composeVideoTrackAndLocation,
        // composeVideoEndTime); until then both hold the start.
        val videoStart = DateTime.now()
        videoId = radarRepository.insertVideo(
            TrackVideo(
                uid = 0,
                trackId = detectionSession?.getRideTrackId(),
                beginTime = videoStart,
                trackBeginTime = videoStart,
                endTime = videoStart,
                filename = filePath,
                isProtected = false,
                latitude = position?.latitude,
                longitude = position?.longitude
            )
        )
        Logger2.debug(TAG, "video id $videoId")
        } catch (e: Exception) {
            // A failure before the assignment above leaves the recorder unowned, so it is released
            // and the inserted MediaStore row deleted; the exception is rethrown either way.
            if (this.mediaRecorder !== mediaRecorder) {
                recordDescriptor?.close()
                mediaRecorder.release()
                recordUri?.also { context.contentResolver.delete(it, null, null) }
            }
            throw e
        }
    }

    override fun startRecording(offscreen: Boolean) {
        Logger2.debug(TAG, "startRecording, offscreen = $offscreen")
        super.startRecording(offscreen)
    }

    override fun stopRecording() {
        Logger2.debug(TAG, "stopRecording")
        super.stopRecording()

        Logger2.debug(TAG, "video id " + videoId)
        val videoIdNN = videoId
        if (videoIdNN != null) {
            // save to database
            val pointStorage = AppContainer.instance.pointStorage
            val radarRepository = pointStorage.radarRepository
            radarRepository.composeVideoEndTime(videoIdNN, DateTime.now())
        } else {
            val e = Exception("video id is null on record stop, mMediaRecorder is $mediaRecorder")
            Logger2.error(TAG, e)
        }
    }

    private fun updateTextScale(width: Int, height: Int) {
        textRenderer?.also {
            // Scales against a 1920x1080 reference in landscape and 1080x1920 in portrait; a
            // 1280x720 frame gives 1280/1920 = 0.667 and 720/1080 = 0.667.
            val displayDensity = (if (width > height) 1920 else 1080).toFloat()
            it.setScaleX(width / displayDensity)
            it.setScaleY(height.toFloat() / if (width > height) 1080 else 1920)
        }
    }

    override fun draw() {
        super.draw()
        // The rotation is applied after combining projection and ortho, turning the overlay
        // against the display rotation, e.g. ROTATION_90 gives -90 degrees.
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, orthoMatrix, 0)
        Matrix.rotateM(mvpMatrix, 0, -displayRotation * 90f, 0f, 0f, 1f)

        var text: String = DateTime.now().toString("dd.MM.yyyy HH:mm:ss ZZ") + " No GPS location"

        val appContainer = AppContainer.instance
        if (appContainer.locationChangedSubscriber.status == LocationStatus.UseGps) {
            val position = appContainer.locationChangedSubscriber.lastPosition
            position?.also {
                // Positional arguments put the fix timestamp first, then speed rounded to whole
                // units and coordinates to four decimals, e.g. speed 57.6 and latitude 55.75123
                // give 58kmh and 55.7512; Locale.ENGLISH keeps the dot separator.
                text = String.format(
                    Locale.ENGLISH,
                    "%4\$s %3\$.0fkmh %1\$.4f,%2\$.4f",
                    it.latitude,
                    it.longitude,
                    it.speed,
                    DateTime(position.timestamp, DateTime.now().chronology).toString("dd.MM.yyyy HH:mm:ss ZZ")
                )
            }
        }

        textRenderer!!.also {
            // Anchors the text at the left and negative-y edges of the surface, shifted by the
            // crop offsets and padded by half a character height and one digit width.
            val textY = (-surfaceHeight / 2).toFloat() + mOffsetTop + it.charHeight() * 0.5f
            val textX = (-surfaceWidth / 2).toFloat() + mOffsetLeft + it.textWidth("0")
            it.begin(1f, 1f, 1f, 1f, mvpMatrix)
            it.draw(text, textX, textY)
            it.end()
        }
    }

    override fun onError(mediaRecorder: MediaRecorder, what: Int, extra: Int) {
        super.onError(mediaRecorder, what, extra)

        val e = Exception("recording stopped with error: $what and extra: $extra")
        Logger2.error(TAG, e)

        // Server-died and unknown errors always restart after stopping; code 2 only stops;
        // remaining codes stop and restart at most once until onInfo re-arms
        // restartOnUnknownError.
        when (what) {
            MediaRecorder.MEDIA_ERROR_SERVER_DIED, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN -> {
                val e2 = Exception("Error $what, restart recording")
                Logger2.error(TAG, e2)
                // stopRecording runs first so the current row gets its end time before
                // restartRecording runs.
                stopRecording()
                restartRecording()
            }

            2 -> {
                val e2 = Exception("Error $what, stop recording")
                Logger2.error(TAG, e2)
                stopRecording()
            }

            else -> {
                val e2 = Exception("Error $what, stop recording")
                Logger2.error(TAG, e2)
                stopRecording()

                // Other errors restart recording only once
                if (restartOnUnknownError) {
                    val e2 = Exception("restartOnUnknownError")
                    Logger2.error(TAG, e2)
                    restartOnUnknownError = false
                    restartRecording()
                }
            }
        }
    }

    override fun onInfo(mediaRecorder: MediaRecorder, what: Int, extra: Int) {
        when (what) {
            MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED -> {
                Logger2.info(TAG, "Recording complete by duration")
                // Reaching the maximum duration counts as a normal finish and re-arms the single
                // restart for other errors.
                restartOnUnknownError = true

                // Read before super.onInfo so the finished segment's path is scanned even if the
                // base handling sets up a new recorder and overwrites outputPath.
                val mediaScanPathScan = outputPath

                super.onInfo(mediaRecorder, what, extra)

                if (mediaScanPathScan != "" && !mediaScanPathScan.isNullOrBlank()) {
                    val recordedFile = File(mediaScanPathScan)
                    broadcastMediaScan(context, recordedFile)
                    Logger2.debug(TAG, "Recorded file size ${recordedFile.length()} (${recordedFile.length()/1024/1024} MB)")
                }
            }
        }
    }

    companion object {
        private const val TAG = "RideCameraRenderer"

        const val BUFFER_COUNT = 8

        private fun broadcastMediaScan(context: Context, outputFile: File) {
            try {
                // Create intent for sending to system media scanner.
                val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                // getUriForFile throws for files outside the provider's configured paths; that and
                // any other failure is logged and ignored, so recording goes on.
                val fileContentUri = FileProvider.getUriForFile(context, CommonUtils.getFileProviderAuthority(), outputFile)
                mediaScanIntent.setData(fileContentUri)
                mediaScanIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                context.sendBroadcast(mediaScanIntent)
            } catch (e: Exception) {
                Logger2.error(TAG, "Broadcast new file for media scanner failed", e)
            }
        }
    }
}
