/*
 * Returns how many days have passed since the first recorded launch, with the launch day counted
 * as day 1. The count is based on elapsed 24-hour periods, not on calendar dates.
 */
package com.melteno.statistics.usecase.reyun.game

import android.content.Context
import android.util.Log
import com.melteno.data.statistics.repository.TimeStatisticsRepository
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * 通过首次启动时间的时间戳计算时间窗口天数
 */
public class GetTimeWindowUsecase(
    private val timeStatisticsRepository: TimeStatisticsRepository,
    private val context: Context
) {
    fun invoke(): Int {
        val firstLaunchTime = timeStatisticsRepository.getFirstLaunchTime()
        return getTimeWindowInDays(Date(firstLaunchTime))
    }

    /**
     * 获取自首次启动以来的天数
     *
     * @param firstLaunchTime 首次启动的日期
     * @return 自首次启动以来经过的整天数加1（首次启动当天为第1天）
     */
    private fun getTimeWindowInDays(firstLaunchTime: Date): Int {
        // 获取当前时间
        val now = Date()

        // 计算时间间隔
        val timeDiff = now.time - firstLaunchTime.time
        // toDays truncates, so 47 hours elapsed gives 1 + 1 = 2, and anything under 24 hours gives
        // 1.
        val toolKitDays: Int = (TimeUnit.MILLISECONDS.toDays(timeDiff) + 1).toInt()

        Log.i(
            TAG,
            "getTimeWindowInDays: ${toolKitDays}",
        )

        return toolKitDays
    }

    public companion object {
        public const val TAG: String = "GetTimeWindowUsecase"
    }
}
