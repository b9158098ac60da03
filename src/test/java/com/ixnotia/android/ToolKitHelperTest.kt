/*
 * Drives the whole app under Robolectric, from the app's callbacks (IP result, ad listener, game
 * listener) to what ToolKit stores and logs. Each test starts from start(), which prepares the
 * package info and Adjust, runs the app's start-up and launches UnityPlayerActivity. Results are
 * read from the statistics and event Koin applications directly, or from log lines captured by
 * ShadowLog. The tests poll for them with await, because the writes land asynchronously.
 */
package com.ixnotia.android

import android.Manifest
import android.os.Bundle
import android.os.Looper
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustFactory
import com.adjust.sdk.LogLevel
import com.ixnotia.android.unity.GlobalApplication
import com.ixnotia.android.unity.UnityPlayerActivity
import com.melteno.common.model.event.EventConfig
import com.melteno.common.model.event.EventConfigItem
import com.melteno.common.model.statistics.AdType
import com.melteno.common.model.statistics.Country
import com.melteno.common.model.statistics.StatisticsData
import com.melteno.data.event.EventRepository
import com.melteno.data.statistics.repository.AdStatisticsRepository
import com.melteno.data.statistics.repository.GameStatisticsRepository
import com.melteno.domain.sdk.ToolKit
import com.melteno.eventusecase.di.EventKoinContext
import com.melteno.statistics.di.StatisticsKoinContext
import com.tinypiece.android.common.support.ADSupport
import com.unity.melteno.UnityGame
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** End to end: the app feeds ToolKit and reports its events through ToolKitHelper. */
@RunWith(RobolectricTestRunner::class)
class ToolKitHelperTest {
    private lateinit var activity: UnityPlayerActivity

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication() as GlobalApplication
        // Patched before app.onCreate below, so the start-up sees the install time and meta-data
        // set here.
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        info.firstInstallTime = System.currentTimeMillis() // installed today: time window 1
        info.applicationInfo!!.metaData = Bundle().apply { putString("Adjust_App_Token", "abcdefghijkl") }
        // Adjust's server can't be had: offline, and any request would go to loopback.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        Adjust.setOfflineMode(true)
        AdjustFactory.setBaseUrl("http://127.0.0.1:9")
        // Verbose and locked, so Adjust's own log lines reach ShadowLog and later configuration
        // can't lower the level; the event test waits on one of those lines.
        AdjustFactory.getLogger().run { setLogLevel(LogLevel.VERBOSE, false); lockLogLevel() }
        // Run again after Robolectric's own start, so the app starts up with the install time,
        // meta-data and Adjust settings above.
        app.onCreate()
        activity = Robolectric.buildActivity(UnityPlayerActivity::class.java).setup().get()
        // Runs the work the start-up posted to the main looper before any test body.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun log(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    // A fresh read each time: a DataStore reader that starts while a write is under way can miss it.
    private fun <T> await(read: suspend () -> T?): T = runBlocking {
        repeat(200) { read()?.let { return@runBlocking it }; delay(50) }
        throw AssertionError("timed out")
    }

    /**
     * takeIf turns a StatisticsData that fails the check into null, so await reads a fresh one.
     */
    private fun awaitData(check: (StatisticsData) -> Boolean) =
        await { ToolKit.statisticsCore.statisticsData.first().takeIf(check) }

    private fun awaitLog(tag: String, part: String) = await { log(tag).firstOrNull { it.contains(part) } }

    /**
     * Only event, platform, Adjust token, probability and jr vary; window 1 matches the
     * install-today time window set in start().
     */
    private fun item(event: String, platform: String, adjust: String, probability: Double, jr: String?) =
        EventConfigItem(a = "", ca = "", event = event, event_adjust = adjust, ga = "", jr = jr, l = "", mf = "",
            mr = "", pc = "", platform = platform, probability = arrayOf(probability), r = "", rf = "", sc = null,
            sr = "", window = 1, yx = "", za = "", dj = "", srx = null)

    @Test
    fun ipResultStartsToolKitOnceWithTheDeviceCountry() {
        // Counts start-up log lines before and after, so the test checks that onIP adds none, not
        // that there is exactly one.
        val starts = log("[Statistics]ToolKit").count { it.startsWith("init: test mode") }
        activity.onIP("", "", false)
        assertEquals(Country.US, ToolKit.currentCountry)
        assertEquals(starts, log("[Statistics]ToolKit").count { it.startsWith("init: test mode") })
    }

    @Test
    fun paidRevenueAndClicksReachToolKit() {
        val listener = ADSupport.getInstance(activity).adListener
        listener.onRevenuePaid(ADSupport.AdInfo("rewarded", "advanced", 2.5, "USD", "AdMob", "u", "p", false))
        // Revenue and ad views are stored separately, so the wait covers both before any field is
        // read.
        val data = awaitData { it.ltv > 0 && it.adCountNoBanner > 0 }
        // The reported 2.5 shows up as 0.0025, both in ltv and in login day 1 of the stored
        // revenue.
        assertEquals(0.0025, data.ltv, 0.0)
        assertEquals(1, data.rewardAdCount)
        assertEquals(1, data.advancedInterstitialRewardedAdCount)
        val game: GameStatisticsRepository = StatisticsKoinContext.koinApplication.koin.get()
        assertEquals(mapOf(1 to 0.0025), runBlocking { game.getRevenueData().first().dayRevenue })

        listener.onAdDidClick("bottom", ADSupport.AdInfo("banner", "normal", 0.0, "USD", "AdMob", "u", "p", false))
        val ads: AdStatisticsRepository = StatisticsKoinContext.koinApplication.koin.get()
        // Banner clicks feed no StatisticsData field, so the test reads the repository directly.
        runBlocking { withTimeout(10_000) { ads.getAdClickCount(AdType.BANNER, null).first { it == 1 } } }
        assertTrue(log("UnityGame").contains("onUserClickAction"))
    }

    @Test
    fun matchedEventsReachAdjustAndFirebaseByTheirRatio() {
        val events: EventRepository = EventKoinContext.koinApplication.koin.get()
        // Wait for the bundled config to be stored, then replace it.
        await { events.getEventConfig().first() }
        // Probability is 100 for two items and 0 for the third, so only the first two should fire
        // for this revenue.
        events.saveEventConfig(EventConfig(listOf(
            item("paid_adjust", "adjust", "abc123", 100.0, "0.001"),
            item("paid_firebase", "firebase", "", 100.0, "0.001"),
            item("paid_never", "firebase", "", 0.0, "0.001"),
        )))
        ADSupport.getInstance(activity).adListener
            .onRevenuePaid(ADSupport.AdInfo("interstitial", "normal", 2.0, "USD", "AdMob", "u", "p", false))

        awaitLog("UnityFirebase", "logEvent paid_firebase")
        awaitLog("Adjust", "(event'abc123')") // Adjust's own log of the queued event
        // Checked only after both other events have appeared, so paid_never had the same chance to
        // be logged.
        assertFalse(log("UnityFirebase").any { it.startsWith("logEvent paid_never") })
    }

    @Test
    fun gameLevelsReachToolKit() {
        UnityGame.getListener().onUserLevelDidChange(7)
        // The test expects one game level change to count as one victory, next to player level 7.
        UnityGame.getListener().onGameLevelDidChange(3)
        awaitData { it.playerLevel == 7 && it.victoryCount == 1 }
    }
}
