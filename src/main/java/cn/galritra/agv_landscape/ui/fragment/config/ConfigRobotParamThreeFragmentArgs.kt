/*
 * Carries two optional navigation arguments, a ParamResultTwoData and a ParamResultOneData,
 * between a Bundle or SavedStateHandle and a typed data class. toBundle and toSavedStateHandle
 * write each field under a key equal to its property name, and fromBundle and fromSavedStateHandle
 * read the same keys back, so the key strings must match between writer and reader. For each field
 * the code checks by reflection whether its class implements Parcelable or Serializable and stores
 * it through the matching call. A missing key reads back as null.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import cn.galritra.agv_landscape.data.request.ParamResultOneData
import cn.galritra.agv_landscape.data.request.ParamResultTwoData
import java.io.Serializable

/**
 * Both properties default to null; when the type check passes, toBundle still writes their keys
 * with null values, and fromBundle turns those back into null.
 */
data class ConfigRobotParamThreeFragmentArgs(
    val paramResultTwoData: ParamResultTwoData? = null,
    val paramResultOneData: ParamResultOneData? = null
) : NavArgs {
    /**
     * The suppression covers the casts below. Each cast only runs in the branch whose
     * isAssignableFrom check has shown that the class implements that interface, and casting null
     * to a nullable type gives null.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tried first, so a class that implements both interfaces is stored with
        // putParcelable. If it implements neither, no key is written, and fromBundle later returns
        // null for that field.
        if (Parcelable::class.java.isAssignableFrom(ParamResultTwoData::class.java)) {
            result.putParcelable("paramResultTwoData", this.paramResultTwoData as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ParamResultTwoData::class.java)) {
            result.putSerializable("paramResultTwoData", this.paramResultTwoData as Serializable?)
        }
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
        // Uses the same order as toBundle; the cast only picks which interface the value is typed
        // as when set stores it under the key.
        if (Parcelable::class.java.isAssignableFrom(ParamResultTwoData::class.java)) {
            result.set("paramResultTwoData", this.paramResultTwoData as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ParamResultTwoData::class.java)) {
            result.set("paramResultTwoData", this.paramResultTwoData as Serializable?)
        }
        if (Parcelable::class.java.isAssignableFrom(ParamResultOneData::class.java)) {
            result.set("paramResultOneData", this.paramResultOneData as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ParamResultOneData::class.java)) {
            result.set("paramResultOneData", this.paramResultOneData as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConfigRobotParamThreeFragmentArgs {
            // Pointing the Bundle at this class's class loader lets it rebuild app-defined
            // Parcelable or Serializable objects when a value is read.
            bundle.classLoader = ConfigRobotParamThreeFragmentArgs::class.java.classLoader
            val __paramResultTwoData : ParamResultTwoData?
            if (bundle.containsKey("paramResultTwoData")) {
                // If the key is present but the type implements neither interface, this throws. An
                // absent key does not throw and yields null.
                if (Parcelable::class.java.isAssignableFrom(ParamResultTwoData::class.java) ||
                        Serializable::class.java.isAssignableFrom(ParamResultTwoData::class.java)) {
                    // Bundle.get returns null for a stored null, and the nullable cast passes it
                    // through; a stored value of another type would throw ClassCastException here.
                    __paramResultTwoData = bundle.get("paramResultTwoData") as ParamResultTwoData?
                } else {
                    throw UnsupportedOperationException(ParamResultTwoData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __paramResultTwoData = null
            }
            val __paramResultOneData : ParamResultOneData?
            if (bundle.containsKey("paramResultOneData")) {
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
            return ConfigRobotParamThreeFragmentArgs(__paramResultTwoData, __paramResultOneData)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ConfigRobotParamThreeFragmentArgs {
            // Mirrors fromBundle: an absent key gives null, and a present key with an unsupported
            // type throws.
            val __paramResultTwoData : ParamResultTwoData?
            if (savedStateHandle.contains("paramResultTwoData")) {
                if (Parcelable::class.java.isAssignableFrom(ParamResultTwoData::class.java) ||
                        Serializable::class.java.isAssignableFrom(ParamResultTwoData::class.java)) {
                    __paramResultTwoData = savedStateHandle.get<ParamResultTwoData?>("paramResultTwoData")
                } else {
                    throw UnsupportedOperationException(ParamResultTwoData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __paramResultTwoData = null
            }
            val __paramResultOneData : ParamResultOneData?
            if (savedStateHandle.contains("paramResultOneData")) {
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
            // The arguments follow the constructor order, with paramResultTwoData first and then
            // paramResultOneData.
            return ConfigRobotParamThreeFragmentArgs(__paramResultTwoData, __paramResultOneData)
        }
    }
}
