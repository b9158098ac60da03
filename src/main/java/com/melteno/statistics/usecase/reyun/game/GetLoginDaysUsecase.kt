/*
 * Keeps a login-day counter in TimeStatisticsRepository. Each call reads the last recorded launch
 * time, and if a new day has begun it increments the count and records the current time; it then
 * returns the stored count. For CN a new day means the local calendar date has advanced, while
 * every other country needs at least 24 hours since the last recorded time. A Mutex shared by all
 * instances keeps the read, check and write from interleaving.
 */
package com.melteno.statistics.usecase.reyun.game

import com.melteno.common.model.statistics.Country
import com.melteno.data.statistics.repository.TimeStatisticsRepository
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 *
 * @Desc: 登录天数需要根据地区（国内，海外）获取该值
 * 国内：当前时间与上次记录的启动时间跨过自然日（00:00）时，登录天数累加1，并记录当前时间。
 * 海外：当前时间与上次记录的启动时间间隔 ≥24小时 时，登录天数累加1，并记录当前时间。
 */
public class GetLoginDaysUsecase(
    private val timeStatisticsRepository: TimeStatisticsRepository,
) {

    /**
     *
     * country : 区分海外用户与国内用户的逻辑
     */
    suspend operator fun invoke(country: Country): Int = loginDayLock.withLock {
        val currentTime = Date().time
        val lastLaunchTime = timeStatisticsRepository.getLastLaunchTime()
        // Example: last record at 23:50 and now 00:10 the next day gives an increment for CN (the
        // date changed) but none overseas (only 20 minutes have passed).
        if (!isDomestic(country)) {
            if (isCrossed24Hours(lastLaunchTime, currentTime)) {
                timeStatisticsRepository.incrementLoginDays()
                // The time is saved only when the count grows, so the next check compares against
                // the last counted launch rather than the latest launch.
                timeStatisticsRepository.saveLastLaunchTime(currentTime)
            }
        } else {
            // 国内用户逻辑判断自然日混跨
            if (isCrossedMidnight(lastLaunchTime, currentTime)) {
                timeStatisticsRepository.incrementLoginDays()
                timeStatisticsRepository.saveLastLaunchTime(currentTime)
            }
        }

        // This is read after any update, so the returned value includes this call's increment.
        return timeStatisticsRepository.getLoginDays()


    }

    // 判断两个时间戳是否跨过0点的逻辑
    private fun isCrossedMidnight(time1: Long, time2: Long): Boolean {
        // 使用 Calendar 实例来获取每个时间戳对应的日期
        val calendar1 = Calendar.getInstance()
        val calendar2 = Calendar.getInstance()

        // 将时间戳设置到 Calendar 实例中
        calendar1.timeInMillis = time1
        calendar2.timeInMillis = time2

        // 获取第一个时间戳的天数
        val firstDay = calendar1.get(Calendar.DAY_OF_YEAR)

        // 获取第二个时间戳的天数
        val secondDay = calendar2.get(Calendar.DAY_OF_YEAR)

        // 跨年或同一年内日期变大，说明跨过了0点
        val firstYear = calendar1.get(Calendar.YEAR)
        val secondYear = calendar2.get(Calendar.YEAR)
        // The year is compared first so that Dec 31 to Jan 1 counts as crossed even though
        // DAY_OF_YEAR drops to 1; both calendars use the default time zone.
        return secondYear > firstYear || (secondYear == firstYear && secondDay > firstDay)
    }

    // CN 视为国内用户
    private fun isDomestic(country: Country): Boolean {
        return country == Country.CN
    }

    // 判断是否超过24小时
    private fun isCrossed24Hours(time1: Long, time2: Long): Boolean {
        // 计算两个时间戳之间的差值，单位：毫秒
        val timeDifference = time2 - time1
        // 24小时的毫秒数
        val twentyFourHoursInMillis = 24 * 60 * 60 * 1000
        // 判断时间差是否大于或等于24小时
        return timeDifference >= twentyFourHoursInMillis
    }

    companion object {
        const val TAG = "GetLoginDayUsecase"
        // Shared by every instance (a Koin factory), so the check and update run one at a time.
        private val loginDayLock = Mutex()
    }
}
