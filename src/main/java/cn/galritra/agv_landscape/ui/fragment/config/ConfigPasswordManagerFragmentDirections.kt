/*
 * Builds the navigation action from the password manager screen to the safety-password screen. It
 * carries the old password as an argument, which defaults to empty when the caller passes none.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import androidx.navigation.NavDirections
import cn.galritra.agv_landscape.R

class ConfigPasswordManagerFragmentDirections private constructor() {
  public companion object {
    public fun actionPasswordManagerToSetroboticSafetyPassword(oldPassword: String = ""): NavDirections = ActionPasswordManagerToSetroboticSafetyPassword(oldPassword)
  }

  private data class ActionPasswordManagerToSetroboticSafetyPassword(
    public val oldPassword: String = "",
  ) : NavDirections {
    override val actionId: Int = R.id.actionPasswordManagerToSetroboticSafetyPassword

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The key string must match the argument name that the destination reads back from the
        // bundle.
        result.putString("oldPassword", this.oldPassword)
        return result
      }
  }
}
