/*
 * Serves the media authority in Robolectric tests by keeping video rows in memory, each with a
 * real file in the app's external Movies folder. insert creates the file and the row and returns
 * the given URI with the row's id appended. query lists all rows, and delete and openFile find a
 * row by the id parsed from the URI. SIZE is read from the file on each query, so bytes written
 * through openFile show in later queries. All rows live in this provider instance.
 */
package app.ray.smartdriver.video

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File

/**
 * Stand-in for the system MediaStore provider (authority "media"), which Robolectric lacks: video rows whose
 * files lie in the app's Movies folder; like the real provider it sets DATE_ADDED (seconds) and SIZE itself.
 */
class MediaStoreStandIn : ContentProvider() {
    private class Row(val id: Long, val name: String, val added: Long, val file: File)

    private val rows = mutableListOf<Row>()
    private var nextId = 1L

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val name = values!!.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)
        val file = File(context!!.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "$name.mp4")
        file.createNewFile()
        // DATE_ADDED is in whole seconds, so inserts within one second tie. Ids start at 1, grow
        // by one per insert and are not reused after a delete.
        val row = Row(nextId++, name, System.currentTimeMillis() / 1000, file)
        rows += row
        return ContentUris.withAppendedId(uri, row.id)
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val cursor = MatrixCursor(projection)
        // Rows come newest first whatever selection, args or sort the caller passes, and any
        // projected column other than the four below is null.
        for (row in rows.sortedByDescending { it.added }) {
            cursor.addRow(projection!!.map {
                when (it) {
                    MediaStore.MediaColumns._ID -> row.id
                    MediaStore.MediaColumns.DISPLAY_NAME -> row.name
                    MediaStore.MediaColumns.DATE_ADDED -> row.added
                    MediaStore.MediaColumns.SIZE -> row.file.length()
                    else -> null
                }
            })
        }
        return cursor
    }

    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int {
        // An id with no row deletes nothing and returns 0; a match removes both the row and its
        // file.
        val row = rows.firstOrNull { it.id == ContentUris.parseId(uri) } ?: return 0
        rows.remove(row)
        row.file.delete()
        return 1
    }

    /**
     * first throws NoSuchElementException when no row has the URI's id.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(rows.first { it.id == ContentUris.parseId(uri) }.file, ParcelFileDescriptor.parseMode(mode))

    override fun getType(uri: Uri) = "video/mp4"

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
