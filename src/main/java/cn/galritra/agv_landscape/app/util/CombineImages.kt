/*
 * Converts images between Base64 text and Bitmaps, rasterizes Base64-encoded SVG, lays one bitmap
 * over another, and reduces a bitmap to a small palette. The decoders catch their decode failures
 * and return a blank transparent 1×1 ARGB_8888 bitmap, so callers always get a non-null Bitmap.
 * bitmapToBase64 writes PNG in standard Base64 with line breaks, and base64ToBitmap strips
 * whitespace and accepts text without a header, so it can read that output back. No function keeps
 * state between calls.
 */
package cn.galritra.agv_landscape.app.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.Base64
import com.caverock.androidsvg.SVG
import java.io.ByteArrayOutputStream

/**
 * All functions live in the companion object, so they are called as
 * CombineImages.combineImages(...) without an instance.
 */
class CombineImages {

    companion object {
        /**
         * 合并两张图片的通用方法 - 无插值版本
         * @param originalBitmap 底层背景图
         * @param smallBitmap 上层覆盖图
         * @return 合并后的Bitmap
         */
        fun combineImages(originalBitmap: Bitmap, smallBitmap: Bitmap): Bitmap {

            // The result takes the background's size and the overlay is stretched to match it. For
            // example, a 100×50 overlay on a 400×200 background is scaled 4× on each axis, so each
            // overlay pixel becomes a solid 4×4 block with no blended edges. An overlay with a
            // different aspect ratio is distorted.
            val originalWidth = originalBitmap.width
            val originalHeight = originalBitmap.height

            // 对覆盖图不进行插值的缩放
            val scaledSmallBitmap = Bitmap.createScaledBitmap(smallBitmap, originalWidth, originalHeight, false)

            // 创建合并后的新图片
            val combinedBitmap = Bitmap.createBitmap(
                originalWidth,
                originalHeight,
                Bitmap.Config.ARGB_8888
            )

            // The canvas draws straight into combinedBitmap. The background is drawn first, and
            // the overlay is then composited over it with SRC_OVER. Overlay pixels with alpha 0
            // leave the background visible, and partly transparent ones blend with it.
            val canvas = Canvas(combinedBitmap)

            // 关键设置：禁用抗锯齿、滤镜和抖动
            val paint = Paint().apply {
                isAntiAlias = false
                isFilterBitmap = false
                isDither = false
            }

            // 绘制底层图片
            canvas.drawBitmap(originalBitmap, 0f, 0f, paint)

            // 设置混合模式，确保透明度正确处理
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

            // 绘制覆盖图
            canvas.drawBitmap(scaledSmallBitmap, 0f, 0f, paint)

            // 重置xfermode
            paint.xfermode = null

            // The result is a new mutable bitmap, and originalBitmap and smallBitmap are not
            // modified.
            return combinedBitmap
        }

        /**
         * 将 Base64 字符串转换为 Bitmap
         */
        fun base64ToBitmap(base64String: String): Bitmap {
            // Only IllegalArgumentException, which Base64.decode raises for malformed input, is
            // caught and turned into the 1×1 fallback. Other exceptions propagate to the caller.
            return try {
                // A data URI's header, up to the first comma, is dropped; text without a comma is
                // decoded whole.
                val base64Data = base64String.substringAfter(",")
                // Whitespace is removed before the length is measured for padding, including the
                // line breaks that Base64.DEFAULT encoding inserts.
                val cleanBase64String = base64Data.replace("\\s".toRegex(), "")
                // Maps the URL-safe alphabet ('-' and '_') onto the standard one, so both variants
                // decode with Base64.DEFAULT.
                val normalizedBase64String = cleanBase64String.replace("-", "+").replace("_", "/")

                // Restores omitted '=' padding. A 10-character payload gives 10 % 4 = 2, so 4 - 2
                // = 2 '=' are appended to reach 12 characters.
                val paddedBase64String = if (normalizedBase64String.length % 4 != 0) {
                    val paddingNeeded = 4 - normalizedBase64String.length % 4
                    normalizedBase64String + "=".repeat(paddingNeeded)
                } else {
                    normalizedBase64String
                }

                val decodedBytes = Base64.decode(paddedBase64String, Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
                // BitmapFactory returns null when the bytes are not a supported image, and that
                // case also yields the blank 1×1 bitmap. A caller can only tell this from a real
                // image by its 1×1 size.
                bitmap ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            } catch (e: IllegalArgumentException) {
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            }
        }

        /**
         * 将 Bitmap 转换为 Base64 字符串
         */
        fun bitmapToBase64(bitmap: Bitmap): String {
            val outputStream = ByteArrayOutputStream()
            // PNG is lossless, so the quality value 100 has no effect and alpha is kept.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            val byteArray = outputStream.toByteArray()
            return Base64.encodeToString(byteArray, Base64.DEFAULT)
        }

        /**
         * 将 Base64 SVG 字符串转换为 Bitmap
         */
        fun base64SVGToBitmap(base64Svg: String): Bitmap {
            return try {
                // Only this exact data URI prefix is removed; any other text is decoded as it
                // stands.
                val cleanedBase64 = if (base64Svg.startsWith("data:image/svg+xml;base64,")) {
                    base64Svg.substringAfter("data:image/svg+xml;base64,")
                } else {
                    base64Svg
                }
                val decodedBytes = Base64.decode(cleanedBase64, Base64.DEFAULT)
                // String(bytes) decodes with the platform default charset, which is UTF-8 on
                // Android.
                val svgString = String(decodedBytes)

                // The text is checked only by its trimmed start and end. A document that begins
                // with an XML declaration or a comment is therefore rejected here and yields the
                // 1×1 fallback.
                if (!svgString.trim().startsWith("<svg") || !svgString.trim().endsWith("</svg>")) {
                    throw IllegalArgumentException("Invalid SVG Data")
                }

                val svg = SVG.getFromString(svgString)
                // Values of 0 or less become null, so the size falls back to the viewBox or to the
                // defaults below.
                val docWidth = if (svg.documentWidth > 0) svg.documentWidth.toInt() else null
                val docHeight = if (svg.documentHeight > 0) svg.documentHeight.toInt() else null
                val viewBox = svg.documentViewBox

                // An SVG with only viewBox "0 0 24 48" renders at 24×48, and one with neither a
                // size nor a viewBox renders at 800×600. toInt truncates, so a width of 10.7
                // becomes 10. A size that truncates to 0 makes createBitmap throw, and the catch
                // returns the 1×1 fallback.
                val width = docWidth ?: viewBox?.width()?.toInt() ?: 800
                val height = docHeight ?: viewBox?.height()?.toInt() ?: 600

                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                canvas.drawFilter = null
                // 确保画布本身背景是完全透明的
                canvas.drawColor(Color.TRANSPARENT)

                svg.renderToCanvas(canvas)
                return bitmap

            } catch (e: Exception) {
                // Failures of the Base64 decode, the start/end check, SVG parsing or bitmap
                // creation all end here.
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            }
        }

        /**
         * 处理图片：近黑像素变为黑色，近白像素变为白色，中灰像素变为灰色，其他不透明像素变为完全透明
         * @param bitmap 源图片
         * @return 处理后的新图片
         */
        fun processBitmapToTransparent(bitmap: Bitmap): Bitmap {
            // The function works on a mutable ARGB_8888 copy, so the source bitmap is not
            // modified.
            val processedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
            // 获取图片的宽度和高度
            val width = processedBitmap.width
            val height = processedBitmap.height
            // 遍历每个像素点
            for (x in 0 until width) {
                for (y in 0 until height) {
                    val pixel = processedBitmap.getPixel(x, y)
                    // 获取RGB值
                    val red = Color.red(pixel)
                    val green = Color.green(pixel)
                    val blue = Color.blue(pixel)
                    val alpha = Color.alpha(pixel)
                    // Fully transparent pixels are left as they are. Every other pixel, even a
                    // partly transparent one, is rewritten to alpha 255 or to fully transparent,
                    // so its original alpha is lost.
                    if (alpha != 0) {
                        // All three channels must fall in the same range. For example,
                        // (230,240,250) becomes white, (100,150,120) becomes grey and (20,10,30)
                        // becomes black. Colours between the ranges, such as (200,200,200) or
                        // (255,0,0), become transparent.
                        val isHighGray = (red in 225..255 && green in 225..255 && blue in 225..255)
                        val isGray = (red in 98..158 && green in 98..158 && blue in 98..158)
                        val isBlack = red in 0..30 && green in 0..30 && blue in 0..30
                        // The three ranges do not overlap, so the order of these tests does not
                        // change the result.
                        if (isBlack) {
                            // 像素点在0-30范围内，设置为黑色
                            processedBitmap.setPixel(x, y, Color.rgb(0, 0, 0))
                        } else if (isHighGray) {
                            processedBitmap.setPixel(x, y, Color.rgb(255, 255, 255))
                        } else if (isGray) {
                            processedBitmap.setPixel(x, y, Color.rgb(128, 128, 128))
                        } else {
                            processedBitmap.setPixel(x, y, Color.TRANSPARENT)
                        }
                    }
                }
            }

            return processedBitmap
        }
    }
}
