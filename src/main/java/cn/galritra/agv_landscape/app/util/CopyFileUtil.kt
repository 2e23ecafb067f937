/*
 * Copies one log file from a fixed folder under the external storage root into Downloads/00RLogs,
 * creating that folder when needed and overwriting any file with the same name. The outcome is
 * only written to Logger and is never reported to the caller.
 */
package cn.galritra.agv_landscape.app.util

import android.content.Context
import android.os.Environment
import cn.galritra.baseframe.util.Logger
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

fun copyFile(context: Context, sourceFileName: String, targetFileName: String) {
    try {
        val sourceFile = File(Environment.getExternalStorageDirectory(),
            "/Android/data/cn.galritra/apps/H5ED82A0B/doc/logs/$sourceFileName")
        val targetFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()
                    + "/00RLogs/$targetFileName")
        // 确保目标文件夹存在
        targetFile.parentFile?.mkdirs()
        // 使用输入输出流进行文件拷贝
        FileInputStream(sourceFile).use { input ->
            FileOutputStream(targetFile).use { output ->
                input.copyTo(output)
            }
        }
        Logger.i("文件复制成功！")
    } catch (e: IOException) {
        // A missing source file raises FileNotFoundException, which is an IOException, so it is
        // logged here as well.
        Logger.i("文件复制失败: ${e.message}")
    }
}
