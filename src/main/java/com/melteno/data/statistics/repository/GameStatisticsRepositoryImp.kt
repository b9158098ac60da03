/*
 * Wraps a statistics data source so that reads and writes run on an IO dispatcher. It also adds up
 * revenue per login day under a mutex that every instance shares. When the repository is built, it
 * starts a one-off load of top-revenue JSON, which happens only when the cached copy is empty.
 * Most getters and some setters use runBlocking, so the calling thread waits until the dispatcher
 * work is done.
 */
package com.melteno.data.statistics.repository

import android.app.Application
import android.content.Context
import android.util.Log

import com.melteno.common.model.application.AppLifecycleTracker
import com.melteno.common.model.json.JsonFetcher
import com.melteno.common.model.statistics.AverageDayRank
import com.melteno.common.model.toprevenue.JsonConvert
import com.melteno.common.model.toprevenue.RevenueData
import com.melteno.common.model.toprevenue.TopRevenue
import com.melteno.data.statistics.datastore.StatisticsDataSource

import java.math.BigDecimal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The scope is used only to host the startup load, and the context only supplies the package name
 * for the download path.
 */
class GameStatisticsRepositoryImp(
    private val statisticsDataSource: StatisticsDataSource,
    private val ioDispatcher: CoroutineDispatcher,
    private val appLifecycleTracker: AppLifecycleTracker,
    private val urlJsonFetcher: JsonFetcher,
    private val topRevenueURL: String,
    private val context: Context,
    coroutineScope: CoroutineScope
) : GameStatisticsRepository {
    /**
     * Launching the load lets construction return at once, but inside the launch the load still
     * occupies a thread of ioDispatcher until it ends.
     */
    init {
        coroutineScope.launch(ioDispatcher) {
            loadTopRevenue(context)
        }
    }
    override fun getAverageDayRankList(): Flow<List<AverageDayRank>> {
        return statisticsDataSource.getAverageDayRankList()
    }

    /**
     * runBlocking makes this a synchronous call, so the caller's thread waits until the write on
     * ioDispatcher finishes.
     */
    override fun setVictoryCount(count: Int) {
        runBlocking {
            withContext(ioDispatcher){
                statisticsDataSource.setVictoryCount(count)
            }
        }
    }

    override fun getRevenueData(): Flow<RevenueData> {
        return statisticsDataSource.getRevenueData()
    }

    /**
     * Adds newRevenue to the total stored for loginDay, or creates the entry if there is none.
     * Summing through BigDecimal turns a stored 1.1 plus 2.2 into 3.3 rather than
     * 3.3000000000000003. If no revenue data exists, nothing is written, and any exception is
     * printed rather than thrown.
     */
    override suspend fun updateRevenue(
        newRevenue: Double,
        loginDay: Int
    ) {
        try{
            withContext(ioDispatcher){ revenueLock.withLock {
                val currentRevenueData = statisticsDataSource.getRevenueData().firstOrNull()
                if(currentRevenueData==null) return@withLock
                Log.i(TAG, "current revenueData: $currentRevenueData")
                val newRevenueData = currentRevenueData.copy()
                val dayRevenue = newRevenueData.dayRevenue
                if(dayRevenue.containsKey(loginDay)){
                    dayRevenue[loginDay]?.let{
                        dayRevenue[loginDay] = (it.toBigDecimal() + newRevenue.toBigDecimal()).toDouble()
                    }
                }else{
                    dayRevenue[loginDay] = newRevenue.toBigDecimal().toDouble()
                }
                // Reading, adding and writing run under one lock, so overlapping calls each see
                // the total the previous one wrote.
                statisticsDataSource.updateRevenueData(newRevenueData)
            } }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun getAppOpenCount(): Flow<Int> {
        // Only getting the Flow is blocked and moved to ioDispatcher; values arrive later, when
        // the caller collects it.
        return runBlocking {
            withContext(ioDispatcher){
                    statisticsDataSource.getAppOpenFrequency()
            }
        }
    }

    /**
     * This write runs in the caller's own context without switching to ioDispatcher, and any
     * exception is printed and swallowed.
     */
    override suspend fun increaseAppOpenCount() {
        try {
            statisticsDataSource.increaseAppOpenCount()
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun getPlayerLevel(): Flow<Int> {
        return runBlocking {
            withContext(ioDispatcher){
                statisticsDataSource.getPlayerLevel()
            }
        }
    }


    override suspend fun setPlayerLevel(level: Int) {
        try {
            withContext(ioDispatcher){
                statisticsDataSource.setPlayerLevel(level)
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun getVictoryCount(): Flow<Int> {
        return runBlocking {
            withContext(ioDispatcher){
                    statisticsDataSource.getVictoryCount()
            }
        }
    }

    /**
     * Because of runBlocking and the catch, the caller waits for the increment and never sees a
     * failure.
     */
    override fun incrementVictoryCount() {
        try {
            runBlocking {
                withContext(ioDispatcher){
                    statisticsDataSource.incrementVictoryCount()
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * packageName is not used; the result comes from the data source alone.
     */
    override fun getTopRevenue(packageName: String): Flow<TopRevenue> {
        return statisticsDataSource.getTopRevenue()
    }

    /**
     * Returns whatever Flow the tracker exposes once it has been registered again on application.
     */
    override  fun isAppOnForeground(application: Application): Flow<Boolean> {
        // Unregistering first keeps a single registration of the tracker across calls.
        application.unregisterActivityLifecycleCallbacks(appLifecycleTracker)
        application.registerActivityLifecycleCallbacks(appLifecycleTracker)
        return runBlocking {
            withContext(ioDispatcher){
                appLifecycleTracker.isAppInForeground()
            }
        }
    }


    /**
     * Called once per instance from init. If reading the cache throws, the load ends quietly, and
     * an empty country counts as an empty cache. A body that fails to parse is saved as a default
     * TopRevenue. If the fetch itself throws, the error is logged and nothing is saved, so the
     * next instance tries again.
     */
    private fun loadTopRevenue(context: Context) {
        try {
            runBlocking {
                withContext(ioDispatcher){
                    val cacheTopRevenue = try {
                        statisticsDataSource.getTopRevenue().first()
                    }catch (e: Exception){
                        e.printStackTrace()
                        return@withContext
                    }
                    // Download only when nothing is cached yet
                    if(cacheTopRevenue.country.isEmpty()){
                        // With a base B and package p.q, the address is B/p.q/top_v2.json.
                        val downloadURL = "$topRevenueURL/${context.packageName}/${FILE_NAME}"
                        try {
                            val json = urlJsonFetcher.fetchJsonFromUrl(downloadURL)
                            if(json.isNotEmpty()){
                                val topRevenue = JsonConvert().jsonToTopRevenue(json) ?: TopRevenue()
                                Log.d(TAG, "fetchConfigFromUrl: successfully fetched from $downloadURL")
                                statisticsDataSource.saveTopRevenue(topRevenue)
                            }
                        }catch (e: Exception){
                            Log.e(TAG, "File not found: $downloadURL",e)
                        }
                    }
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }
    companion object{
        const val TAG = "GameStatisticsRepository"
        const val FILE_NAME = "top_v2.json"
        /**
         * The mutex lives in the companion object, so every repository instance shares it and
         * calls to updateRevenue are serialised across all of them.
         */
        private val revenueLock = Mutex()
    }
}
