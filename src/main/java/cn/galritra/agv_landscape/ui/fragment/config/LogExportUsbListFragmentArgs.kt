/*
 * Carries the single logExportType navigation argument to LogExportUsbListFragment and converts it
 * to and from a Bundle or a SavedStateHandle under the key "logExportType". A missing key yields
 * the empty-string default. A key that is present with a null value is rejected with an
 * IllegalArgumentException.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class LogExportUsbListFragmentArgs(
    val logExportType: String = ""
) : NavArgs {
    /**
     * Always writes the key, so passing the result to fromBundle returns an equal object; for
     * example, "arcs_agvc" comes back as "arcs_agvc".
     */
    fun toBundle(): Bundle {
        val __result = Bundle()
        __result.putString("logExportType", this.logExportType)
        return __result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val __result = SavedStateHandle()
        __result.set("logExportType", this.logExportType)
        return __result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LogExportUsbListFragmentArgs {
            bundle.classLoader = LogExportUsbListFragmentArgs::class.java.classLoader
            val __logExportType : String?
            if (bundle.containsKey("logExportType")) {
                __logExportType = bundle.getString("logExportType")
                if (__logExportType == null) {
                    throw IllegalArgumentException("Argument \"logExportType\" is marked as non-null but was passed a null value.")
                }
            } else {
                __logExportType = ""
            }
            return LogExportUsbListFragmentArgs(__logExportType)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                LogExportUsbListFragmentArgs {
            val __logExportType : String?
            if (savedStateHandle.contains("logExportType")) {
                __logExportType = savedStateHandle["logExportType"]
                if (__logExportType == null) {
                    throw IllegalArgumentException("Argument \"logExportType\" is marked as non-null but was passed a null value")
                }
            } else {
                __logExportType = ""
            }
            return LogExportUsbListFragmentArgs(__logExportType)
        }
    }
}
