/*
 * Copies the content behind a Uri into the app cache directory and returns that File. The file
 * takes the provider's display name when usable, otherwise preferName.
 */
package cn.galritra.agv_landscape.ui.fragment.protect

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.io.IOException

object UriFileUtils {
    @Throws(IOException::class)
    fun copyUriToCacheFile(context: Context, uri: Uri, preferName: String): File {
        val cr = context.contentResolver
        // A missing display name becomes "", which falls through to preferName.
        val name = queryDisplayName(context, uri) ?: ""
        // 只保留文件名部分，防止写出缓存目录
        val baseName = File(name).name
        // "." or ".." would resolve to the cache directory itself or its parent, so they fall back
        // to preferName.
        val finalName = if (baseName.isNotBlank() && baseName != "." && baseName != "..") baseName else preferName

        // An existing cache file with the same name is overwritten.
        val outFile = File(context.cacheDir, finalName)
        // openInputStream may return null. requireNotNull turns that into an
        // IllegalArgumentException for the caller's runCatching.
        cr.openInputStream(uri).use { input ->
            requireNotNull(input) { "无法打开文件流" }
            outFile.outputStream().use { out ->
                input.copyTo(out)
                out.flush()
            }
        }
        return outFile
    }

    /**
     * Returns null when the query gives no cursor, no row, or no DISPLAY_NAME column.
     */
    private fun queryDisplayName(context: Context, uri: Uri): String? {
        val cr = context.contentResolver
        val cursor = cr.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?: return null
        cursor.use {
            if (it.moveToFirst()) {
                val idx = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (idx >= 0) return it.getString(idx)
            }
        }
        return null
    }
}
