/*
 * All readers share one preferences flow that turns an IOException into empty preferences. Each
 * getter therefore falls back to its default (0, an empty list, or a new RevenueData or
 * TopRevenue) instead of failing. Counters go through intFlow, which drops repeated values; the
 * object getters do not, so they emit on any change to the DataStore. Each setter is one DataStore
 * edit, and the increments read and write inside that edit so no count is lost.
 */
package com.melteno.data.statistics.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import com.melteno.common.model.extension.convertObjectToJson
import com.melteno.common.model.extension.parseJsonToObject
import com.melteno.common.model.statistics.AverageDayRank
import com.melteno.common.model.toprevenue.RevenueData
import com.melteno.common.model.toprevenue.TopRevenue
import com.melteno.data.statistics.PreferenceKey.APP_OPEN_COUNT
import com.melteno.data.statistics.PreferenceKey.AVERAGE_DAY_RANK_LIST
import com.melteno.data.statistics.PreferenceKey.PLAYER_LEVEL
import com.melteno.data.statistics.PreferenceKey.REVENUE_DATA
import com.melteno.data.statistics.PreferenceKey.TOP_REVENUE
import com.melteno.data.statistics.PreferenceKey.VICTORY_COUNT
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Game statistics in the statistics DataStore: counters as Ints, objects as JSON strings.
 */
class StatisticsDataSource(private val statisticsPreference: DataStore<Preferences>) {

    private val preferences: Flow<Preferences> =
        statisticsPreference.data.catch { exception ->
            if (exception is IOException) emit(emptyPreferences()) else throw exception
        }

    /**
     * A missing key reads as 0, so an unset level and a level of 0 look the same.
     */
    private fun intFlow(key: Preferences.Key<Int>): Flow<Int> =
        preferences.map { it[key] ?: 0 }.distinctUntilChanged()

    fun getAverageDayRankList(): Flow<List<AverageDayRank>> =
        preferences.map { prefs ->
            prefs[AVERAGE_DAY_RANK_LIST]?.let { parseJsonToObject<Array<AverageDayRank>>(it).toList() }
                ?: emptyList()
        }

    fun getRevenueData(): Flow<RevenueData> =
        preferences.map { prefs ->
            prefs[REVENUE_DATA]?.let { parseJsonToObject<RevenueData>(it) } ?: RevenueData()
        }

    /**
     * Overwrites the whole stored RevenueData in one edit; no fields are merged with the old
     * value.
     */
    suspend fun updateRevenueData(revenueData: RevenueData) {
        statisticsPreference.edit { it[REVENUE_DATA] = convertObjectToJson(revenueData) }
    }

    fun getTopRevenue(): Flow<TopRevenue> =
        preferences.map { prefs ->
            prefs[TOP_REVENUE]?.let { parseJsonToObject<TopRevenue>(it) } ?: TopRevenue()
        }

    suspend fun saveTopRevenue(topRevenue: TopRevenue) {
        statisticsPreference.edit { it[TOP_REVENUE] = convertObjectToJson(topRevenue) }
    }

    fun getAppOpenFrequency(): Flow<Int> = intFlow(APP_OPEN_COUNT)

    suspend fun increaseAppOpenCount() {
        statisticsPreference.edit { it[APP_OPEN_COUNT] = (it[APP_OPEN_COUNT] ?: 0) + 1 }
    }

    fun getPlayerLevel(): Flow<Int> = intFlow(PLAYER_LEVEL)

    suspend fun setPlayerLevel(level: Int) {
        statisticsPreference.edit { it[PLAYER_LEVEL] = level }
    }

    fun getVictoryCount(): Flow<Int> = intFlow(VICTORY_COUNT)

    /**
     * Overwrites the count, while incrementVictoryCount adds to the stored value; for example,
     * setVictoryCount(4) followed by incrementVictoryCount leaves 5.
     */
    suspend fun setVictoryCount(count: Int) {
        statisticsPreference.edit { it[VICTORY_COUNT] = count }
    }

    suspend fun incrementVictoryCount() {
        statisticsPreference.edit { it[VICTORY_COUNT] = (it[VICTORY_COUNT] ?: 0) + 1 }
    }
}
