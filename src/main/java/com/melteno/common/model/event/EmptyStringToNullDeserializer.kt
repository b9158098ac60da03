package com.melteno.common.model.event

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads a double that may arrive as "" (no value): "" gives null, anything else its number.
 */
class EmptyStringToNullDeserializer : JsonDeserializer<Double?> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Double? {
        // A numeric string such as "1.5" also parses; a non-numeric string makes asDouble throw
        // NumberFormatException.
        return if (json.isJsonPrimitive && json.asString.isEmpty()) null else json.asDouble
    }
}
