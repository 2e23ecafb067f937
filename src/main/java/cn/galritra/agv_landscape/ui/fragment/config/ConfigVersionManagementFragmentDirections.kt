/*
 * Supplies the navigation actions out of the version management screen, each a new
 * ActionOnlyNavDirections wrapping one generated action id for NavController.navigate.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import cn.galritra.agv_landscape.R

/**
 * Actions that leave the version management screen. Neither carries arguments.
 */
class ConfigVersionManagementFragmentDirections private constructor() {
  /**
   * Callers reach these statically, since the private constructor allows no instance.
   */
  public companion object {
    public fun actionControlVersion(): NavDirections =
        ActionOnlyNavDirections(R.id.action_control_version)

    public fun actionFirmwareVersion(): NavDirections =
        ActionOnlyNavDirections(R.id.action_firmware_version)
  }
}
