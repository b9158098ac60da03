/*
 * Gson Int adapter that reads JSON numbers or numeric strings, and yields null for empty or
 * non-numeric strings and JSON null. Writing emits the value, or JSON null when the value is null.
 */
package com.melteno.common.model.event

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class IntegerTypeAdapter : TypeAdapter<Int>() {

    override fun write(out: JsonWriter?, value: Int?) {
        out?.value(value)
    }

    override fun read(`in`: JsonReader?): Int? {
        return when (`in`?.peek()) {
            // nextInt throws when the number has a fraction, for example 1.5.
            JsonToken.NUMBER -> `in`?.nextInt()
            // "42" gives 42, while "" or "12a" gives null instead of throwing.
            JsonToken.STRING -> `in`?.nextString()?.takeIf { it.isNotEmpty() }?.toIntOrNull()
            JsonToken.NULL -> { `in`?.nextNull(); null }
            else -> null
        }
    }
}
