/*
 * Builds the navigation request for the version-list action: the companion factory wraps a string
 * array and a flag (true when omitted) into a private NavDirections data class, whose arguments
 * getter packs them into a new Bundle under the keys isSoftware and versionList, which the
 * receiving screen must read by the same names.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import androidx.navigation.NavDirections
import cn.galritra.agv_landscape.R

class ConfigFirmwareVersionFragmentDirections private constructor() {
  private data class ActionVersionListItem(
    public val versionList: Array<String>,
    public val isSoftware: Boolean = true,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_version_list_item

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val __result = Bundle()
        __result.putBoolean("isSoftware", this.isSoftware)
        __result.putStringArray("versionList", this.versionList)
        return __result
      }
  }

  public companion object {
    public fun actionVersionListItem(versionList: Array<String>, isSoftware: Boolean = true):
        NavDirections = ActionVersionListItem(versionList, isSoftware)
  }
}
