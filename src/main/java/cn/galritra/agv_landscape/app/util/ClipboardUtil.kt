package cn.galritra.agv_landscape.app.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * Puts [text] on the system clipboard as plain text (the ARCS page's "copy" button).
 */
fun copyTextToClipboard(context: Context, text: String) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
    clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
}

/**
 * The clipboard's first item as text, or null when the clipboard is empty (or holds nothing that
 * reads as text). Android 10+ only lets the app read it while it has the focus.
 */
fun pasteTextFromClipboard(context: Context): String? {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return null
    val clip = clipboard.primaryClip ?: return null
    if (clip.itemCount == 0) return null
    return clip.getItemAt(0)?.coerceToText(context)?.toString()
}
