/*
 * Stores and loads the event configuration through the data source. On load it fetches a JSON list
 * of items from a URL built from the base URL and the package name, falls back to a bundled asset,
 * and saves the result. loadEventConfig does this work in the background on the given scope and
 * dispatcher, and only when no config is stored yet. saveEventConfig instead blocks the calling
 * thread.
 */
package com.melteno.data.event

import android.content.Context
import android.util.Log

import com.melteno.common.model.event.EventConfig
import com.melteno.common.model.event.EventConfigItem
import com.melteno.common.model.event.StringToIntegerTypeAdapter
import com.melteno.common.model.json.JsonFetcher
import com.melteno.data.event.datastore.EventDataSource
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import java.io.IOException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

class EventRepositoryImp(
    private val context: Context,
    private val eventDataSource: EventDataSource,
    private val ioDispatcher: CoroutineDispatcher,
    private val jsonFetcher: JsonFetcher,
    private val eventConfigURL: String,
    private val coroutineScope: CoroutineScope
) : EventRepository {

    companion object {
        const val TAG = "[Statistics]EventRepositoryImp"
    }

    /**
     * runBlocking holds the calling thread until the data source finishes writing, so a call from
     * the main thread waits for the whole write.
     */
    override fun saveEventConfig(eventConfig: EventConfig) {
        runBlocking {
            eventDataSource.saveEventConfig(eventConfig)
        }
    }

    /**
     * Returns the data source's flow unchanged, so callers get whatever it emits, including null.
     */
    override fun getEventConfig() : Flow<EventConfig?> {
        return eventDataSource.getEventConfig()
    }

    private fun fetchConfigFromUrl(context : Context): EventConfig? {
        try {
            // No separator is added: a base of "cfg/" and a package of "com.x" give
            // "cfg/com.x.v2.json", so the base must end with its own separator.
            val url = "$eventConfigURL${context.packageName}.v2.json"
            val jsonData = jsonFetcher.fetchJsonFromUrl(url)
            if (jsonData.isNotEmpty()) {
                // StringToIntegerTypeAdapter is registered for Int only on this remote path; the
                // asset parse below uses a plain Gson.
                val gson = GsonBuilder()
                    .registerTypeAdapter(Int::class.java, StringToIntegerTypeAdapter())
                    .create()

                val eventConfigItemList = gson.fromJson<List<EventConfigItem>>(
                    jsonData, object : TypeToken<List<EventConfigItem>>() {}.type
                )
                Log.d(TAG, "fetchConfigFromUrl: successfully fetched from $url")
                Log.d(TAG, "fetchConfigFromUrl: config size: ${eventConfigItemList.size}")

                // An empty remote array returns null without trying the asset, so loadEventConfig
                // saves nothing.
                return if (eventConfigItemList.isEmpty()) {
                    null
                } else {
                    EventConfig(eventConfigItemList.toMutableList())
                }
            }

        } catch (error: Exception) {
            error.printStackTrace()
        }
        // An empty response, a fetch error or a parse error falls back to the bundled asset, read
        // once, outside the try, so a missing asset fails the load.
        return readLocalDataFromAsset(context)
    }

    /**
     * A missing or unreadable asset throws, and the exception passes through fetchConfigFromUrl up
     * to the catch in loadEventConfig.
     */
    @Throws(IOException::class)
    private fun readLocalDataFromAsset(context: Context): EventConfig? {
        val inputStream = context.assets.open("LocalConfigData.json")
        Log.d(TAG, "readLocalDataFromAsset: from asset LocalConfigData.json")
        // use closes the reader and its stream once the text is read.
        val jsonData = inputStream.bufferedReader().use { it.readText() }
        val eventConfigItemList = Gson().fromJson<List<EventConfigItem>>(
            jsonData, object : TypeToken<List<EventConfigItem>>() {}.type
        )
        Log.d(TAG, "readLocalDataFromAsset eventConfigItemList size: ${eventConfigItemList.size}")
        // Unlike the remote path, an empty asset list still yields a config.
        return EventConfig(eventConfigItemList.toMutableList())
    }

    override fun loadEventConfig(context : Context) {
        // Returns at once; the fetch and save finish later on the I/O dispatcher.
        coroutineScope.launch(ioDispatcher) {
            try {
                // Reads only the current stored value, and any stored config, however old, skips
                // the fetch.
                val eventConfig = eventDataSource.getEventConfig().first()
                if(eventConfig == null) {
                    val config = fetchConfigFromUrl(context)
                    // A null result saves nothing, so the next load tries again.
                    config?.let { eventDataSource.saveEventConfig(it) }
                }
            } catch (error : Exception) {
                error.printStackTrace()
            }
        }
    }
}
