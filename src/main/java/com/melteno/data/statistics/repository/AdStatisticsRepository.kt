package com.melteno.data.statistics.repository

import com.melteno.common.model.statistics.AdLevel
import com.melteno.common.model.statistics.AdType
import kotlinx.coroutines.flow.Flow

/**
 * Counts are exposed as Flows so callers see updates after each record call; a null type or level
 * filter leaves that dimension unrestricted.
 */
interface AdStatisticsRepository {

    /**
     * Get ad view data
     *
     * @return ad view number
     */
    fun getAdViewCount(
        adType: AdType? = null,
        adLevel: AdLevel? = null
    ): Flow<Int>

    /**
     * record ad viewed data
     */
    fun recordAdViewed(adType: AdType, adLevel: AdLevel)

    /**
     * Get ad click data
     *
     * @return ad click number
     */
    fun getAdClickCount(adType: AdType? = null, adLevel: AdLevel? = null): Flow<Int>

    /**
     * record ad clicked data
     */
    fun recordAdClicked(adType: AdType, adLevel: AdLevel)

}
