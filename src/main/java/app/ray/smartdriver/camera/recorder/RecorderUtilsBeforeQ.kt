/*
 * Finds the storage volumes where video records can live on Android before Q, lists the records
 * found there, measures their size and the free space, builds new record file paths, and deletes
 * records along with their gallery entries and previews. getStoragePaths gathers storage roots;
 * getStorageInfos maps each root to a record folder; getAllRecords scans those folders for file
 * names matching recordNamePattern and turns each file into a VideoItem. The shared storageDir is
 * set by initStoragePath and must be set before getFreeSpace, getTotalSpace or createNewRecordPath
 * are called, because they read it with !!.
 */
package app.ray.smartdriver.camera.recorder

import android.content.ContentUris
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.MediaStore
import app.core.AppContainer
import app.core.Logger2
import app.core.Settings2
import app.core.StorageInfo
import android.text.TextUtils
import app.ray.smartdriver.video.VideoListAdapter
import org.joda.time.DateTime
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.StringTokenizer
import java.util.TreeSet
import java.util.regex.Pattern

object RecorderUtilsBeforeQ {
    /**
     * Current record folder. It stays null until initStoragePath runs, and every !! read of it
     * before then throws.
     */
    var storageDir: File? = null
    val defaultStorageDir: String

    init {
        // Folder SmartDriver under the primary DCIM directory; initStoragePath falls back to it
        // when the configured folder cannot be used.
        defaultStorageDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator + "SmartDriver"
    }

