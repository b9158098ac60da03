/*
 * Bridges JSON and Kotlin values: two Gson helpers convert objects to and from JSON strings, and a
 * File extension reads one JSON object into a map of keys to string values.
 */
package com.melteno.common.model.extension

import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.IOException

inline fun <reified T> parseJsonToObject(jsonData: String): T {
    val gson = Gson()
    return gson.fromJson(jsonData, T::class.java)
}

fun <T> convertObjectToJson(obj: T): String {
    val gson = Gson()
    return gson.toJson(obj)
}

@Throws(IOException::class, JSONException::class)
fun File.parseJsonToMap(): Map<String, String> {
    // readText decodes the file as UTF-8, and text that is not a JSON object makes JSONObject
    // throw JSONException.
    val json = JSONObject(this.readText())
    val map = mutableMapOf<String, String>()
    val keys = json.keys()
    while (keys.hasNext()) {
        val key = keys.next()
        val value = json.getString(key)
        map[key] = value
    }
    return map
}
