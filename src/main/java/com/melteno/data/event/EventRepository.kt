package com.melteno.data.event

import android.content.Context
import com.melteno.common.model.event.EventConfig
import kotlinx.coroutines.flow.Flow

/**
 * The Reyun event config: stored, loaded from the remote URL, or from the bundled asset.
 */
interface EventRepository {
    fun saveEventConfig(eventConfig: EventConfig)
    /**
     * Null until a config is stored.
     */
    fun getEventConfig(): Flow<EventConfig?>
    /**
     * Takes a Context to reach the bundled asset.
     */
    fun loadEventConfig(context: Context)
}
