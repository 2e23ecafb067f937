package cn.galritra.agv_landscape.app.ext

import com.tencent.mmkv.MMKV

/** The app's default key-value store (robot connection, first-open flags). */
val mmkv: MMKV
    get() = MMKV.defaultMMKV()
