/*
 * Holds the single oldPassword navigation argument for the password-setting screen and converts it
 * to and from a Bundle or a SavedStateHandle under the key "oldPassword". Both readers use an
 * empty string when the key is absent, but throw IllegalArgumentException when the key is present
 * with a null value, so the non-null field never holds null. Writing with toBundle and reading
 * back with fromBundle gives an equal instance.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

public data class ConfigSetPasswordFragmentArgs(
  public val oldPassword: String = ""
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("oldPassword", this.oldPassword)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["oldPassword"] = this.oldPassword
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ConfigSetPasswordFragmentArgs {
      // The class loader is set on the bundle before any value is read from it.
      bundle.classLoader = ConfigSetPasswordFragmentArgs::class.java.classLoader
      val __oldPassword : String?
      if (bundle.containsKey("oldPassword")) {
        __oldPassword = bundle.getString("oldPassword")
        // A key that is present but null is an error, unlike a missing key.
        if (__oldPassword == null) {
          throw IllegalArgumentException("Argument \"oldPassword\" is marked as non-null but was passed a null value.")
        }
      } else {
        // A missing key falls back to the same default as the constructor.
        __oldPassword = ""
      }
      return ConfigSetPasswordFragmentArgs(__oldPassword)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        ConfigSetPasswordFragmentArgs {
      val __oldPassword : String?
      if (savedStateHandle.contains("oldPassword")) {
        __oldPassword = savedStateHandle["oldPassword"]
        if (__oldPassword == null) {
          throw IllegalArgumentException("Argument \"oldPassword\" is marked as non-null but was passed a null value")
        }
      } else {
        __oldPassword = ""
      }
      return ConfigSetPasswordFragmentArgs(__oldPassword)
    }
  }
}
