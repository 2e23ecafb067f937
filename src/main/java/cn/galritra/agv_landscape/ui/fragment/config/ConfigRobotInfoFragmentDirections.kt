/*
 * Builds the navigation request from the robot info screen to the rename screen, passing the name
 * currently shown there. Callers obtain it through the companion factory as a NavDirections.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import androidx.navigation.NavDirections
import cn.galritra.agv_landscape.R

public class ConfigRobotInfoFragmentDirections private constructor() {
  private data class ActionRobotInfoToModifyName(
    public val currentName: String = "",
  ) : NavDirections {
    public override val actionId: Int = R.id.action_robotInfo_to_modifyName

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The value is always written, even when empty, so the destination always receives the
        // "currentName" key.
        result.putString("currentName", this.currentName)
        return result
      }
  }

  public companion object {
    public fun actionRobotInfoToModifyName(currentName: String = ""): NavDirections =
        ActionRobotInfoToModifyName(currentName)
  }
}
