/*
 * Each call opens its own HttpURLConnection, allows ten seconds to connect and ten to read, and
 * disconnects any opened connection in finally. A caller cannot tell a failed request from an
 * empty body, because both give "".
 */
package com.melteno.common.model.json

import android.util.Log
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads JSON with a plain HTTP GET.
 */
class JsonFetcher {

    /**
     * Returns the response body, or "" when the request fails or answers other than 2xx.
     */
    fun fetchJsonFromUrl(url: String): String {
        var connection: HttpURLConnection? = null
        return try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            // Reading responseCode sends the request; for example 204 passes and returns its empty
            // body, while 404 or 500 is logged and gives "".
            if (connection.responseCode !in 200..299) {
                Log.w(TAG, "fetchJsonFromUrl: HTTP ${connection.responseCode} from $url")
                ""
            } else {
                connection.inputStream.bufferedReader().use { it.readText() }
            }
        } catch (e: Exception) {
            Log.w(TAG, "fetchJsonFromUrl: $url failed: $e")
            ""
        } finally {
            connection?.disconnect()
        }
    }

    companion object {
        const val TAG = "JsonFetcher"
        private const val TIMEOUT_MS = 10_000
    }
}
