/*
 * Decides whether and where the recorder may write video, and frees room by deleting older
 * recordings. Settings2 supplies videoStorageLimit, in GiB or -1 for no cap, and videoQuality,
 * which estimateSize turns into the MiB figures behind every space threshold. On API 28 and below,
 * listing, deleting, free space and volume lookup go to RecorderUtilsBeforeQ, which
 * prepareLegacyStorage sets up first; newer releases use MediaStore rows owned by this package and
 * the app's Movies directories. The usual path is ensureSpace, then hasEnoughSpace, then
 * freeOldRecords. The chosen volume name is kept in videoStoragePath and is replaced when that
 * volume no longer appears.
 */
package app.ray.smartdriver.camera.recorder

import android.content.ContentUris
import android.content.Context
import android.graphics.BitmapFactory
import android.hardware.Camera
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_3
import android.hardware.camera2.CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL
import android.hardware.camera2.CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY
import android.hardware.camera2.CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import ray.radardetector.R
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.video.VideoListAdapter

import com.google.firebase.perf.FirebasePerformance

import app.core.Settings2
import app.core.AppContainer
import app.core.Logger2
import app.core.StorageInfo

import org.joda.time.DateTime

import java.io.File
import java.util.ArrayList

abstract class RecorderUtils {
    companion object {

        /**
         * Goes through the legacy android.hardware.Camera API, which only reports how many cameras
         * exist.
         */
        fun hasCamera(): Boolean {
            return Camera.getNumberOfCameras() > 0
        }

        /**
         * Existing recordings count as free space here, because freeOldRecords can delete them;
         * the threshold is getMinFreeSpace, so at 1080 that is 200 + 600 MiB = 800 MiB.
         */
        fun hasSpaceToRecord(context: Context): Boolean {
            val trace = FirebasePerformance.startTrace("recorder_has_enough_space")

            // Runs before any space query so the legacy helper has its storage path on API 28 and
            // below.
            prepareLegacyStorage(context)

            val minFreeSpace: Long = getMinFreeSpace(context)
            val hasEnoughSpace = getFreeSpaceWithRecords(context) >= minFreeSpace

            trace.stop()

            return hasEnoughSpace
        }

        fun prepareLegacyStorage(context: Context) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                RecorderUtilsBeforeQ.initStoragePath(context)
            }
        }

        /**
         * Converts the GiB setting to bytes, so 4 becomes 4 * 1073741824 = 4294967296; the Int
         * product 1024^3 still fits before it widens to Long, and -1 stays as the no-cap marker.
         */
        fun ensureSpace(context: Context, durationSec: Int) {
            val store = Settings2.get(context).videoStorageLimit
            var limit = store.toLong()
            if (limit != -1L) {
                limit *= 1024 * 1024 * 1024
            }
            Logger2.debug(
                "RecorderUtils", "Check space, limit is ${if (limit > 0) limit / 1024 / 1024 else limit}"
            )

            // Deletion starts only when the pre-check fails, so a full scan of the recordings is
            // skipped in the common case.
            if (!hasEnoughSpace(context, limit, durationSec)) {
                freeOldRecords(context, limit, durationSec)
            }
        }

        /**
         * Deletes oldest first and re-checks after each deletion; it stops early once
         * hasEnoughSpace passes, or after trying every record, whatever deleteRecord returned.
         */
        fun freeOldRecords(context: Context, limit: Long, durationSec: Int) {
            val records = getRecords(context)
            val sorted = records.sortedBy { it.dateAdded.millis }
            for (record in sorted) {
                deleteRecord(context, record)
                // Each check re-queries the recordings and free space, so the loop costs one full
                // scan per deleted file.
                if (hasEnoughSpace(context, limit, durationSec)) {
                    break
                }
            }
        }


        /**
         * Matches the saved volume name against each entry's storage field; sizes are not needed,
         * so getSpace is false.
         */
        fun getSelectedStorage(context: Context): StorageInfo {
            val settings = Settings2.get(context)
            val selectedStorageName = settings.videoStoragePath
            val storages = getStorageVolumes(context, false)
            val info = storages.firstOrNull { it.storage == selectedStorageName }
            // When the saved volume is gone, the volume with the most space becomes the new choice
            // and is written back, so later calls match directly.
            if (info == null) {
                val defaultVideoStorage = getDefaultMoviesFolder(context)
                AnalyticsHelper.logDefaultStorageChanged(storages, selectedStorageName, defaultVideoStorage)
                // If there are no volumes, getDefaultMoviesFolder returns an empty string and this
                // first call throws NoSuchElementException.
                val defaultInfo = storages.first { it.storage == defaultVideoStorage }
                settings.edit().putString("videoStoragePath", defaultVideoStorage).apply()
                return defaultInfo
            }
            return info
        }

        /**
         * Needs two things: free bytes of at least getRequiredSpace, and, with a cap set, existing
         * recordings plus twice the estimate for this clip strictly below the cap.
         */
        fun hasEnoughSpace(context: Context, limit: Long, durationSec: Int): Boolean {
            val free = getFreeSpace(context)
            val minFreeSpace = getRequiredSpace(context, durationSec)

            // For 720 quality and durationSec 1 the requirement is 2 * 105 + 200 = 410 MiB.
            var isFree = free >= minFreeSpace
            if (limit != -1L) {
                val recordsSize = getRecordsSize(context)
                val spaceForRecording = getSpaceForRecording(context, durationSec)
                // The log runs inside also, so it reports the cap result before it is combined
                // with the free-space result.
                isFree = isFree and (recordsSize + spaceForRecording < limit).also {
                    Logger2.debug(
                        "RecorderUtils", (if (it) "Below" else "Over") + " limit " + (recordsSize + spaceForRecording) / 1024 / 1024 + " MB"
                    )
                }
            }
            return isFree
        }

        fun getFreeSpaceWithRecords(context: Context): Long {
            return getFreeSpace(context) + getRecordsSize(context)
        }


        /**
         * On newer releases, lists only video rows whose owner package is this app, newest first;
         * a null cursor yields an empty list.
         */
        fun getRecords(context: Context): ArrayList<VideoListAdapter.VideoItem> {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                return RecorderUtilsBeforeQ.getAllRecords(context)
            }
            val records = ArrayList<VideoListAdapter.VideoItem>()
            val queryUri = MediaStore.Video.Media.getContentUri("external")
            val projection = arrayOf(
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.SIZE
            )
            val cursor = context.contentResolver.query(
                queryUri, projection, "${MediaStore.MediaColumns.OWNER_PACKAGE_NAME} = ?",
                arrayOf(context.packageName), "${MediaStore.Video.Media.DATE_ADDED} DESC"
            )
            // Decoded once and shared by every item as the placeholder picture, instead of one
            // decode per row.
            val decodeResource = BitmapFactory.decodeResource(context.resources, R.drawable.ic_no_image)
            cursor?.use {
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
                val dateColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)
                val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)
                val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)

                // The column variable names are swapped against their columns, so name reads
                // DISPLAY_NAME and date reads DATE_ADDED.
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idColumn)
                    val name = cursor.getString(dateColumn)
                    // DATE_ADDED is in seconds; multiplying by 1000 gives the milliseconds
                    // DateTime expects.
                    val date = cursor.getLong(nameColumn)
                    val size = cursor.getLong(sizeColumn)
                    val contentUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id)

                    // A null DISPLAY_NAME makes name!! throw and ends the whole listing.
                    val videoItem = VideoListAdapter.VideoItem(
                        contentUri, null, decodeResource, null, DateTime((date * 1000)),
                        size, name!!
                    )
                    records += videoItem
                }
            }
            return records
        }

        /**
         * Sums the size column of every listed recording, running a fresh query each call.
         */
        fun getRecordsSize(context: Context): Long {
            val size = getRecords(context).sumOf { it.size }
            Logger2.debug("RecorderUtils", "Records size ${size / 1024 / 1024} MB")
            return size
        }


        /**
         * On newer releases the item must carry a uri, or the !! throws.
         */
        fun deleteRecord(context: Context, videoItem: VideoListAdapter.VideoItem): Boolean {
            return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                RecorderUtilsBeforeQ.deleteRecord(context, videoItem)
            } else {
                deleteVideo(context, videoItem.uri!!)
            }
        }

        fun deleteVideo(context: Context, uri: Uri): Boolean {
            try {
                val currentPath = AppContainer.recorderService.videoPath
                // Never deletes the file the recorder service is writing right now (its path is the
                // entry's content uri, on a volume of its own). Returns false and leaves it in place.
                if (currentPath != null && uri.lastPathSegment == Uri.parse(currentPath).lastPathSegment) {
                    Logger2.debug("RecorderUtils", "Don't delete temp file ${uri.path}")
                    return false
                }
                // Returns true only when the resolver reports at least one removed row; any
                // exception is logged and gives false.
                val rows = context.contentResolver.delete(uri, null, null)
                Logger2.debug("RecorderUtils", "Complete delete ${uri.path}, rows = $rows")
                return rows > 0
            } catch (e: Exception) {
                Logger2.error("RecorderUtils", "delete video failed", e)
            }
            return false
        }


        /**
         * Returns the volume name, not the path, of the volume with the most usable space, or an
         * empty string when none exist.
         */
        fun getDefaultMoviesFolder(context: Context): String {
            Logger2.debug("RecorderUtils", "getDefaultMoviesFolder")
            val storages = getStorageVolumes(context, true)
            if (storages.isEmpty()) {
                Logger2.error("RecorderUtils", Exception("Нет доступного хранилища"))
                return ""
            } else {
                // The list was checked non-empty just above, so maxByOrNull cannot return null
                // here.
                val storage = storages.maxByOrNull { it.availableSpace }!!
                Logger2.debug("RecorderUtils", "Store ${storage.storage}: ${storage.path}, available ${storage.availableSpace / 1024 / 1024} MB")
                return storage.storage
            }
        }


        /**
         * Builds one StorageInfo per MediaStore external volume name, sorted by available space,
         * largest first; with getSpace false every size is 0.
         */
        fun getStorageVolumes(context: Context, getSpace: Boolean): List<StorageInfo> {
            return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                val storages = ArrayList<StorageInfo>()

                // Throws if the primary external Movies directory is unavailable.
                val mainMovies: File = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)!!
                val availableMovies: Array<File> = context.getExternalFilesDirs(Environment.DIRECTORY_MOVIES).filterNotNull().toTypedArray()

                val volumeNames = MediaStore.getExternalVolumeNames(context)

                for (volumeName in volumeNames) {
                    var pathName: String? = null
                    var space: Long? = null

                    // The primary volume maps to the app's primary Movies directory; every other
                    // volume name maps to the non-primary directory with the most usable space, so
                    // two secondary volumes get the same directory.
                    if (volumeName == "external_primary") {
                        pathName = mainMovies.absolutePath
                        // Space is the directory's usable bytes plus its own length() value.
                        space = if (getSpace) mainMovies.usableSpace + mainMovies.length() else 0
                    } else {
                        val externalFile = availableMovies.sortedByDescending { it.usableSpace }
                            .firstOrNull { it.absolutePath != mainMovies.absolutePath }
                        // A secondary volume without a matching directory is logged with all known
                        // directories and skipped, because pathName and space stay null.
                        if (externalFile == null) {
                            val total = availableMovies.size
                            var paths: String = ""
                            availableMovies.map {
                                " ${it.absolutePath}, " +
                                        "available space ${if (getSpace) (it.usableSpace + it.length()) / 1024 / 1024 else 0} Mb;"
                            }.forEach { paths += it }
                            Logger2.error(
                                "RecorderUtils",
                                Exception("Movies dirs don't have not primary storage. Total dirs $total, paths =$paths")
                            )
                        } else {
                            pathName = externalFile.absolutePath
                            space = if (getSpace) externalFile.usableSpace + externalFile.length() else 0
                        }
                    }
                    if (pathName != null && space != null) {
                        storages.add(StorageInfo(pathName, volumeName, space))
                        Logger2.debug("RecorderUtils", "storage $volumeName, path=$pathName, available ${space / 1024 / 1024} Mb")
                    }
                }
                storages.sortedByDescending { it.availableSpace }

            } else {
                RecorderUtilsBeforeQ.getStorageInfos(context, getSpace)
            }
        }


        /**
         * Always false, so isRecordingEnabled returns the isRecordSound setting unchanged.
         */
        fun isSimulated() = false


        fun isRecordingEnabled(context: Context): Boolean {
            return if (isSimulated()) {
                false
            } else {
                Settings2.get(context).isRecordSound
            }
        }


        /**
         * Reports usable bytes on the selected volume's path, which resolves, and may rewrite, the
         * saved volume first.
         */
        fun getFreeSpace(context: Context): Long {
            return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
                File(getSelectedStorage(context).path).run {
                    val available = this.usableSpace
                    available
                }
            else RecorderUtilsBeforeQ.getFreeSpace()
        }

        fun getTotalSpace2(context: Context): Long {
            return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
                File(getSelectedStorage(context).path).let {
                    val total = it.totalSpace
                    total
                }
            else RecorderUtilsBeforeQ.getTotalSpace()
        }

        /**
         * Picks the clip length from how many minutes of footage fit in the usable space.
         */
        fun getRecordDurationMs(context: Context): Int {
            val settings = Settings2.get(context)
            val limit = settings.videoStorageLimit
            val freeSpaceWithRecords = getFreeSpaceWithRecords(context)
            // With a cap of 2 GiB and more free space than that, the available space is 2147483648
            // bytes.
            val availableSpace = if (limit != -1) Math.min(limit * 1024L * 1024 * 1024, freeSpaceWithRecords) else freeSpaceWithRecords
            val quality = settings.videoQuality
            // At 720 one unit is 105 MiB, so 2147483648 / 110100480 = 19.5, truncated to 19
            // minutes.
            val availableTimeMinutes = (availableSpace / estimateSize(quality, 1).toFloat()).toInt()

            // 19 minutes falls in the 15 to 29 band, giving 3 minutes, returned as 180000 ms.
            val durationMin = if (availableTimeMinutes >= 60) {
                5
            } else if (availableTimeMinutes >= 30) {
                4
            } else if (availableTimeMinutes >= 15) {
                3
            } else if (availableTimeMinutes >= 8) {
                2
            } else {
                1
            }
            Logger2.debug("RecorderUtils", "Duration $durationMin min")
            return durationMin * 60000
        }

        /**
         * Размер для сохранения
         */
        fun getSpaceForRecording(context: Context, durationSec: Int): Long {
            // Doubles the estimate, matching the room that hasEnoughSpace reserves under the cap.
            val videoQuality = Settings2.get(context).videoQuality
            return estimateSize(videoQuality, durationSec) * 2
        }

        /**
         * Размер не удаляемых файлов
         */
        fun getMinFreeSpace(context: Context): Long {
            // At 720 this is 200 + 420 = 620 MiB.
            val videoQuality = Settings2.get(context).videoQuality
            return 200 * 1024 * 1024L + estimateSize(videoQuality, 4)
        }

        /**
         * Same formula as getMinFreeSpace, but for a quality passed in rather than the saved one.
         */
        fun getMinFreeSpaceForQuality(quality: Int): Long {
            return estimateSize(quality, 4) + 200 * 1024 * 1024L
        }

        /**
         * Свободное место, необходимое для записи
         */
        fun getRequiredSpace(context: Context, durationSec: Int): Long {
            // Twice the clip estimate plus a fixed 200 MiB margin.
            val videoQuality = Settings2.get(context).videoQuality
            return 2 * estimateSize(videoQuality, durationSec) + 200 * 1024 * 1024L
        }

        /**
         * Reads the hardware level once, from the first camera id only, and stores it under
         * cameraHardwareLevel; a stored value other than -1 skips the camera query.
         */
        fun getCameraLevel(context: Context): String {
            val appComponents2 = Settings2.get(context)
            if (appComponents2.getHardwareLevel() == -1) {
                try {
                    val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
                    val cameraIds = cameraManager.cameraIdList
                    // No camera, a null level or an access or security failure returns early
                    // without storing anything, so the next call queries again.
                    if (cameraIds.isEmpty()) return "no camera"
                    val characteristics: CameraCharacteristics = cameraManager.getCameraCharacteristics(cameraIds[0])
                    val level: Int = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL) ?: return  "unknown"
                    appComponents2.edit().putInt("cameraHardwareLevel", level).apply()
                } catch (e: CameraAccessException) {
                    Logger2.error("RecorderUtils", "level", e)
                    return "unknown"
                } catch (e: SecurityException) {
                    Logger2.error("RecorderUtils", "level", e)
                    return "unknown"
                }
            }

            // Any other stored level, such as one not listed here, maps to "unknown".
            return when (appComponents2.getHardwareLevel()) {
                INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED -> "limited"
                INFO_SUPPORTED_HARDWARE_LEVEL_FULL -> "full"
                INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY -> "legacy"
                INFO_SUPPORTED_HARDWARE_LEVEL_3 -> "3"
                else -> "unknown"
            }
        }

        /**
         * Средний размер минуты записи при разных качестятвах
         */
        fun estimateSize(q: Int, durationSec: Int): Long {
            // 1080 gives 150, 720 gives 105 and any other quality 25, each in MiB per unit of
            // durationSec.
            val coeff = when (q) {
                1080 -> 150
                720 -> 105
                else -> 25
            }
            val durationMin = durationSec

            // durationSec is used directly as the multiplier, so estimateSize(1080, 4) = 600 MiB =
            // 629145600 bytes.
            return coeff * durationMin * 1024L * 1024L
        }
    }
}
