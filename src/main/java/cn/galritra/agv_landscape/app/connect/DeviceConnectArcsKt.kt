/*
 * Lenient Gson converters for ARCS fields: each accepts numbers or numeric strings and returns a
 * default instead of throwing on null, missing or non-numeric input.
 */
package cn.galritra.agv_landscape.app.connect

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonParser

internal fun asIntOrDefault(element: JsonElement?, default: Int = 0): Int {
    if (element == null || element.isJsonNull || !element.isJsonPrimitive) return default
    val p = element.asJsonPrimitive
    return when {
        p.isNumber -> runCatching { p.asInt }.getOrDefault(default)
        // A string such as "12" gives 12, while "12.5" fails toIntOrNull and yields the default.
        p.isString -> p.asString.toIntOrNull() ?: default
        else -> default
    }
}

internal fun asDoubleOrDefault(element: JsonElement?, default: Double = 0.0): Double {
    if (element == null || element.isJsonNull || !element.isJsonPrimitive) return default
    val p = element.asJsonPrimitive
    return when {
        p.isNumber -> runCatching { p.asDouble }.getOrDefault(default)
        p.isString -> p.asString.toDoubleOrNull() ?: default
        else -> default
    }
}

internal fun asDoubleList(
    element: JsonElement?,
    expectedSize: Int? = null,
    default: List<Double> = emptyList()
): List<Double> {
    // Null, nested and unparsable entries are dropped rather than zero-filled, so later values
    // shift forward; for example [1, null, "x", 2] yields [1.0, 2.0].
    fun fromJsonArray(arr: JsonArray): List<Double> =
        arr.mapNotNull { e ->
            when {
                e.isJsonNull -> null
                e.isJsonPrimitive && e.asJsonPrimitive.isNumber -> e.asDouble
                e.isJsonPrimitive && e.asJsonPrimitive.isString -> e.asString.toDoubleOrNull()
                else -> null
            }
        }

    // 缺失或为 null 时直接返回默认值，不做长度补齐
    if (element == null || element.isJsonNull) return default

    val raw = when {
        element.isJsonArray -> fromJsonArray(element.asJsonArray)
        element.isJsonPrimitive && element.asJsonPrimitive.isString -> {
            // 兼容 "[0, -1.57, ...]" 字符串
            val parsed = runCatching { JsonParser.parseString(element.asString) }.getOrNull()
            if (parsed != null && parsed.isJsonArray) fromJsonArray(parsed.asJsonArray) else default
        }
        else -> default
    }

    // Without expectedSize the list is returned as parsed. A non-array or unparsable string
    // reaches this point as the default and is still padded, unlike a missing value. For example
    // [1.0, 2.0] with size 6 becomes [1.0, 2.0, 0.0, 0.0, 0.0, 0.0].
    if (expectedSize == null) return raw
    return when {
        raw.size == expectedSize -> raw
        raw.size > expectedSize -> raw.take(expectedSize)
        else -> raw + List(expectedSize - raw.size) { 0.0 }
    }
}
