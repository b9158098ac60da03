/*
 * Writes go through increment, which reads and rewrites one counter inside a single DataStore
 * edit, so concurrent records do not lose counts. Reads go through sum, which picks the matching
 * keys once and maps each DataStore snapshot to their total.
 */
package com.melteno.data.statistics.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import com.melteno.common.model.statistics.AdLevel
import com.melteno.common.model.statistics.AdType
import com.melteno.data.statistics.PreferenceKey
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Ad views and clicks counted per type and level in the statistics DataStore; a count asked for
 * with a null type or level sums over all of them.
 */
class AdPreferenceDataSource(private val statisticsPreference: DataStore<Preferences>) : AdDataSource {

    override suspend fun recordAdViewed(adType: AdType, adLevel: AdLevel) =
        increment(PreferenceKey.adViewCount(adType, adLevel))

    override suspend fun recordAdClicked(adType: AdType, adLevel: AdLevel) =
        increment(PreferenceKey.adClickCount(adType, adLevel))

    override fun getAdViewCount(adType: AdType?, adLevel: AdLevel?): Flow<Int> =
        sum(adType, adLevel, PreferenceKey::adViewCount)

    override fun getAdClickCount(adType: AdType?, adLevel: AdLevel?): Flow<Int> =
        sum(adType, adLevel, PreferenceKey::adClickCount)

    /**
     * A missing key counts as 0, so the first record stores 1.
     */
    private suspend fun increment(key: Preferences.Key<Int>) {
        statisticsPreference.edit { it[key] = (it[key] ?: 0) + 1 }
    }

    private fun sum(
        adType: AdType?,
        adLevel: AdLevel?,
        keyOf: (AdType, AdLevel) -> Preferences.Key<Int>
    ): Flow<Int> {
        // With adType REWARDED and adLevel null this gives the three REWARDED keys; with both null
        // it gives all fifteen.
        val keys = AdType.values().filter { adType == null || it == adType }.flatMap { type ->
            AdLevel.values().filter { adLevel == null || it == adLevel }.map { keyOf(type, it) }
        }
        // An IOException during the read yields empty preferences, so the sum is 0 instead of an
        // error; distinctUntilChanged drops snapshots where only other keys changed.
        return statisticsPreference.data
            .catch { exception ->
                if (exception is IOException) emit(emptyPreferences()) else throw exception
            }
            .map { prefs -> keys.sumOf { prefs[it] ?: 0 } }
            .distinctUntilChanged()
    }
}
