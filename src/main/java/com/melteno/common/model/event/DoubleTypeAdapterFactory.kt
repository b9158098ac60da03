/*
 * Gives Gson a Double adapter that also accepts numbers sent as JSON strings. The factory only
 * matches when the raw type equals Double::class.java, which in Kotlin is the primitive double
 * class. It wraps the adapter Gson would otherwise use, so writes and plain numeric reads pass
 * through unchanged, while string and null tokens are handled first.
 */
package com.melteno.common.model.event

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class DoubleTypeAdapterFactory : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        if (type.rawType == Double::class.java) {
            @Suppress("UNCHECKED_CAST")
            val delegateAdapter = gson.getDelegateAdapter(this, type) as TypeAdapter<Double>
            @Suppress("UNCHECKED_CAST")
            return DoubleTypeAdapter(delegateAdapter) as TypeAdapter<T>
        }
        // Returning null lets Gson ask the next factory for every non-double type.
        return null
    }

    // 自定义的 TypeAdapter 实现
    private inner class DoubleTypeAdapter(
        private val delegate: TypeAdapter<Double>
    ) : TypeAdapter<Double>() {

        override fun write(out: JsonWriter, value: Double?) {
            delegate.write(out, value)
        }

        override fun read(`in`: JsonReader): Double? {
            // 检查当前值是否为字符串
            when (`in`.peek()) {
                JsonToken.STRING -> {
                    val string = `in`.nextString().trim()
                    return if (string.isNullOrEmpty()) null else parseDouble(string)
                }
                JsonToken.NULL -> {
                    // The null token is consumed so the reader moves past it before returning.
                    `in`.nextNull()
                    return null
                }
                else -> return delegate.read(`in`)
            }
        }

        private fun parseDouble(value: String): Double? {
            // 空白字符串解析为 null
            return when {
                value.isBlank() -> null
                else -> value.toDouble()
            }
        }
    }
}
