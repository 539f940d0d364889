/*
 * Tests the dashcam feature through the app's own screens and RecorderUtils under Robolectric.
 * setUp gives the device one back camera through both camera APIs, a mounted primary storage
 * volume and a MediaStore provider. One test starts a ride so the recorder opens a camera session,
 * hands it a frame and then stops the app. The other tests place sized videos through MediaStore
 * and drive the video list's selection bar, the recorder settings or the storage cleanup. Camera
 * work runs on other threads, so those waits poll the main looper until a condition holds.
 */
package app.ray.smartdriver.video

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.SurfaceTexture
import java.lang.ref.WeakReference
import app.core.AppContainer
import app.ray.smartdriver.general.DetectorApplication
import app.ray.smartdriver.general.RideService
import app.ray.smartdriver.tracking.gui.RideActivity
import android.content.ContentUris
import android.content.ContentValues
import android.widget.TextView
import java.io.FileOutputStream
import java.nio.ByteBuffer
import android.content.Context
import android.content.Intent
import android.hardware.Camera
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.Environment
import android.os.Process
import android.os.storage.StorageManager
import android.provider.MediaStore
import android.util.Size
import android.view.ActionMode
import android.view.View
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.core.Settings2
import app.core.StorageSizeDialog
import app.ray.smartdriver.camera.recorder.RecorderUtils
import app.ray.smartdriver.settings.gui.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.StorageVolumeBuilder
import org.robolectric.shadows.StreamConfigurationMapBuilder
import org.robolectric.util.ReflectionHelpers
import ray.radardetector.R

