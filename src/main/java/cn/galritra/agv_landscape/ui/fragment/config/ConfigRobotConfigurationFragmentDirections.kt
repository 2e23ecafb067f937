/*
 * Builds the navigation requests that leave the robot configuration screen for the second and
 * third parameter steps, carrying earlier step results forward. Each private data class pairs a
 * fixed destination action id with the values it must deliver, and packs them into a Bundle under
 * keys named after its properties. Callers never construct these classes directly. They go through
 * the companion factories, which return them as plain NavDirections.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.request.ParamResultOneData
import cn.galritra.agv_landscape.data.request.ParamResultTwoData
import java.io.Serializable

class ConfigRobotConfigurationFragmentDirections private constructor() {
  /**
   * Destination for step two, carrying only the step-one result, which may be null.
   */
  private data class ActionToParamTwo(
    public val paramResultOneData: ParamResultOneData? = null,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_to_param_two

    /**
     * The casts below are chosen by a runtime reflection check on the class rather than by its
     * declared type, so the cast warning is silenced here.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // If ParamResultOneData is neither Parcelable nor Serializable, neither branch runs and
        // the Bundle is returned without the "paramResultOneData" key. A null value is still
        // stored under the key.
        if (Parcelable::class.java.isAssignableFrom(ParamResultOneData::class.java)) {
          result.putParcelable("paramResultOneData", this.paramResultOneData as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ParamResultOneData::class.java)) {
          result.putSerializable("paramResultOneData", this.paramResultOneData as Serializable?)
        }
        return result
      }
  }

  /**
   * Destination for step three, which forwards both the step-two result and the step-one result.
   */
  private data class ActionToParamThree(
    public val paramResultTwoData: ParamResultTwoData? = null,
    public val paramResultOneData: ParamResultOneData? = null,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_to_param_three

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ParamResultTwoData::class.java)) {
          result.putParcelable("paramResultTwoData", this.paramResultTwoData as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ParamResultTwoData::class.java)) {
          result.putSerializable("paramResultTwoData", this.paramResultTwoData as Serializable?)
        }
        // The two keys are written independently, so one value can be missing or null without
        // affecting the other.
        if (Parcelable::class.java.isAssignableFrom(ParamResultOneData::class.java)) {
          result.putParcelable("paramResultOneData", this.paramResultOneData as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ParamResultOneData::class.java)) {
          result.putSerializable("paramResultOneData", this.paramResultOneData as Serializable?)
        }
        return result
      }
  }

  /**
   * Both parameters default to null, so a caller can navigate without supplying any earlier
   * result.
   */
  public companion object {
    public fun actionToParamTwo(paramResultOneData: ParamResultOneData? = null): NavDirections =
        ActionToParamTwo(paramResultOneData)

    public fun actionToParamThree(paramResultTwoData: ParamResultTwoData? = null,
        paramResultOneData: ParamResultOneData? = null): NavDirections =
        ActionToParamThree(paramResultTwoData, paramResultOneData)
  }
}
