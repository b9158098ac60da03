/*
 * Contract for the time store: launch and first-launch timestamps as Longs, foreground time as an
 * amount with its TimeUnit, and a login-day counter.
 */
package com.melteno.data.statistics.datastore

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow

/**
 * Launch times, login days and foreground game time.
 */
interface TimeDataSource {
    fun getFrontTimeStream(): Flow<Pair<Int, TimeUnit>>
    suspend fun saveLastLaunchTime(timestamp: Long)
    suspend fun getLastLaunchTime(): Long
    suspend fun saveGameTime(time: Int, unit: TimeUnit)
    suspend fun incrementLoginDays()
    suspend fun getLoginDays(): Int
    fun getFirstLaunchTime(): Flow<Long>
    suspend fun saveFirstLaunchTime(timestamp: Long)
    fun getLastTimeLaunchStream(): Flow<String>
}
