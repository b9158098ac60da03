/*
 * Turns the stored statistics into one StatisticsData flow and forwards the app's recordings
 * (launches, revenue, level, victories, ad views and clicks, foreground minutes) to use cases or
 * straight to repositories. Each read of statisticsData builds a new combined flow from the
 * repository flows and adCounts, and toStatisticsData recomputes the login day and rankings on
 * every emission. Revenue, login day and rankings use StatisticsCoreInitializer.currentCountry as
 * it stands when they are computed. Foreground counting runs in a coroutine of the injected scope,
 * and updateRevenue also announces each value on revenueUpdated.
 */
package com.melteno.statistics

import android.app.Application
import android.content.Context
import com.melteno.common.model.extension.convertTime
import com.melteno.common.model.statistics.AdLevel
import com.melteno.common.model.statistics.AdType
import com.melteno.common.model.statistics.AverageDayRank
import com.melteno.common.model.statistics.StatisticsData
import com.melteno.common.model.toprevenue.RevenueData
import com.melteno.common.model.toprevenue.TopRevenue
import com.melteno.data.statistics.repository.AdStatisticsRepository
import com.melteno.data.statistics.repository.GameStatisticsRepository
import com.melteno.data.statistics.repository.TimeStatisticsRepository
import com.melteno.statistics.di.StatisticsCoreKoinComponent
import com.melteno.statistics.usecase.reyun.game.GetLoginDaysUsecase
import com.melteno.statistics.usecase.reyun.game.GetTimeWindowUsecase
import com.melteno.statistics.usecase.reyun.game.IncreaseAppOpenCountUsecase
import com.melteno.statistics.usecase.reyun.game.SaveAppFrontGroundTimeUsecase
import com.melteno.statistics.usecase.reyun.game.SaveFirstLaunchTimeUsecase
import com.melteno.statistics.usecase.reyun.game.SaveLastLaunchTimeUsecase
import com.melteno.statistics.usecase.reyun.game.SetPlayerLevelUsecase
import com.melteno.statistics.usecase.reyun.revenue.UpdateRevenueUsecase
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.inject

/**
 * Reads and records the player's statistics through the statistics use cases and repositories.
 * Everything is resolved lazily from StatisticsKoinContext, which gets its Context in
 * StatisticsCoreInitializer.init.
 */
class StatisticsCore : StatisticsCoreKoinComponent() {

    /**
     * by inject() defers each lookup to its first use, so constructing StatisticsCore resolves
     * nothing from Koin.
     */
    private val gameStatisticsRepository: GameStatisticsRepository by inject()
    private val timeStatisticsRepository: TimeStatisticsRepository by inject()
    private val adStatisticsRepository: AdStatisticsRepository by inject()
    private val getTimeWindowUsecase: GetTimeWindowUsecase by inject()
    private val getLoginDaysUsecase: GetLoginDaysUsecase by inject()
    private val increaseAppOpenCountUsecase: IncreaseAppOpenCountUsecase by inject()
    private val saveAppFrontGroundTimeUsecase: SaveAppFrontGroundTimeUsecase by inject()
    private val saveFirstLaunchTimeUsecase: SaveFirstLaunchTimeUsecase by inject()
    private val saveLastLaunchTimeUsecase: SaveLastLaunchTimeUsecase by inject()
    private val setPlayerLevelUsecase: SetPlayerLevelUsecase by inject()
    private val updateRevenueUsecase: UpdateRevenueUsecase by inject()
    /**
     * The scope that startFrontGroundTimeTracking launches its counting coroutine in; this class
     * never cancels it.
     */
    private val coroutineScope: CoroutineScope by inject()

    /**
     * Each revenue passed to updateRevenue; the replay cache lets a late collector see the last one.
     */
    val revenueUpdated = MutableSharedFlow<Double>(replay = 1)

