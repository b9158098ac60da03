package com.melteno.common.model.toprevenue

import com.google.gson.Gson

/**
 * Holds no state; each call parses with a fresh Gson, so one instance serves any thread.
 */
class JsonConvert {

    /**
     * Parses the top revenue JSON; null when it is not valid JSON of that shape.
     */
    fun jsonToTopRevenue(json: String): TopRevenue? {
        return try {
            Gson().fromJson(json, TopRevenue::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
