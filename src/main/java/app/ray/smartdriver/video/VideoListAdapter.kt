/*
 * Lists recorded videos in a ListView, with a thumbnail, a date line and a highlight colour for
 * each selected row. The record list loads lazily under a shared lock. The constructor loads it by
 * building thumbnails for every record straight away, then posts a refresh to the UI thread after
 * each bitmap is ready. Selection lives both in row background colours and in each item's
 * isSelected flag, so the select and clear methods update both. Deletions remove an entry only
 * when RecorderUtils reports the record deleted, and then invalidate the list; release() cancels
 * thumbnail loading and recycles the bitmaps.
 */
package app.ray.smartdriver.video

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.CancellationSignal
import android.provider.MediaStore
import android.util.Size
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toBitmap

import app.ray.smartdriver.camera.recorder.RecorderUtils
import app.ray.smartdriver.general.CommonUtils

import app.core.Logger2

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Collections

import org.joda.time.DateTime

import ray.radardetector.R

class VideoListAdapter(private val activity: Activity, selectedId: Int, defaultId: Int) : BaseAdapter() {

    /**
     * Caches the row's looked-up child views in the row's tag, so recycled rows skip findViewById.
     */
    class FileInfoHolder {
        var view: View? = null
        var dateView: TextView? = null
        var thumbnailView: ImageView? = null
    }

    /**
     * Guards the files list and every item's thumbnail and isSelected, which are read while
     * building rows and written while building thumbnails.
     */
    private val lock = Any()

    class VideoItem(
            val uri: Uri?,
            val videoPath: String?,
            var thumbnail: Bitmap?,
            var thumbnailPath: String?,
            val dateAdded: DateTime,
            val size: Long,
            val name: String) {
        // Set only by setItemChecked and clearSelection; getView reads it to pick the row colour,
        // so recycled rows keep the right highlight.
        var isSelected = false
    }

    /**
     * The first access, made by generateThumbnails from init, runs RecorderUtils.getRecords while
     * holding the lock.
     */
    private val files: ArrayList<VideoItem> by lazy {
        synchronized(lock) {
            val appContext = activity.baseContext
            RecorderUtils.getRecords(appContext)
        }
    }
    /**
     * Shared by every loadThumbnail call; once release() cancels it, loading on API above 28
     * stops.
     */
    private val cancellationSignal = CancellationSignal()

    private val selectedColor: Int
    private val defaultColor: Int
    private val inflater: LayoutInflater

    /**
     * Resolves both colours and the inflater before generateThumbnails runs, because that call can
     * trigger getView through notifyDataSetChanged.
     */
    init {

        val appContext = activity.baseContext
        selectedColor = CommonUtils.instance.getColorCompat(appContext, selectedId)
        defaultColor = CommonUtils.instance.getColorCompat(appContext, defaultId)

        inflater = LayoutInflater.from(activity)

        generateThumbnails(appContext)
    }

    //TODO для потоков?
    fun clearSelection(lvFiles: ListView) {
        val count = lvFiles.count
        for (i in 0 until count) {
            // Child indices count from the first visible row, so a position outside the visible
            // window gives null and is only logged.
            val v = lvFiles.getChildAt(i - lvFiles.firstVisiblePosition)
            if (v == null) {
                Logger2.error(TAG, Exception("Null view when clear selected items in list"))
            } else {
                v.setBackgroundColor(defaultColor)
            }
        }

        // Runs even when views were null, so the flags still clear and rebound rows come back in
        // the default colour.
        synchronized(lock) {
            for (file in files) {
                file.isSelected = false
            }
        }
    }

    /**
     * Throws if position is out of range. It also throws if the item's videoPath (API 28 and
     * below) or uri (above 28) is null.
     */
    fun getFileUri(context: Context, position: Int): Uri {
        synchronized(lock) {
            val currentFileName = files[position]
            val uri: Uri

            // Для версий Android <= 9.0 используем прямое указание на файл через URI
            //TODO для API > 28 нет доступа к файлу. Надо извлекать параметры постранично для производительности?
            if (Build.VERSION.SDK_INT <= 28) {
                // Wraps the plain file path in a content URI from the app's FileProvider
                // authority, so other apps can open it.
                val path = currentFileName.videoPath!!
                uri = FileProvider.getUriForFile(context, CommonUtils.instance.getFileProviderAuthority(), File(path))
            } else {
                uri = currentFileName.uri!!
            }

            return uri
        }
    }

    override fun getCount(): Int {
        synchronized(lock) {
            return files.size
        }
    }

    /**
     * Returns the position itself, not the VideoItem; the item id is always 0.
     */
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * Reuses convertView and its holder when given; otherwise it inflates a new row and attaches a
     * fresh holder.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var holder: FileInfoHolder
        val result: View

        if (convertView == null) {
            result = inflater.inflate(R.layout.video_file_item, null)

            holder = FileInfoHolder()
            holder.dateView = result.findViewById<View>(R.id.video_file_date) as TextView
            holder.thumbnailView = result.findViewById<View>(R.id.video_thumbnail) as ImageView
            holder.view = result
            result.tag = holder
        } else {
            result = convertView
            holder = result.tag as FileInfoHolder
        }

        synchronized(lock) {
            val item = files[position]
            // For example, 14:30 on the 5th of March renders as "5 March 14:30", with the month
            // name following the default locale.
            holder.dateView!!.text = item.dateAdded.toString("d MMMM HH:mm")
            // The thumbnail is null until generateThumbnails has produced it, which leaves the
            // image empty.
            holder.thumbnailView!!.setImageBitmap(item.thumbnail)

            result.setBackgroundColor(if (item.isSelected) selectedColor else defaultColor)
        }

