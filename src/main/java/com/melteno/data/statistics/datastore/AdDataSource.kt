/*
 * Declares suspend writes that record ad views and clicks, and flows that read their counts,
 * filtered by ad type and level.
 */
package com.melteno.data.statistics.datastore

import com.melteno.common.model.statistics.AdLevel
import com.melteno.common.model.statistics.AdType

import kotlinx.coroutines.flow.Flow

interface AdDataSource {

    suspend fun recordAdViewed(adType: AdType, adLevel: AdLevel)
    suspend fun recordAdClicked(adType: AdType, adLevel: AdLevel)
    /**
     * Both filters default to null here, but getAdClickCount has no defaults, so its callers must
     * pass both.
     */
    fun getAdViewCount(adType: AdType? = null, adLevel: AdLevel? = null): Flow<Int>
    fun getAdClickCount(adType: AdType?, adLevel: AdLevel?): Flow<Int>

}
