// Stand-in for anchors (com.effective.android.anchors): the library is not served by any
// registry here. Only the error log the app calls, written to android.util.Log.
package com.effective.android.anchors

import android.util.Log

object Logger {
    private const val TAG = "Anchors"

    @JvmStatic
    fun e(message: String?) {
        Log.e(TAG, message ?: "null")
    }
}