    /**
     * A new StatisticsData whenever any stored statistic changes.
     */
    val statisticsData: Flow<StatisticsData>
        get() = combine(
            combine(
                gameStatisticsRepository.getRevenueData(),
                gameStatisticsRepository.getTopRevenue(getKoin().get<Context>().packageName),
                ::Pair,
            ),
            combine(
                gameStatisticsRepository.getAppOpenCount(),
                gameStatisticsRepository.getVictoryCount(),
                gameStatisticsRepository.getPlayerLevel(),
                ::Triple,
            ),
            timeStatisticsRepository.getFrontGroundTime(),
            adCounts(),
        ) { (revenueData, topRevenue), (appOpens, victories, playerLevel), frontTime, ads ->
            toStatisticsData(revenueData, topRevenue, appOpens, victories, playerLevel, frontTime, ads)
        }.distinctUntilChanged()

    /**
     * Emits a new total whenever any one flow emits, but only after every flow in the list has
     * emitted once; e.g. counts 3 and 2 give 5, and a later 4 from the second flow gives 7.
     */
    private fun sumOf(flows: List<Flow<Int>>): Flow<Int> = combine(flows) { it.sum() }

    // Views and clicks in the order of the StatisticsData ad fields (see toStatisticsData).
    private fun adCounts(): Flow<List<Int>> {
        val repository = adStatisticsRepository
        val noBanner = AdType.values().filter { it != AdType.BANNER }
        val anyInterstitial = listOf(AdType.INTERSTITIAL, AdType.MIXED_INTERSTITIAL)
        val fullScreen = anyInterstitial + AdType.REWARDED
        // Index meaning, read back in toStatisticsData: 0 non-banner views, 1 non-banner clicks, 2
        // rewarded views, 3 interstitial plus mixed views, 4 mixed views, 5 advanced full-screen
        // views, 6 intermediate full-screen views. Reordering this list swaps the StatisticsData
        // fields without any error.
        return combine(
            listOf(
                sumOf(noBanner.map { repository.getAdViewCount(it) }),
                sumOf(noBanner.map { repository.getAdClickCount(it) }),
                repository.getAdViewCount(AdType.REWARDED),
                sumOf(anyInterstitial.map { repository.getAdViewCount(it) }),
                repository.getAdViewCount(AdType.MIXED_INTERSTITIAL),
                sumOf(fullScreen.map { repository.getAdViewCount(it, AdLevel.ADVANCED) }),
                sumOf(fullScreen.map { repository.getAdViewCount(it, AdLevel.INTERMEDIATE) }),
            ),
        ) { it.toList() }
    }

    private suspend fun toStatisticsData(
        revenueData: RevenueData,
        topRevenue: TopRevenue,
        appOpens: Int,
        victories: Int,
        playerLevel: Int,
        frontTime: Pair<Int, TimeUnit>,
        ads: List<Int>,
    ): StatisticsData {
        val loginDay = getLoginDaysUsecase.invoke(StatisticsCoreInitializer.currentCountry)
        val dayRevenue = revenueData.dayRevenue
        // Summing through BigDecimal avoids double drift: day revenues 0.1 and 0.2 give 0.3 rather
        // than 0.30000000000000004. An empty dayRevenue gives 0.0.
        val ltv = dayRevenue.values.fold(BigDecimal.ZERO) { sum, it -> sum + it.toBigDecimal() }.toDouble()
        // From TopRevenue.country[current country]: the rank of a day's revenue is the smallest
        // numeric key of that login day's `top` table whose revenue it reaches (0 = unranked);
        // day1TopRank ranks login day 1, averageDayRank[d] averages the ranks of days 1..d (for the
        // table's days up to today), absoluteRevenueMultiplier = ltv / arpu.
        val country = topRevenue.country[StatisticsCoreInitializer.currentCountry.name]
        // An unknown country leaves days empty, so every rank is 0, averageDayRank is empty and
        // arpu falls to 0.0.
        val days = country?.days.orEmpty()
        // Example: with top keys 10 → 5.0 and 50 → 1.0, revenue 2.0 reaches only 50, and revenue
        // 6.0 reaches both and gets 10. Revenue 0.0 or a missing day gets 0 even against a
        // threshold of 0, and non-numeric keys are dropped.
        fun rankOf(day: Int): Int {
            val revenue = dayRevenue[day] ?: 0.0
            return days[day.toString()]?.top.orEmpty()
                .filter { (_, threshold) -> revenue > 0 && revenue >= threshold }
                .keys.mapNotNull { it.toIntOrNull() }.minOrNull() ?: 0
        }
        // Example with loginDay 3 and ranks 50, 0, 10 for days 1 to 3: day 1 gives 50, day 2
        // averages [50] to 50, and day 3 averages [50, 10] to 30. A day whose ranks are all 0 gets
        // no entry, and roundToInt rounds halves upward.
        val averageDayRank = days.keys.mapNotNull { it.toIntOrNull() }
            .filter { it in 1..loginDay }
            .map { day -> AverageDayRank(day, (1..day).map(::rankOf).filter { it > 0 }) }
            .filter { it.incomeRankData.isNotEmpty() }
            .associate { it.day to it.incomeRankData.average().roundToInt() }
        // A missing arpu, or an arpu of 0, makes the multiplier 0.0 instead of Infinity or NaN;
        // ltv 0.5 with arpu 0.25 gives 2.0.
        val arpu = country?.arpu?.value ?: 0.0
        return StatisticsData(
            timeWindow = getTimeWindowUsecase.invoke(),
            ltv = ltv,
            gameDuration = convertTime(frontTime, TimeUnit.MINUTES).toInt(),
            appOpenFrequency = appOpens,
            adCountNoBanner = ads[0],
            adClicksNoBanner = ads[1],
            victoryCount = victories,
            rewardAdCount = ads[2],
            loginDay = loginDay,
            advancedInterstitialRewardedAdCount = ads[5],
            anyInterstitialAdCount = ads[3],
            mixedInterstitialAdCount = ads[4],
            intermediateInterstitialRewardedAdCount = ads[6],
            day1TopRank = rankOf(1),
            absoluteRevenueMultiplier = if (arpu > 0) ltv / arpu else 0.0,
            playerLevel = playerLevel,
            averageDayRank = averageDayRank,
        )
    }

