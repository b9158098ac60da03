/*
 * Holds one JSON string under TAICHI_EVENT_LIST in the taichi DataStore. Reads map each snapshot
 * to a parsed TaichiEventList. An IOException becomes empty preferences, so the flow gives null
 * instead of failing, while other errors still propagate.
 */
package com.melteno.data.taichi.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import com.melteno.common.model.extension.convertObjectToJson
import com.melteno.common.model.extension.parseJsonToObject
import com.melteno.data.statistics.PreferenceKey.TAICHI_EVENT_LIST
import com.melteno.data.taichi.datastore.model.TaichiEventList
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/**
 * The taichi event list (with each item's accumulated revenue) kept as JSON; null while none is
 * stored.
 */
class TaichiDataSource(private val taichiPreference: DataStore<Preferences>) {

    fun getTaichiEventList(): Flow<TaichiEventList?> =
        taichiPreference.data
            .catch { exception ->
                if (exception is IOException) emit(emptyPreferences()) else throw exception
            }
            .map { prefs -> prefs[TAICHI_EVENT_LIST]?.let { parseJsonToObject<TaichiEventList>(it) } }

    /**
     * Overwrites the stored list whole, item revenues included; nothing from the previous list
     * survives unless eventList already carries it.
     */
    suspend fun saveTaichiEventList(eventList: TaichiEventList) {
        taichiPreference.edit { it[TAICHI_EVENT_LIST] = convertObjectToJson(eventList) }
    }
}
