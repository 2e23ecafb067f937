/*
 * Supplies the default MMKV instance through a no-argument function object.
 */
package cn.galritra.agv_landscape.ui.fragment

import com.tencent.mmkv.MMKV

private object DefaultMmkvProvider : () -> MMKV {
    override fun invoke(): MMKV = MMKV.defaultMMKV()
}
