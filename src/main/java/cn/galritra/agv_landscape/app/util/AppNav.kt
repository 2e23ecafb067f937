package cn.galritra.agv_landscape.app.util

import android.app.Activity
import android.content.Intent

object AppNav {
    /** Starts [cls] as the only screen left: every other activity of the task is finished. */
    fun clearAllAndStart(activity: Activity, cls: Class<out Activity>) {
        activity.startActivity(
            Intent(activity, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        activity.finish()
    }
}