        return result
    }

    fun isItemChecked(position: Int): Boolean {
        synchronized(lock) {
            return files[position].isSelected
        }
    }

    /**
     * Runs synchronously on the calling thread and holds the lock for the whole loop, so getView
     * and the other locked calls wait until every file is processed.
     */
    fun generateThumbnails(context: Context) {
        val thumbWidth = 160
        val thumbHeight = 100
        val thumbKind = MediaStore.Images.Thumbnails.MINI_KIND

        synchronized(lock) {
            for (file in files) {
                var bitmap: Bitmap? = null

                // Above API 28 the resolver builds a 160x100 thumbnail from the item's URI. Any
                // failure, including a null uri or a cancelled signal, falls back to a play icon
                // drawn at the same size.
                if (Build.VERSION.SDK_INT > 28) {
                    try {
                        bitmap = context.contentResolver.loadThumbnail(file.uri!!, Size(thumbWidth, thumbHeight), cancellationSignal)
                    } catch (e: Exception) {
                        //TODO обработать исключения - миниатюра будет по умолчанию
                        val icon = context.resources.getDrawable(R.drawable.ic_play_arrow_white_48px)
                        bitmap = icon.toBitmap(thumbWidth, thumbHeight)
                    }

                } else {
                    val imageFile: File

                    // Используем уже существующую миниатюру
                    imageFile = File(file.thumbnailPath!!)
                    // On API 28 and below, a PNG cached at thumbnailPath is decoded when present.
                    // Otherwise a MINI_KIND frame is made from the video and written there,
                    // creating parent directories first.
                    if (!imageFile.exists()) {
                        if (!imageFile.parentFile!!.exists()) {
                            imageFile.parentFile!!.mkdirs()
                        }

                        @Suppress("DEPRECATION")
                        bitmap = ThumbnailUtils.createVideoThumbnail(file.videoPath!!, thumbKind)

                        // A null frame leaves the bitmap null, so the item keeps its old thumbnail
                        // and no refresh is posted.
                        if (bitmap == null) {
                            Logger2.error(TAG, Exception("Превью null"))
                        } else {

                            try {
                                //TODO настройки сохранения в конфиг
                                // PNG is lossless, so the quality argument 90 has no effect.
                                FileOutputStream(imageFile).use { bitmap!!.compress(Bitmap.CompressFormat.PNG, 90, it) }
                            } catch (ex: FileNotFoundException) {
                                Logger2.error(TAG, "Превью не найдено", ex)
                            } catch (ex: IOException) {
                                Logger2.error(TAG, "Не удалось открыть файл превью", ex)
                            }

                        }

                    } else {
                        val options = BitmapFactory.Options()
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888
                        bitmap = BitmapFactory.decodeFile(imageFile.absolutePath, options)

                        if (bitmap == null) {
                            Logger2.error(TAG, Exception("Превью null"))
                        }
                    }
                }

                // Each successful bitmap posts its own refresh, so n thumbnails queue n
                // notifyDataSetChanged calls.
                if (bitmap != null) {
                    file.thumbnail = bitmap
                    activity.runOnUiThread { notifyDataSetChanged() }
                }
            }
        }
    }

    /**
     * After this call the thumbnails are recycled but still referenced, so the adapter must not
     * draw rows any more.
     */
    fun release() {
        cancellationSignal.cancel()

        synchronized(lock) {
            for (file in files) {
                file.thumbnail?.recycle()
            }
        }
    }

    /**
     * If deleteRecord returns false, the item stays listed, but the list is still invalidated.
     */
    fun deleteItem(context: Context, position: Int) {
        synchronized(lock) {
            val item = files[position]
            if (RecorderUtils.deleteRecord(context, item)) {
                files.removeAt(position)
            }
        }
        notifyDataSetInvalidated()
    }

    /**
     * Only keys whose value is true count as checked; entries stored as false are skipped.
     */
    fun deleteCheckedItems(context: Context, items: SparseBooleanArray) {

        // Список удаляемых эл-в (в обратном порядке - что бы удаление не влияло на индексы)
        val positions = ArrayList<Int>()
        for (i in 0 until items.size()) {
            if (items.valueAt(i)) {
                positions.add(items.keyAt(i))
            }
        }

        // Sorts descending so each removeAt leaves lower indices in place. With positions 2 and 5,
        // 5 is removed first; removing 2 first would shift the old 5 to 4.
        Collections.sort(positions) { lhs, rhs ->
            when {
                lhs == rhs -> 0
                lhs > rhs -> -1
                else -> 1
            }
        }

        synchronized(lock) {
            for (pos in positions) {
                val item = files[pos]
                // A failed delete keeps that entry, which does not move any lower position still
                // to be processed.
                if (RecorderUtils.deleteRecord(context, item)) {
                    files.removeAt(pos)
                }
            }
        }
        notifyDataSetInvalidated()
    }

    /**
     * The view may be null, for example when the row is not laid out; the flag is still stored, so
     * getView applies the colour later.
     */
    fun setItemChecked(v: View?, position: Int, isChecked: Boolean) {
        Logger2.debug(TAG, "setChecked $position, $isChecked")

        if (v == null) {
            Logger2.error(TAG, Exception("Null view when select item in list"))
        } else {
            v.setBackgroundColor(if (isChecked) selectedColor else defaultColor)
        }

        synchronized(lock) {
            val item = files[position]
            item.isSelected = isChecked
        }
    }

    companion object {
        private const val TAG = "VideoListAdapter"
    }
}
