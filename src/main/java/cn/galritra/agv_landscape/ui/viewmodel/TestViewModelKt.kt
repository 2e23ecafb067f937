/*
 * Checks whether the device runs Android Q or later, exposed under the JVM class name
 * TestViewModelKt.
 */
@file:JvmName("TestViewModelKt")

package cn.galritra.agv_landscape.ui.viewmodel

import android.os.Build

private fun checkedAndroid_Q(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
