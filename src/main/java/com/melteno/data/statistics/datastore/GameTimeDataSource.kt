/*
 * Stores and reads app usage statistics in a Preferences DataStore: launch timestamps, play time
 * and a login-day count. Reads either expose a Flow mapped from the store's data stream or take a
 * single snapshot with first(). Writes go through edit and swallow any exception after printing
 * it. Most reads replace an IOException with empty preferences so that defaults come back, and
 * rethrow other errors.
 */
package com.melteno.data.statistics.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences

import com.melteno.common.model.extension.parseTime
import com.melteno.data.statistics.PreferenceKey.FIRST_LAUNCH_TIME
import com.melteno.data.statistics.PreferenceKey.FRONT_TIME
import com.melteno.data.statistics.PreferenceKey.LAST_LAUNCH_TIME
import com.melteno.data.statistics.PreferenceKey.LAST_TIME
import com.melteno.data.statistics.PreferenceKey.LOGIN_DAYS

import java.io.IOException
import java.util.Date
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * 用户打开APP时间
 * 最后时间
 * 第一次打开APP时间
 * 登录天数
 * 游戏时长
 */
class GameTimeDataSource(private val statisticsPreference: DataStore<Preferences>):TimeDataSource {

    /**
     * 获取游戏时间流
     */
    override fun getFrontTimeStream(): Flow<Pair<Int, TimeUnit>> =
        statisticsPreference.data.catch { exception ->
            if (exception is IOException) {
                // With empty preferences FRONT_TIME is null, so parseTime receives null.
                emit(emptyPreferences())
            } else {
                // Errors other than I/O failures reach the collector.
                throw exception
            }
        }.map { preferences ->
            preferences[FRONT_TIME].parseTime()
        }

    override suspend fun saveLastLaunchTime(timestamp: Long) {
        try {
            statisticsPreference.edit {
                // The value is stored as text, so getLastLaunchTime parses it back with toLong.
                it[LAST_LAUNCH_TIME] = timestamp.toString()
            }
        } catch (exception: Exception) {
            // Failures are only logged, so the caller cannot tell that the save failed.
            exception.printStackTrace()
        }
    }

    override suspend fun getLastLaunchTime(): Long {
        // There is no catch on this read, so an IOException reaches the caller.
        val data = statisticsPreference.data.first()
        // With no record the current time is returned, so a first run looks like a launch just
        // now.
        return data[LAST_LAUNCH_TIME]?.toLong() ?: Date().time
    }

    /**
     * 保存游戏时间
     * @param time 游戏时间
     * @param unit 单位
     */
    override suspend fun saveGameTime(time: Int, unit: TimeUnit) {
        try {
            // For example, 30 and TimeUnit.MINUTES become "30 MINUTES", because the enum prints
            // its name.
            val timeFormat = formatTime(time, unit)
            statisticsPreference.edit {
                it[FRONT_TIME] = timeFormat
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * 增加登录天数
     */
    override suspend fun incrementLoginDays() {
        try {
            statisticsPreference.edit { preferences ->
                val currentLoginDays = preferences[LOGIN_DAYS] ?: 1
                preferences[LOGIN_DAYS] = currentLoginDays + 1
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * 获取登录天数
     * @return 登录天数
     */
    override suspend fun getLoginDays(): Int {
        val preferences =
            statisticsPreference.data.catch { exception ->
                if (exception is IOException) {
                    emit(emptyPreferences())
                } else {
                    throw exception
                }
            }.first()

        // This uses the same default of 1 as incrementLoginDays.
        return preferences[LOGIN_DAYS] ?: 1
    }

    /**
     * 获取首次启动应用的时间
     * @return 时间戳（毫秒），如果没有记录则返回 0
     */
    override fun getFirstLaunchTime(): Flow<Long> =
        statisticsPreference.data.catch {
            // Unlike the other streams, this catch swallows every exception type, so any read
            // failure yields 0.
            emit(emptyPreferences())
        }.map { preferences ->
            preferences[FIRST_LAUNCH_TIME] ?: 0L
        }

    /**
     * 保存首次启动应用的时间。
     * @param timestamp 时间戳（毫秒）
     */
    override suspend fun saveFirstLaunchTime(timestamp: Long) {
        try {
            // The value is overwritten each time, so the caller must check that a launch really is
            // the first.
            statisticsPreference.edit { preferences ->
                preferences[FIRST_LAUNCH_TIME] = timestamp
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * 获取上次启动应用的时间流
     * @return 上次启动时间的流
     */
    override fun getLastTimeLaunchStream(): Flow<String> =
        statisticsPreference.data.catch { exception ->
            if (exception is IOException) {
                // A missing or unreadable LAST_TIME gives an empty string.
                emit(emptyPreferences())
            } else {
                throw exception
            }
        }.map { preferences ->
            preferences[LAST_TIME] ?: ""
        }

    private fun formatTime(time: Int, unit: TimeUnit): String = "$time $unit"

}
