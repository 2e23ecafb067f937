/*
 * Holds the single optional ParamResultOneData navigation argument and converts it to and from a
 * Bundle or SavedStateHandle under the key "paramResultOneData". Writing picks Parcelable or
 * Serializable storage by checking the class through reflection. Reading accepts the value only if
 * the class implements one of those interfaces. An absent key reads back as null, so
 * ConfigRobotParamTwoFragment, which applies !! to the field, depends on callers always supplying
 * it.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import cn.galritra.agv_landscape.data.request.ParamResultOneData
import java.io.Serializable

data class ConfigRobotParamTwoFragmentArgs(
    val paramResultOneData: ParamResultOneData? = null
) : NavArgs {
    /**
     * Parcelable wins when the class implements both interfaces. If it implements neither, the key
     * is left out, and a null field is written as a null entry. The suppressed casts only run
     * after the matching check succeeds.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ParamResultOneData::class.java)) {
            result.putParcelable("paramResultOneData", this.paramResultOneData as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ParamResultOneData::class.java)) {
            result.putSerializable("paramResultOneData", this.paramResultOneData as Serializable?)
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(ParamResultOneData::class.java)) {
            result.set("paramResultOneData", this.paramResultOneData as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ParamResultOneData::class.java)) {
            result.set("paramResultOneData", this.paramResultOneData as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConfigRobotParamTwoFragmentArgs {
            // Setting the class loader lets the Bundle rebuild an app-defined ParamResultOneData
            // when it is read.
            bundle.classLoader = ConfigRobotParamTwoFragmentArgs::class.java.classLoader
            val __paramResultOneData : ParamResultOneData?
            if (bundle.containsKey("paramResultOneData")) {
                // If the key is present with an unsupported type, this throws
                // UnsupportedOperationException instead of returning null.
                if (Parcelable::class.java.isAssignableFrom(ParamResultOneData::class.java) ||
                        Serializable::class.java.isAssignableFrom(ParamResultOneData::class.java)) {
                    __paramResultOneData = bundle.get("paramResultOneData") as ParamResultOneData?
                } else {
                    throw UnsupportedOperationException(ParamResultOneData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __paramResultOneData = null
            }
            return ConfigRobotParamTwoFragmentArgs(__paramResultOneData)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ConfigRobotParamTwoFragmentArgs {
            val __paramResultOneData : ParamResultOneData?
            if (savedStateHandle.contains("paramResultOneData")) {
                // Same rules as fromBundle for the presence check, the type check and a stored
                // null.
                if (Parcelable::class.java.isAssignableFrom(ParamResultOneData::class.java) ||
                        Serializable::class.java.isAssignableFrom(ParamResultOneData::class.java)) {
                    __paramResultOneData = savedStateHandle.get<ParamResultOneData?>("paramResultOneData")
                } else {
                    throw UnsupportedOperationException(ParamResultOneData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __paramResultOneData = null
            }
            return ConfigRobotParamTwoFragmentArgs(__paramResultOneData)
        }
    }
}