    // Adds the mount points of "fuse" file systems listed in /proc/mounts
    fun addFuseMounts(outSet: ArrayList<String>) {

        // /proc/mounts lists one mounted file system per line; if the file is absent, nothing is
        // added.
        val PROC_MOUNTS = File("/proc/mounts")
        if (!PROC_MOUNTS.exists()) {
            return
        }

        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(InputStreamReader(FileInputStream(PROC_MOUNTS), Charset.defaultCharset()))
            var line = reader.readLine()
            while (line != null) {
                // Splits on single spaces and drops trailing empty strings, so a line like
                // "/dev/fuse /storage/emulated fuse rw,nosuid" gives column2 "fuse" and column1
                // "/storage/emulated".
                val columns = line.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // Columns: device, mount point, file system type, options
                if (columns.size >= 4) {
                    val column1 = columns[1].trim { it <= ' ' }
                    val column2 = columns[2].trim { it <= ' ' }
                    if (column2 == "fuse") {
                        addPathIfValid(column1, outSet)
                    }
                }
                line = reader.readLine()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            if (reader != null) {
                try {
                    reader.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

    }

    fun addVolumePaths(context: Context, outSet: ArrayList<String>) {
        // Use StorageManager to get all external storage volumes
        val sm = context.getSystemService(Context.STORAGE_SERVICE) as android.os.storage.StorageManager
        // Returns without changes when the reflective call fails or returns null.
        val getVolumeListMethod = invokeNoArgMethod(sm, "getVolumeList") ?: return
        try {
            // The cast is unchecked; a failure on any volume, such as a null path failing the
            // String cast, leaves the remaining volumes unvisited without any log, while earlier
            // ones stay added.
            val volumes = getVolumeListMethod as Array<Any>
            for (vol in volumes) {
                val path = invokeNoArgMethod(vol, "getPath") as String
                addPathIfValid(path, outSet)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Blank paths and paths already present are skipped, and a directory is kept only if it has at
     * least one entry.
     */
    fun addPathIfValid(path: String, outSet: ArrayList<String>) {
        if (path.isNotBlank() && !outSet.contains(path)) {
            if (isNonEmptyDirectory(path)) outSet.add(path)
        }
    }

    /**
     * Only direct children of dir are checked, by name alone. A null listing, which happens for a
     * missing or unreadable folder, adds nothing.
     */
    fun collectMatchingFiles(accumulator: TreeSet<File>, dir: File, pattern: Pattern) {
        val files = dir.list() ?: return
        files.forEach {
            if (pattern.matcher(it).matches()) {
                accumulator.add(File(dir, it))
            }
        }
    }

    // Calls a method without arguments by reflection, null on any failure
    fun invokeNoArgMethod(obj: Any, methodName: String): Any? {
        return try {
            // getDeclaredMethod finds only methods declared on the runtime class itself, not
            // inherited ones, so such a method yields null here.
            val m = obj.javaClass.getDeclaredMethod(methodName)
            if (!m.isAccessible) m.isAccessible = true
            m.invoke(obj)
        } catch (e: Exception) {
            null
        }
    }

    fun isNonEmptyDirectory(path: String): Boolean {
        val file = File(path)
        // listFiles returns null for an unreadable directory, which makes this false.
        return file.exists() && file.isDirectory && file.listFiles()?.isNotEmpty() == true
    }

    fun deleteRecord(c: Context, record: VideoListAdapter.VideoItem): Boolean {
        // videoPath must be non-null or the !! throws.
        return deleteRecordFile(c, File(record.videoPath!!))
    }

    /**
     * Returns false only for the file the recorder service is currently writing. Otherwise it
     * returns true even if file.delete fails; a MediaStore failure is logged and the file is still
     * deleted.
     */
    fun deleteRecordFile(c: Context, file: File): Boolean {
        val videoPath = AppContainer.instance.recorderService.videoPath
        if (videoPath != null && file.absolutePath == videoPath) {
            Logger2.debug("RecorderUtilsBeforeQ", "Don't delete temp file ${file.absolutePath}")
            return false
        }

        try {
            val files = arrayOf<String>(file.absolutePath)
            RecorderUtilsBeforeQ.deleteFromMediaStore(files, c)
        } catch (e: Exception) {
            Logger2.error("RecorderUtilsBeforeQ", "Failed to delete video file form device galleries", e)
        }

        file.delete()
        // The preview image, if present, is removed with the video; its absence is not an error.
        val preview = getPreviewPath(file)
        if (File(preview).delete()) Logger2.debug("RecorderUtilsBeforeQ","Preview deleted: $preview")

        Logger2.debug("RecorderUtilsBeforeQ", "Complete delete ${file.absolutePath}")
        return true
    }

    /**
     * Matches names that start with recorded_YYYY_MM_DD_hh_mm_ss followed by anything, the form
     * that createNewRecordPath produces.
     */
    val recordNamePattern = Pattern.compile("recorded_(\\d{4})_(\\d{2})_(\\d{2})_(\\d{2})_(\\d{2})_(\\d{2}).*")
    fun getAllRecords(c: Context): ArrayList<VideoListAdapter.VideoItem> {
        val records = ArrayList<VideoListAdapter.VideoItem>()

        // The set is ordered and deduplicated by file name only, so a file with the same name in a
        // second folder is dropped.
        val tmpFiles = TreeSet<File>(Comparator<File> { o1, o2 -> o1.name.compareTo(o2.name) })
        // includeSize must stay false here: with true, getStorageInfos calls getRecordsSize, which
        // calls getAllRecords again, recursing without end.
        val storageInfos = RecorderUtilsBeforeQ.getStorageInfos(c, includeSize = false)

        // Make fake records from файлов имеющих в названии дату записи
        for (info in storageInfos) {
            val storageDir = File(info.path)
            RecorderUtilsBeforeQ.collectMatchingFiles(tmpFiles, storageDir, recordNamePattern)
        }

        // One calendar is reused for all files. clear() resets every field, so seconds (group 6)
        // and milliseconds stay zero, and dateAdded has minute precision.
        val datetime = GregorianCalendar()
        for (file in tmpFiles) {
            val tmpMatcher = recordNamePattern.matcher(file.name)
            if (tmpMatcher.matches()) {
                try {
                    datetime.clear()
                    datetime.set(Calendar.YEAR, Integer.parseInt(tmpMatcher.group(1)))
                    datetime.set(Calendar.MONTH, Integer.parseInt(tmpMatcher.group(2)) - 1) //минус один, потому что месяц с нуля идет
                    datetime.set(Calendar.DAY_OF_MONTH, Integer.parseInt(tmpMatcher.group(3)))
                    datetime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(tmpMatcher.group(4)))
                    datetime.set(Calendar.MINUTE, Integer.parseInt(tmpMatcher.group(5)))
                } catch (e: NumberFormatException) {
                    Logger2.error("VideoListAdapter", "Не удалось получить дату из имени файла", e)
                    // The regex already requires digits, so this skip guards only against parse
                    // failures; the file is left out of the list.
                    continue
                }
                val path = file.absolutePath
                val preview = RecorderUtilsBeforeQ.getPreviewPath(File(file.absolutePath))
                val rec = VideoListAdapter.VideoItem(
                    null,
                    path,
                    null,
                    preview,
                    DateTime(datetime.timeInMillis),
                    file.length(),
                    file.name
                )
                records.add(rec)
            }
        }

        // Newest record first, by the date taken from the file name.
        records.sortWith(Comparator { o1, o2 -> o2.dateAdded.compareTo(o1.dateAdded) })
        return records
    }

    fun getRecordPattern(): Pattern {
        return recordNamePattern
    }

    /**
     * Returns 0 when StatFs rejects the path.
     */
    fun getFreeSpaceAt(storage: String): Long {
        var freeSpace = 0L
        try {
            val status = StatFs(storage)
            // Each factor is widened to Long before multiplying so the byte count cannot overflow
            // Int.
            freeSpace = status.availableBlocks.toLong() * status.blockSize.toLong()
            val freeNewCounter = status.availableBytes
            // On a mismatch, the block-based value is kept and the difference is reported;
            // otherwise both are equal.
            if (freeNewCounter != freeSpace) {
                Logger2.exception(
                    "RecorderUtilsBeforeQ",
                    Exception("free space new counter" + freeNewCounter + " != " + freeSpace + " (old counter)")
                )
            } else {
                freeSpace = freeNewCounter
            }
            Logger2.debug(
                "RecorderUtilsBeforeQ",
                "Free " + freeSpace / 1024 / 1024 + " MB in " + storage
            )
        } catch (e: IllegalArgumentException) {
            Logger2.error("RecorderUtilsBeforeQ", e.message + ": " + storage, e)
        }

        return freeSpace
    }
    fun getFreeSpace(): Long {
        return getFreeSpaceAt(RecorderUtilsBeforeQ.storageDir!!.absolutePath)
    }

    fun createNewRecordPath(c: Context, videoNamePrefix: Int): String {
        // Called before the name is built.
        RecorderUtils.ensureSpace(c, videoNamePrefix)
        // Locale.ENGLISH keeps the digits ASCII, so the name matches recordNamePattern. Two calls
        // within the same second give the same path.
        val formatter = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.ENGLISH)
        val path = RecorderUtilsBeforeQ.storageDir!!.absolutePath + File.separator + "recorded_" + formatter.format(Date()) + ".mp4"
        return File(path).absolutePath
    }

    fun getPreviewPath(dirVideo: File): String {
        // /a/b/recorded_x.mp4 gives /a/b/preview/recorded_x.mp4.png. The file must have a parent
        // directory.
        return dirVideo.parentFile.absolutePath + "/preview/" + dirVideo.name + ".png"
    }
    fun getRecordsSize(context: Context): Long {
        var size = 0L
        // Sums the records of every storage, not of one folder.
        val records = RecorderUtilsBeforeQ.getAllRecords(context)
        for (record in records) {
            size += record.size
        }
        Logger2.debug("RecorderUtilsBeforeQ", "Records size " + size / 1048576L + " MB")
        return size
    }


    /**
     * Collects the root paths of the storages that can hold records.
     */
    fun getStoragePaths(context: Context?): ArrayList<String> {

        // Order of the result: primary storage, then SECONDARY_STORAGE entries or roots derived
        // from getExternalFilesDirs, then fuse mounts and StorageManager volumes. Duplicates are
        // skipped along the way.
        Logger2.debug("RecorderUtilsBeforeQ", "getStoragePaths")

        val paths = ArrayList<String>()
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            val primaryStorage = Environment.getExternalStorageDirectory().absolutePath
            paths.add(primaryStorage)
            Logger2.debug("RecorderUtilsBeforeQ", "External storage mounted: $primaryStorage")
        } else Logger2.debug("RecorderUtilsBeforeQ", "External storage not mounted")

        //Add paths of secondary storages
        val secondaryStorages: String? = System.getenv("SECONDARY_STORAGE") //can be null
        Logger2.debug("RecorderUtilsBeforeQ", "Secondary storages: $secondaryStorages")
        if (!TextUtils.isEmpty(secondaryStorages)) {
            // SECONDARY_STORAGE holds several paths separated by colons.
            val st = StringTokenizer(secondaryStorages, ":")
            while (st.hasMoreTokens()) {
                val path = st.nextToken()
                if (path != null && !path.isBlank() && !paths.contains(path)) {
                    if (isNonEmptyDirectory(path)) paths.add(path)
                }
            }
        } else {
            // context must be non-null on this branch or the !! throws.
            val externalFileDirs = context!!.getExternalFilesDirs(Environment.DIRECTORY_MOVIES)

            for (storage in externalFileDirs) {
                if (storage == null) continue
                val path = storage.absolutePath
                // The storage root is the part of the app folder before "/Android/data/"
                if (path.contains("/Android/data/")) {
                    // /storage/sdcard1/Android/data/pkg/files/Movies gives the root
                    // /storage/sdcard1.
                    val rootPath = path.substring(0, path.indexOf("/Android/data/"))
                    if (!rootPath.isBlank()
                        && !paths.contains(rootPath)
                        && isNonEmptyDirectory(rootPath)
                    ) {
                        paths.add(rootPath)
                        Logger2.debug(
                            "RecorderUtilsBeforeQ",
                            "getExternalFilesDirs folder: $path"
                        )
                    }
                } else {
                    // The exception is created only so the log carries a stack trace; the path is
                    // skipped.
                    val logicExcp =
                        IllegalStateException()
                    Logger2.error(
                        "RecorderUtilsBeforeQ",
                        "getExternalFilesDirs does not contain /Android/data/:$path",
                        logicExcp
                    )
                }

            }
        }

        // The reflective and /proc sources are used only above API 22.
        if (Build.VERSION.SDK_INT > 22) {
            addFuseMounts(paths)
            if (context != null) {
                addVolumePaths(context, paths)
            }
        }

        return paths
    }

    /**
     * Builds the record folder of every storage; with includeSize the size is the records size plus the free space.
     */
    fun getStorageInfos(c: Context, includeSize: Boolean): List<StorageInfo> {

        // No roots gives an empty list.
        val storages = RecorderUtilsBeforeQ.getStoragePaths(c)
        if (storages.isEmpty()) {
            return ArrayList()
        }
        val result = ArrayList<StorageInfo>(storages.size)
        // One builder is reused for every storage and cleared at the end of each pass.
        val storagePath = StringBuilder()
        for (storage in storages) {
            val defaultDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath
            // Prefix test on strings: for example, /storage/emulated/0/DCIM starts with
            // /storage/emulated/0, so the primary storage gets DCIM/SmartDriver.
            if (defaultDir.startsWith(storage)) {
                val recDir = defaultDir + File.separator + "SmartDriver"
                storagePath.append(recDir)
            } else {
                try {
                    val storagesDirs = c.getExternalFilesDirs(Environment.DIRECTORY_MOVIES)

                    // The first app Movies folder under this root is used. If none matches,
                    // videoForder stays an empty string.
                    for (sd in storagesDirs) {
                        if (sd == null) continue
                        if (sd.absolutePath.startsWith(storage!!)) {
                            storagePath.append(sd.absolutePath)
                            break
                        }
                    }
                } catch (e: NullPointerException) {
                    Logger2.error("RecorderUtilsBeforeQ", "Error on adding movies directories", e)
                }
            }

            val videoForder = storagePath.toString()
            var size = 0L
            if (includeSize) {
                try {
                    // This is the record total across all storages, so the same amount is added to
                    // every storage's size.
                    size =
                        RecorderUtilsBeforeQ.getRecordsSize(c)
                } catch (e: Exception) {
                    Logger2.error("RecorderUtilsBeforeQ", "Can't count recorder files length at $videoForder", e)
                }
                size += getFreeSpaceAt(storage!!)
            }

            // size stays 0 when includeSize is false.
            val videoStorage = StorageInfo(videoForder, storage!!, size)
            result.add(videoStorage)
            storagePath.setLength(0)
        }
        return result;
    }

    fun getTotalSpace(): Long {
        return getTotalSpaceAt(RecorderUtilsBeforeQ.storageDir!!.absolutePath)
    }
    fun getTotalSpaceAt(storage: String): Long {
        var totalSpace = 0L
        try {
            val status = StatFs(storage)
            // Returns 0 when StatFs rejects the path.
            totalSpace = status.totalBytes
            Logger2.debug(
                "RecorderUtilsBeforeQ",
                ("Total " + totalSpace / 1024 / 1024 + " MB in "
                        + storage)
            )
        } catch (e: IllegalArgumentException) {
            Logger2.error("RecorderUtilsBeforeQ", e.message + ": " + storage, e)
        }

        return totalSpace
    }

    /**
     * Uses the configured folder if it exists or can be created. If creation fails, the folder is
     * still kept when it lies under a known storage root. Only otherwise does it switch to
     * defaultStorageDir, and failing to create that is logged while storageDir stays set to it.
     */
    fun initStoragePath(c: Context) {
        var videoStoragePath = Settings2.get(c).getVideoStoragePath()
        Logger2.debug("RecorderUtilsBeforeQ", "init, storage path in settings " + if (videoStoragePath.isBlank()) " is null" else videoStoragePath)

        RecorderUtilsBeforeQ.storageDir = File(videoStoragePath)
        if (!RecorderUtilsBeforeQ.storageDir!!.exists()) {
            if (!RecorderUtilsBeforeQ.storageDir!!.mkdirs()) {
                // Keep the configured folder when it lies on one of the known storages
                var storageMounted = false
                for (info in getStoragePaths(c)) {
                    if (RecorderUtilsBeforeQ.storageDir!!.absolutePath.startsWith(info)) {
                        storageMounted = true
                        break
                    }
                }

                if (!storageMounted) {
                    val defaultDirectory = defaultStorageDir
                    RecorderUtilsBeforeQ.storageDir = File(defaultDirectory)
                    if (!RecorderUtilsBeforeQ.storageDir!!.exists()) {
                        if (!RecorderUtilsBeforeQ.storageDir!!.mkdirs()) {
                            Logger2.exception("RecorderUtilsBeforeQ", Exception("Failed to create directory: $defaultDirectory"))
                        }
                    }
                }
            }
        }
    }

    fun deleteFromMediaStore(files: Array<String>?, context: Context) {
        // Only _ID is read from the rows.
        val projection = arrayOf(MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE)

        var selectionArgs: Array<String>? = files
        if (files != null && files.isNotEmpty()) {
            // Builds one DATA=? term per path joined by OR, so with two files the selection is
            // "DATA=? OR DATA=?", bound to files in order.
            var selection = ""
            for (file in files) {
                if (selection != "") {
                    selection = "$selection OR "
                }
                selection = selection + MediaStore.Video.Media.DATA + "=?"
            }

            val queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

            val videoCursor = context.contentResolver.query(queryUri, projection, selection, selectionArgs, null)
            // On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
            // skipped.
            videoCursor!!.moveToFirst()

            while (!videoCursor.isAfterLast) {
                val videoId = videoCursor.getInt(videoCursor.getColumnIndex(MediaStore.Video.Media._ID))
                // Each matching gallery row is deleted through its own id URI.
                val deleteUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoId.toLong())
                context.contentResolver.delete(deleteUri, null, null)

                videoCursor.moveToNext()
            }
            // The cursor is closed only when the loop finishes without throwing.
            videoCursor.close()
        }
    }
}