/** Dashcam recording during a ride, the video list, the recorder settings. */
@RunWith(RobolectricTestRunner::class)
class RecorderJobsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val settings get() = Settings2.get(context)

    @Before
    fun setUp() {
        // Gives the app a test WorkManager for any work it enqueues during these tests.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        // the device: one back camera (Camera1 count and Camera2), mounted primary storage, MediaStore
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { orientation = 90 })
        // Camera2 reports two output sizes for camera "0", 640x480 and 1280x720, and a 90 degree
        // sensor, matching the Camera1 info added above.
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
            StreamConfigurationMapBuilder.newBuilder().addOutputSize(Size(640, 480)).addOutputSize(Size(1280, 720)).build())
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
        shadowOf(context.getSystemService(CameraManager::class.java)).addCamera("0", characteristics)
        // The volume's directory is the parent of the app's external files dir, so the Movies
        // folder used by MediaStoreStandIn lies on this primary volume.
        shadowOf(context.getSystemService(StorageManager::class.java)).addStorageVolume(
            StorageVolumeBuilder("primary", context.getExternalFilesDir(null)!!.parentFile!!, "Internal",
                Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build())
        // Registers MediaStoreStandIn under MediaStore.AUTHORITY, so content resolver calls on
        // media URIs reach its rows.
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
    }

    private fun settingsList(): Activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    /** Taps the row and starts the screen it asks for. */
    private fun open(from: Activity, row: Int): Activity {
        from.findViewById<View>(row)!!.performClick()
        // Only the next started activity is taken; its class is loaded by name and the same intent
        // is passed on, so the new screen gets the extras the app set.
        val next = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(next.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(cls, next).setup().get()
    }

    /** A video where the recorder stores it: a MediaStore entry on the primary volume. */
    private fun placeVideo(name: String, bytes: Long): Uri {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
        }
        val uri = context.contentResolver.insert(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values)!!
        // the last byte only: a sparse file of that size
        context.contentResolver.openFileDescriptor(uri, "rw")!!.use {
            // One byte written at offset bytes - 1 makes the file length exactly bytes, which the
            // provider reports as SIZE: for 100 the byte goes at offset 99.
            FileOutputStream(it.fileDescriptor).channel.write(ByteBuffer.wrap(byteArrayOf(1)), bytes - 1)
        }
        return uri
    }

    /** Runs an item of the list's selection bar (the contextual action mode). */
    private fun action(list: ListView, item: Int) {
        // The list keeps its selection bar in the private field mChoiceActionMode, read by
        // reflection; it is set only once an item is checked, so this runs after setItemChecked.
        val mode = ReflectionHelpers.getField<ActionMode>(list, "mChoiceActionMode")
        mode.menu.performIdentifierAction(item, 0)
    }

    /** Runs the main looper until the condition holds (the camera thread works on its own). */
    private fun await(what: String, condition: () -> Boolean) {
        // The limit is 10 seconds of wall time; each round runs pending main looper tasks, then
        // sleeps 10 ms so other threads can post more.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    @Test
    fun rideRecordsAVideoThatTheListShows() {
        settings.edit().putBoolean("recordVideo", true).apply()
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)
        Robolectric.buildActivity(RideActivity::class.java, Intent().putExtra("start", true)).setup()
        // The ride screen only asked the system to start RideService, so the test builds the
        // service from that intent and delivers one start command.
        Robolectric.buildService(RideService::class.java, shadowOf(context as Application).nextStartedService).create().startCommand(0, 1)

        // the ride screen started the recorder with the ride (its preview has no texture here: offscreen)
        val recorder = AppContainer.recorderService
        assertTrue(recorder.isRecordingInProgress)
        // The private captureSession field stays null until the camera thread has opened a
        // session.
        await("camera session") { ReflectionHelpers.getField<Any?>(recorder, "captureSession") != null }
        // the camera's first frame reaches the renderer's texture (what the camera HAL's buffer queue signals)
        val frames = recorder.renderer!!.getOutputTexture()
        // postEventFromNative is the static hook SurfaceTexture uses to report a new frame;
        // calling it with a weak reference to the renderer's texture delivers frame-available as
        // the camera would.
        ReflectionHelpers.callStaticMethod<Any>(SurfaceTexture::class.java, "postEventFromNative",
            ReflectionHelpers.ClassParameter.from(WeakReference::class.java, WeakReference(frames)))
        await("recording") { recorder.renderer?.isReady() == true }
        // videoPath and mediaRecorder are read only after isReady, once that frame has arrived.
        val video = recorder.videoPath!!
        val encoder = shadowOf(recorder.renderer!!.mediaRecorder)
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, encoder.state)
        // the list refuses to delete the video being written
        assertFalse(RecorderUtils.deleteRecord(context, RecorderUtils.getRecords(context).single()))

        var stopped = false
        (context as DetectorApplication).stop("test") { ok, _ -> stopped = ok }
        // the renderer stops the encoder on its own thread after the answer
        await("stop") { stopped && encoder.state == ShadowMediaRecorder.STATE_RELEASED }
        assertFalse(recorder.isRecording)
        val record = RecorderUtils.getRecords(context).single()
        // The path the recorder wrote to and the single listed record name the same MediaStore row
        // by id.
        assertEquals(ContentUris.parseId(Uri.parse(video)), ContentUris.parseId(record.uri!!))
        // The list is reached as a user would: settings list, then the recorder row, then the
        // storage files row.
        val screen = open(open(settingsList(), R.id.recorder), R.id.storageFiles) as VideoListActivity
        val list = screen.findViewById<ListView>(R.id.videoList)
        val row = list.adapter.getView(0, null, list).findViewById<TextView>(R.id.video_file_date)
        // The row shows dateAdded as day, full month name and 24-hour time.
        assertEquals(record.dateAdded.toString("d MMMM HH:mm"), row.text.toString())
    }

    @Test
    fun videosAreSharedAndDeletedFromTheList() {
        settings.edit().putBoolean("recordVideo", true).apply()
        // The provider gives these rows ids 1, 2 and 3 with sizes of 100, 200 and 300 bytes.
        listOf(placeVideo("Ray_1", 100), placeVideo("Ray_2", 200), placeVideo("Ray_3", 300))
        val screen = open(open(settingsList(), R.id.recorder), R.id.storageFiles) as VideoListActivity
        val list = screen.findViewById<ListView>(R.id.videoList)
        assertEquals(3, list.adapter.count)

        list.setItemChecked(0, true)
        list.setItemChecked(2, true)
        action(list, R.id.actionShare)
        // Share starts a chooser, so the real send intent is read from its EXTRA_INTENT.
        val send = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        assertEquals(setOf(1L, 3L), send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.map { ContentUris.parseId(it) }.toSet())

        list.setItemChecked(1, true)
        // Deleting drops the row from the adapter and its MediaStore entry, so only the 100- and
        // 300-byte videos are left.
        action(list, R.id.actionDelete)
        assertEquals(2, list.adapter.count)
        assertEquals(listOf(100L, 300L), RecorderUtils.getRecords(context).map { it.size }.sorted())
    }

    @Test
    fun storageLimitIsStoredAnd1080UnpaidOpensPremium() {
        settings.edit().putBoolean("recordVideo", true).apply()
        val screen = open(settingsList(), R.id.recorder) as FragmentActivity
        screen.findViewById<View>(R.id.storageLimit)!!.performClick()
        // The click shows the dialog through a fragment transaction, which takes effect only when
        // the main looper runs.
        ShadowLooper.idleMainLooper()
        val dialog = screen.supportFragmentManager.findFragmentByTag(StorageSizeDialog::class.java.name) as DialogFragment
        // The click goes through the AlertDialog's ListView as a tap would; picking the fourth
        // item must store a limit of 5.
        shadowOf((dialog.dialog as AlertDialog).listView).performItemClick(3)
        assertEquals(5, settings.videoStorageLimit)

        val quality = settings.videoQuality
        // Without a purchase, 1080p starts a screen carrying a "feature" extra and leaves the
        // stored quality as it was.
        screen.findViewById<View>(R.id.quality1080)!!.performClick()
        assertTrue(shadowOf(screen).nextStartedActivity.hasExtra("feature"))
        assertEquals(quality, settings.videoQuality)
    }

    @Test
    fun overTheStorageLimitTheOldestVideosGo() {
        // 1 GiB limit at 480p: a 4-minute file takes 2 x 100 MiB of room below the limit
        settings.edit().putInt("videoStorageLimit", 1).putInt("videoQuality", 480).apply()
        val mib = 1024L * 1024
        for ((name, size) in listOf("Ray_1" to 400 * mib, "Ray_2" to 400 * mib, "Ray_3" to 100 * mib)) {
            placeVideo(name, size)
            Thread.sleep(1100) // MediaStore dates are in seconds
        }
        // With 900 MiB stored and the 200 MiB the comment above gives, room is short of the 1024
        // MiB limit; deleting the oldest 400 MiB file leaves 500 MiB. The second call finds 700
        // MiB within the limit and deletes nothing.
        RecorderUtils.ensureSpace(context, 4)
        // Records come newest first, so Ray_3 precedes Ray_2.
        assertEquals(listOf("Ray_3", "Ray_2"), RecorderUtils.getRecords(context).map { it.name })
        RecorderUtils.ensureSpace(context, 4)
        assertEquals(2, RecorderUtils.getRecords(context).size)
    }
}
