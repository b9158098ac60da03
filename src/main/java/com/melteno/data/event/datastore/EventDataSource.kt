/*
 * Reads and writes one JSON string under EVENT_CONFIG and converts it to and from EventConfig with
 * the shared JSON helpers. getEventConfig emits again on each DataStore change. An IOException
 * during the read becomes empty preferences, so the flow gives null instead of failing, while
 * other errors still propagate.
 */
package com.melteno.data.event.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import com.melteno.common.model.event.EventConfig
import com.melteno.common.model.extension.convertObjectToJson
import com.melteno.common.model.extension.parseJsonToObject
import com.melteno.data.statistics.PreferenceKey.EVENT_CONFIG
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/**
 * The event config kept as JSON in the event DataStore; null while none is stored.
 */
class EventDataSource(private val eventPreference: DataStore<Preferences>) {

    fun getEventConfig(): Flow<EventConfig?> =
        eventPreference.data
            .catch { exception ->
                if (exception is IOException) emit(emptyPreferences()) else throw exception
            }
            .map { prefs -> prefs[EVENT_CONFIG]?.let { parseJsonToObject<EventConfig>(it) } }

    /**
     * Replaces the whole stored config in one edit; nothing is merged with the old one.
     */
    suspend fun saveEventConfig(eventConfig: EventConfig) {
        eventPreference.edit { it[EVENT_CONFIG] = convertObjectToJson(eventConfig) }
    }
}
