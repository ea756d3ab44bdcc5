// Stand-in for the device's MediaStore provider (stubs/), for the Robolectric host: Robolectric's own
// fake refuses videos under Download/, which a device's Downloads collection takes, and keeps its
// files apart from shared storage. This one keeps each entry as a real file at
// the public directory of <relative_path>, under <display_name>; it answers SIZE, opens, and deletes entries.
package standin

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
import java.io.FileNotFoundException

class MediaStoreStandIn : ContentProvider() {
    private val entries = HashMap<Long, File>()
    private var nextId = 1L

    override fun onCreate() = true

    @Synchronized
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val v = values ?: ContentValues()
        val rel = v.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) ?: Environment.DIRECTORY_DOWNLOADS
        val dir = File(Environment.getExternalStoragePublicDirectory(rel.substringBefore('/')), rel.substringAfter('/', ""))
        // A file deleted by path has lost its row; a name that a live entry holds gets " (n)", as on a device.
        entries.values.removeAll { !it.exists() }
        val name = v.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) ?: "entry-$nextId"
        var file = File(dir, name)
        var n = 1
        while (file in entries.values) file = File(dir, "${name.substringBeforeLast('.')} (${n++}).${name.substringAfterLast('.')}")
        dir.mkdirs(); file.createNewFile()
        entries[nextId] = file
        return ContentUris.withAppendedId(uri, nextId++)
    }

    @Synchronized
    private fun file(uri: Uri) = entries[ContentUris.parseId(uri)]

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor? {
        val f = file(uri)?.takeIf { it.exists() } ?: return null
        val cols = projection ?: arrayOf(MediaStore.MediaColumns.SIZE)
        return MatrixCursor(cols).apply {
            addRow(cols.map { c -> when (c) {
                MediaStore.MediaColumns.SIZE -> f.length()
                MediaStore.MediaColumns.DISPLAY_NAME -> f.name
                else -> null
            } }.toTypedArray())
        }
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(uri) ?: throw FileNotFoundException(uri.toString()), ParcelFileDescriptor.parseMode(mode))

    @Synchronized
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int =
        if (entries.remove(ContentUris.parseId(uri))?.delete() == true) 1 else 0

    override fun getType(uri: Uri): String? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
