/*
 * Serves Taichi event lists from the local data source, fetches them as JSON from a URL built from
 * a package name, and exposes an update flag as a flow. The flag gates getUpdatedTaichiEventList:
 * that flow emits nothing until setDataUpdated(true), then forwards each non-null list the data
 * source emits. A fetched list is not stored here; callers pass it to saveTaichiEventList.
 */
package com.melteno.data.taichi.datastore.repository

import android.util.Log
import com.melteno.common.model.event.EmptyStringToNullDeserializer
import com.melteno.common.model.json.JsonFetcher
import com.melteno.data.taichi.datastore.TaichiDataSource
import com.melteno.data.taichi.datastore.model.TaichiEventItem
import com.melteno.data.taichi.datastore.model.TaichiEventList
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.transformLatest

class TaichiEventRepositoryImpl(
    private val taichiDataSource: TaichiDataSource,
    private val jsonFetcher: JsonFetcher,
    private val baseUrl: String,
) : TaichiEventRepository {
    /**
     * Starts false. A StateFlow ignores writes equal to its current value, so setting true twice
     * does not restart the forwarding.
     */
    private val isDataUpdated = MutableStateFlow(false)

    override fun getTaichiEventList(): Flow<TaichiEventList?> {
        return taichiDataSource.getTaichiEventList()
    }

    override fun getUpdatedTaichiEventList(): Flow<TaichiEventList> {
        return try {
            isDataUpdated
                .transformLatest {
                    if (it) {
                        emitAll(
                            taichiDataSource.getTaichiEventList().filterNotNull(),
                        )
                    }
                }
        } catch (e: Exception) {
            Log.e(TAG, "getUpdatedTaichiEventList: ", e)
            emptyFlow()
        }
    }

    override suspend fun saveTaichiEventList(eventList: TaichiEventList) {
        taichiDataSource.saveTaichiEventList(eventList)
    }

    /**
     * No separator is added between the parts: baseUrl "cfg/" with packageName "a.b" gives
     * "cfg/a.b.json". Any fetch or parse exception returns null, the same result as empty content.
     */
    override suspend fun getTaichiEventListFromUrl(packageName: String): TaichiEventList? {
        // Build URL: baseUrl + packageName + ".json"
        val url = "$baseUrl$packageName.json"

        return try {
            val content = jsonFetcher.fetchJsonFromUrl(url)

            // The same deserializer is registered for primitive double and boxed Double, so fields
            // of either kind go through it.
            val gson =
                GsonBuilder()
                    .registerTypeAdapter(Double::class.java, EmptyStringToNullDeserializer())
                    .registerTypeAdapter(Double::class.javaObjectType, EmptyStringToNullDeserializer())
                    .create()

            if (content.isEmpty()) {
                Log.d(TAG, "getTaichiEventListFromUrl: Empty content from $url")
                return null
            }

            // A body holding the JSON literal null parses to null and becomes an empty list,
            // unlike empty text, which returns null above.
            val taichiEventItems =
                gson.fromJson<List<TaichiEventItem>>(content, object : TypeToken<List<TaichiEventItem>>() {}.type)
                    ?: emptyList<TaichiEventItem>()
            Log.d(TAG, "getTaichiEventListFromUrl: Successfully fetched from $url")
            Log.d(TAG, "getTaichiEventListFromUrl: Config: $taichiEventItems")
            TaichiEventList(taichiEventItems)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d(TAG, "getTaichiEventListFromUrl: Failed to fetch from $url")
            null
        }
    }

    override fun isDataUpdated(): Flow<Boolean> = isDataUpdated

    override fun setDataUpdated(dataUpdated: Boolean) {
        isDataUpdated.value = dataUpdated
    }

    companion object {
        const val TAG = "TaichiEventRepositoryImpl"
    }

}
