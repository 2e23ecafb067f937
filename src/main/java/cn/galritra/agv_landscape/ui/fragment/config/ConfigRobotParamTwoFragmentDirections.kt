/*
 * Builds the navigation action from the second robot-parameter screen to the next one, putting up
 * to two optional parameter results into its argument Bundle. Callers get the action through the
 * companion factory. The private data class implements NavDirections, so the action id is fixed
 * and the Bundle is rebuilt each time `arguments` is read.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.request.ParamResultOneData
import cn.galritra.agv_landscape.data.request.ParamResultTwoData
import java.io.Serializable

class ConfigRobotParamTwoFragmentDirections private constructor() {
  private data class ActionToParamTwoThree(
    public val paramResultTwoData: ParamResultTwoData? = null,
    public val paramResultOneData: ParamResultOneData? = null
  ) : NavDirections {
    public override val actionId: Int = R.id.action_to_param_two_three

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The class is checked at runtime to choose between Parcelable and Serializable storage; a
        // type that is neither is left out of the Bundle under that key.
        if (Parcelable::class.java.isAssignableFrom(ParamResultTwoData::class.java)) {
          // A null field is still written under its key, so the receiver sees the key with a null
          // value.
          result.putParcelable("paramResultTwoData", this.paramResultTwoData as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ParamResultTwoData::class.java)) {
          result.putSerializable("paramResultTwoData", this.paramResultTwoData as Serializable?)
        }
        // The second argument goes through the same Parcelable-then-Serializable check,
        // independent of the first.
        if (Parcelable::class.java.isAssignableFrom(ParamResultOneData::class.java)) {
          result.putParcelable("paramResultOneData", this.paramResultOneData as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ParamResultOneData::class.java)) {
          result.putSerializable("paramResultOneData", this.paramResultOneData as Serializable?)
        }
        return result
      }
  }

  public companion object {
    public fun actionToParamTwoThree(paramResultTwoData: ParamResultTwoData? = null,
        paramResultOneData: ParamResultOneData? = null): NavDirections =
        ActionToParamTwoThree(paramResultTwoData, paramResultOneData)
  }
}
