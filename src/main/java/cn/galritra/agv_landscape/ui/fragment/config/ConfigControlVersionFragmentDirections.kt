/*
 * Builds the navigation action that opens the version list. The version strings and a software
 * flag go into the argument bundle.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import androidx.navigation.NavDirections
import cn.galritra.agv_landscape.R

class ConfigControlVersionFragmentDirections private constructor() {
    companion object {
        fun actionVersionListItem(
            versionList: Array<String>,
            isSoftware: Boolean = true,
        ): NavDirections =
            ActionVersionListItem(versionList, isSoftware)
    }

    /**
     * A fresh Bundle is built on every read of arguments, so the keys "isSoftware" and
     * "versionList" must stay in step with the destination's argument names.
     */
    private data class ActionVersionListItem(
        val versionList: Array<String>,
        val isSoftware: Boolean = true,
    ) : NavDirections {
        override val actionId: Int = R.id.action_version_list_item

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putBoolean("isSoftware", this.isSoftware)
                result.putStringArray("versionList", this.versionList)
                return result
            }
    }
}
