/*
 * Contract over the time store. getFirstLaunchTime here returns a plain Long, while the data
 * source gives a Flow, so an implementation must read it synchronously.
 */
package com.melteno.data.statistics.repository

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow

/**
 * Launch times, login days and foreground game time.
 */
interface TimeStatisticsRepository {
    fun getFrontGroundTime(): Flow<Pair<Int, TimeUnit>>
    suspend fun saveFrontGroundTime(time: Int, timeUnit: TimeUnit)
    suspend fun getLastLaunchTime(): Long
    suspend fun saveLastLaunchTime(timestamp: Long)
    fun getFirstLaunchTime(): Long
    suspend fun saveFirstLaunchTime(timestamp: Long)
    suspend fun getLoginDays(): Int
    suspend fun incrementLoginDays()
}
