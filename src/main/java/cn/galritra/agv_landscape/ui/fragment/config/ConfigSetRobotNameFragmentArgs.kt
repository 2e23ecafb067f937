/*
 * Holds the single currentName navigation argument for the robot-name screen and converts it to
 * and from a Bundle or a SavedStateHandle under the key "currentName". Both readers use an empty
 * string when the key is absent, but throw IllegalArgumentException when the key is present with a
 * null value, so the non-null field never holds null. Writing with toBundle and reading back with
 * fromBundle gives an equal instance.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

public data class ConfigSetRobotNameFragmentArgs(
  public val currentName: String = ""
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("currentName", this.currentName)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["currentName"] = this.currentName
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ConfigSetRobotNameFragmentArgs {
      // The class loader is set on the bundle before any value is read from it.
      bundle.classLoader = ConfigSetRobotNameFragmentArgs::class.java.classLoader
      val __currentName : String?
      if (bundle.containsKey("currentName")) {
        __currentName = bundle.getString("currentName")
        // A key that is present but null is an error, unlike a missing key.
        if (__currentName == null) {
          throw IllegalArgumentException("Argument \"currentName\" is marked as non-null but was passed a null value.")
        }
      } else {
        // A missing key falls back to the same default as the constructor.
        __currentName = ""
      }
      return ConfigSetRobotNameFragmentArgs(__currentName)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        ConfigSetRobotNameFragmentArgs {
      val __currentName : String?
      if (savedStateHandle.contains("currentName")) {
        __currentName = savedStateHandle["currentName"]
        if (__currentName == null) {
          throw IllegalArgumentException("Argument \"currentName\" is marked as non-null but was passed a null value")
        }
      } else {
        __currentName = ""
      }
      return ConfigSetRobotNameFragmentArgs(__currentName)
    }
  }
}
