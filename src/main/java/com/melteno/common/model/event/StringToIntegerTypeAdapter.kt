/*
 * Gson Int adapter with the same reading and writing rules as IntegerTypeAdapter: numbers and
 * numeric strings become Int, while null, empty or unparsable input becomes null.
 */
package com.melteno.common.model.event

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class StringToIntegerTypeAdapter : TypeAdapter<Int>() {

    override fun write(out: JsonWriter?, value: Int?) {
        out?.value(value)
    }

    override fun read(`in`: JsonReader?): Int? {
        return when (`in`?.peek()) {
            // A fractional number such as 2.5 makes nextInt throw.
            JsonToken.NUMBER -> `in`?.nextInt()
            // toIntOrNull turns "7" into 7 and "x7" into null, so bad strings never throw here.
            JsonToken.STRING -> `in`?.nextString()?.takeIf { it.isNotEmpty() }?.toIntOrNull()
            JsonToken.NULL -> { `in`?.nextNull(); null }
            else -> null
        }
    }
}