    fun increaseAppOpenCount() {
        increaseAppOpenCountUsecase.invoke()
    }

    /**
     * Adds one minute to the saved foreground time for each full minute the app stays in the
     * foreground.
     */
    fun startFrontGroundTimeTracking(application: Application) {
        val foreground = gameStatisticsRepository.isAppOnForeground(application)
        coroutineScope.launch {
            // Reads the stored total once, then counts locally, and each save writes the local
            // total: a stored 12 becomes 13, then 14, with one save per minute.
            var minutes = convertTime(timeStatisticsRepository.getFrontGroundTime().first(), TimeUnit.MINUTES).toInt()
            // collectLatest cancels the running loop when the foreground value changes, so a
            // partial minute is lost. For example, 90 seconds in front saves one minute, and the
            // next foreground period starts a fresh 60-second wait.
            foreground.collectLatest { isForeground ->
                while (isForeground) {
                    delay(TimeUnit.MINUTES.toMillis(1))
                    minutes++
                    saveAppFrontGroundTimeUsecase.invoke(minutes, TimeUnit.MINUTES)
                }
            }
        }
    }

    fun getFirstLaunchTime(): Long = timeStatisticsRepository.getFirstLaunchTime()

    fun saveFirstLaunchTime(timestamp: Long) {
        saveFirstLaunchTimeUsecase(timestamp)
    }

    fun saveLastLaunchTime(timestamp: Long) {
        saveLastLaunchTimeUsecase(timestamp)
    }

    fun updateRevenue(revenue: Double) {
        updateRevenueUsecase(revenue, StatisticsCoreInitializer.currentCountry)
        // tryEmit never suspends, so it works from plain code. With no collector it only replaces
        // the replayed value, and collectors hear of the revenue only after the use case call has
        // returned.
        revenueUpdated.tryEmit(revenue)
    }

    fun setPlayerLevel(level: Int) {
        setPlayerLevelUsecase(level)
    }

    fun incrementVictoryCount() {
        gameStatisticsRepository.incrementVictoryCount()
    }

    fun recordAdViewed(adType: AdType, adLevel: AdLevel) {
        adStatisticsRepository.recordAdViewed(adType, adLevel)
    }

    fun recordAdClicked(adType: AdType, adLevel: AdLevel) {
        adStatisticsRepository.recordAdClicked(adType, adLevel)
    }
}
