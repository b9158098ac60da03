package com.melteno.data.taichi.datastore.repository

import com.melteno.data.taichi.datastore.model.TaichiEventList
import kotlinx.coroutines.flow.Flow

/**
 * The taichi event list: stored, fetched from the remote URL, and whether it has been loaded.
 */
interface TaichiEventRepository {
    /**
     * Null while nothing is stored.
     */
    fun getTaichiEventList(): Flow<TaichiEventList?>
    fun getUpdatedTaichiEventList(): Flow<TaichiEventList>
    suspend fun saveTaichiEventList(eventList: TaichiEventList)
    /**
     * Takes the package name, which EventDataModule turns into "<taichiBaseURL><package>.json".
     */
    suspend fun getTaichiEventListFromUrl(packageName: String): TaichiEventList?
    fun isDataUpdated(): Flow<Boolean>
    fun setDataUpdated(dataUpdated: Boolean)
}
