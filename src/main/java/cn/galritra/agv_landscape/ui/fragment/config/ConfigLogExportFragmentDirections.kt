/*
 * Builds the navigation request for the log list action, carrying one string that the arguments
 * getter puts in a new Bundle under logExportType; an omitted value becomes an empty string.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import androidx.navigation.NavDirections
import cn.galritra.agv_landscape.R

class ConfigLogExportFragmentDirections private constructor() {
  private data class ActionToLogList(
    public val logExportType: String = "",
  ) : NavDirections {
    public override val actionId: Int = R.id.action_to_log_list

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val __result = Bundle()
        __result.putString("logExportType", this.logExportType)
        return __result
      }
  }

  public companion object {
    public fun actionToLogList(logExportType: String = ""): NavDirections =
        ActionToLogList(logExportType)
  }
}
