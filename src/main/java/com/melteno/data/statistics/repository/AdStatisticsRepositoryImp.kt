/*
 * Reads pass straight through to the AdDataSource flows. Records wrap the suspend calls of the
 * data source in record, which blocks the calling thread until the write finishes on ioDispatcher.
 */
package com.melteno.data.statistics.repository

import com.melteno.common.model.statistics.AdLevel
import com.melteno.common.model.statistics.AdType
import com.melteno.data.statistics.datastore.AdDataSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Records block until written (as GameStatisticsRepositoryImp.incrementVictoryCount does), so a
 * count read right after a record sees it.
 */
class AdStatisticsRepositoryImp(
    private val adDataSource: AdDataSource,
    private val ioDispatcher: CoroutineDispatcher,
) : AdStatisticsRepository {

    override fun getAdViewCount(adType: AdType?, adLevel: AdLevel?): Flow<Int> =
        adDataSource.getAdViewCount(adType, adLevel)

    override fun recordAdViewed(adType: AdType, adLevel: AdLevel) = record {
        adDataSource.recordAdViewed(adType, adLevel)
    }

    override fun getAdClickCount(adType: AdType?, adLevel: AdLevel?): Flow<Int> =
        adDataSource.getAdClickCount(adType, adLevel)

    override fun recordAdClicked(adType: AdType, adLevel: AdLevel) = record {
        adDataSource.recordAdClicked(adType, adLevel)
    }

    /**
     * Any exception, including a failed DataStore write, is printed and swallowed, so a record
     * call never throws and the count stays unchanged. The caller's thread waits for the write,
     * including the main thread.
     */
    private fun record(block: suspend () -> Unit) {
        try {
            runBlocking { withContext(ioDispatcher) { block() } }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
