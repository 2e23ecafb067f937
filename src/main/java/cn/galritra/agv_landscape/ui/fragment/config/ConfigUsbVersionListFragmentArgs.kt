/*
 * Holds the two navigation arguments of the USB list screen: a required string array versionList
 * and an isSoftware flag that defaults to true. toBundle and toSavedStateHandle write both under
 * the keys "isSoftware" and "versionList". fromBundle and fromSavedStateHandle read them back by
 * the same keys, so all four must agree on the names. A missing or null versionList makes either
 * reader throw IllegalArgumentException.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Being a data class holding an Array, equals and hashCode compare versionList by reference, not
 * by its contents.
 */
data class ConfigUsbVersionListFragmentArgs(
  val versionList: Array<String>,
  val isSoftware: Boolean = true
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("isSoftware", this.isSoftware)
    result.putStringArray("versionList", this.versionList)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("isSoftware", this.isSoftware)
    result.set("versionList", this.versionList)
    return result
  }

  public companion object {
    @JvmStatic
    @JvmName("fromBundle")
    public fun fromBundle(bundle: Bundle): ConfigUsbVersionListFragmentArgs {
      // Setting the class loader before any read lets the bundle unparcel its values with this
      // class's loader.
      bundle.classLoader = ConfigUsbVersionListFragmentArgs::class.java.classLoader
      val __isSoftware : Boolean
      // A bundle holding only versionList yields isSoftware = true.
      if (bundle.containsKey("isSoftware")) {
        __isSoftware = bundle.getBoolean("isSoftware")
      } else {
        __isSoftware = true
      }
      val __versionList : Array<String>?
      if (bundle.containsKey("versionList")) {
        __versionList = bundle.getStringArray("versionList")
        // A key that is present but mapped to null is rejected separately from an absent key.
        if (__versionList == null) {
          throw IllegalArgumentException("Argument \"versionList\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"versionList\" is missing and does not have an android:defaultValue")
      }
      return ConfigUsbVersionListFragmentArgs(__versionList, __isSoftware)
    }

    @JvmStatic
    @JvmName("fromSavedStateHandle")
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        ConfigUsbVersionListFragmentArgs {
      // Boolean? is used because a handle can map a present key to null, which is rejected just
      // below, while getBoolean in fromBundle returns a primitive.
      val __isSoftware : Boolean?
      if (savedStateHandle.contains("isSoftware")) {
        __isSoftware = savedStateHandle["isSoftware"]
        if (__isSoftware == null) {
          throw IllegalArgumentException("Argument \"isSoftware\" of type boolean does not support null values")
        }
      } else {
        __isSoftware = true
      }
      val __versionList : Array<String>?
      if (savedStateHandle.contains("versionList")) {
        // The stored value is cast to Array<String> without a type check, so a value of another
        // type fails only when it is used.
        __versionList = savedStateHandle["versionList"]
        if (__versionList == null) {
          throw IllegalArgumentException("Argument \"versionList\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"versionList\" is missing and does not have an android:defaultValue")
      }
      return ConfigUsbVersionListFragmentArgs(__versionList, __isSoftware)
    }
  }
}
