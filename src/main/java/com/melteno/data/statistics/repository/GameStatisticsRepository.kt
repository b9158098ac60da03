/*
 * Mixes suspend and plain members: setVictoryCount and incrementVictoryCount can be called without
 * a coroutine, while updateRevenue, increaseAppOpenCount and setPlayerLevel must be called from
 * one.
 */
package com.melteno.data.statistics.repository

import android.app.Application
import com.melteno.common.model.statistics.AverageDayRank
import com.melteno.common.model.toprevenue.RevenueData
import com.melteno.common.model.toprevenue.TopRevenue
import kotlinx.coroutines.flow.Flow

/**
 * Revenue, top revenue, app opens, player level, victories and the app's foreground state.
 */
interface GameStatisticsRepository {
    fun getAverageDayRankList(): Flow<List<AverageDayRank>>
    fun setVictoryCount(count: Int)
    fun getRevenueData(): Flow<RevenueData>
    /**
     * The login day comes with each revenue amount, so the caller must have it first.
     */
    suspend fun updateRevenue(revenue: Double, loginDay: Int)
    fun getAppOpenCount(): Flow<Int>
    suspend fun increaseAppOpenCount()
    fun getPlayerLevel(): Flow<Int>
    suspend fun setPlayerLevel(level: Int)
    fun getVictoryCount(): Flow<Int>
    fun incrementVictoryCount()
    fun getTopRevenue(packageName: String): Flow<TopRevenue>
    fun isAppOnForeground(application: Application): Flow<Boolean>
}
