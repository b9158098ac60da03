/*
 * Passes foreground play time, first and last launch timestamps and the login-day count through to
 * TimeDataSource. Each save prints and swallows any exception, so callers never see a failed
 * write. Writes other than the foreground-time save switch to ioDispatcher. Reads return the data
 * source's result as is, except the first launch time, which is read synchronously.
 */
package com.melteno.data.statistics.repository

import android.content.Context
import com.melteno.data.statistics.datastore.TimeDataSource
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class TimeStatisticsRepositoryImp(
    private val timeDataSource: TimeDataSource,
    private val ioDispatcher: CoroutineDispatcher,
    private val context: Context
) : TimeStatisticsRepository {

    companion object {
        const val TAG = "[Statistics]TimeStatisticsRepositoryImp"
    }

    override fun getFrontGroundTime(): Flow<Pair<Int, TimeUnit>> {
        return timeDataSource.getFrontTimeStream()
    }

    /**
     * Unlike the other saves, this one runs on the caller's dispatcher rather than ioDispatcher.
     */
    override suspend fun saveFrontGroundTime(time: Int, timeUnit: TimeUnit) {
        try {
            timeDataSource.saveGameTime(time, timeUnit)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override suspend fun getLastLaunchTime(): Long {
        return timeDataSource.getLastLaunchTime()
    }

    override suspend fun saveLastLaunchTime(timestamp: Long) {
        try {
            withContext(ioDispatcher) {
                timeDataSource.saveLastLaunchTime(timestamp)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getFirstLaunchTime(): Long {
        // runBlocking blocks the calling thread until the stream emits its first value, so callers
        // get a plain Long without suspending.
        return runBlocking {
            withContext(ioDispatcher) {
                timeDataSource.getFirstLaunchTime().first()

            }
        }
    }

    override suspend fun saveFirstLaunchTime(timestamp: Long) {
        try {
            withContext(ioDispatcher) {
                timeDataSource.saveFirstLaunchTime(timestamp)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override suspend fun getLoginDays(): Int {
        return timeDataSource.getLoginDays()
    }

    /**
     * Because failures are swallowed, a caller cannot tell whether the stored count actually
     * changed.
     */
    override suspend fun incrementLoginDays() {
        try {
            withContext(ioDispatcher) {
                timeDataSource.incrementLoginDays()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
