/*
 * Routes all JSON conversion through one shared Gson instance, so every caller uses the same
 * default configuration.
 */
package cn.galritra.agv_landscape.app.util

import com.google.gson.Gson
import java.lang.reflect.Type

object GsonUtil {
    private val gson = Gson()

    /**
     * Returns that shared instance itself, not a new one.
     */
    fun getGsonInstance(): Gson = gson

    fun <T> fromJson(json: String?, cls: Class<T>): T = gson.fromJson(json, cls)

    fun <T> fromJson(json: String?, type: Type): T = gson.fromJson(json, type)

    fun toJson(any: Any?): String = gson.toJson(any)
}
