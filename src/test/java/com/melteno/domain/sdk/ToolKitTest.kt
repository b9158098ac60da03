package com.melteno.domain.sdk

import com.melteno.common.model.config.ToolKitConfig
import com.melteno.common.model.event.Event
import com.melteno.common.model.event.EventConfig
import com.melteno.common.model.event.EventConfigItem
import com.melteno.common.model.event.EventListener
import com.melteno.common.model.statistics.StatisticsData
import com.melteno.common.model.toprevenue.RevenueData
import com.melteno.data.event.EventRepository
import com.melteno.data.statistics.datastore.StatisticsDataSource
import com.melteno.data.statistics.repository.GameStatisticsRepository
import com.melteno.data.statistics.repository.TimeStatisticsRepository
import com.melteno.data.taichi.datastore.model.TaichiEventItem
import com.melteno.data.taichi.datastore.repository.TaichiEventRepository
import com.melteno.domain.sdk.listener.TaichiEventListener
import com.melteno.eventusecase.di.EventKoinContext
import com.melteno.statistics.di.StatisticsKoinContext
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

private const val TAICHI = """[{"event_name":"split","country_code":["US"],"base":0.6,"split_start":1.0,"split_divide":1.0},
{"event_name":"base","country_code":["US"],"base":2.0}]"""
private const val TOP = """{"country":{"US":{"arpu":{"value":1.5,"currency":"USD"},"days":{
"1":{"user_cnt":100,"payuser_cnt":5,"top":{"10":5.0,"20":2.0}},"2":{"user_cnt":80,"payuser_cnt":4,"top":{"10":0.4,"20":0.1}}}}}}"""

/** ToolKit starts once per JVM: the first test to run starts it, with every base URL on a loopback server. */
private var startedAt: LongArray? = null

/** Launch times, matched events, taichi splits and top revenue ranks through ToolKit as ToolKitHelper calls it. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class ToolKitTest {

    private fun start(): LongArray = startedAt ?: run {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val body = when {
                ex.requestURI.path.endsWith(".v2.json") -> "[]" // no remote event config: nothing stored
                ex.requestURI.path.startsWith("/taichi/") -> TAICHI
                ex.requestURI.path.endsWith("/top_v2.json") -> TOP
                else -> null
            }?.toByteArray()
            ex.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { b -> ex.responseBody.use { it.write(b) } }
            ex.close()
        }
        server.start()
        val base = "http://127.0.0.1:${server.address.port}"
        EventKoinContext.koinApplication.koin.loadModules(listOf(module {
            single(named("taichiBaseURL")) { "$base/taichi/" }
            single(named("eventConfigURL")) { "$base/event/" }
        }), allowOverride = true)
        StatisticsKoinContext.koinApplication.koin.loadModules(
            listOf(module { single(named("topRevenueURL")) { "$base/top" } }), allowOverride = true)
        val before = System.currentTimeMillis()
        // A first launch time an hour in the future.
        ToolKit.init(RuntimeEnvironment.getApplication(), ToolKitConfig("US", false, true, true, before + 3_600_000))
        longArrayOf(before, System.currentTimeMillis()).also { startedAt = it }
    }

    private suspend fun <T> await(check: suspend () -> T?): T {
        repeat(200) { check()?.let { return it }; delay(50) }
        throw AssertionError("timed out")
    }

    private inline fun <reified T : Any> stats(): T = StatisticsKoinContext.koinApplication.koin.get()

    private inline fun <reified T : Any> events(): T = EventKoinContext.koinApplication.koin.get()

    @Test
    fun initStoresLaunchTimesAndOneAppOpenOnce() = runBlocking<Unit> {
        val (before, after) = start()
        val time = stats<TimeStatisticsRepository>()
        val game = stats<GameStatisticsRepository>()
        val first = await { time.getFirstLaunchTime().takeIf { it != 0L } }
        assertTrue(first in before..after) // the future time is clamped to now
        await { game.getAppOpenCount().first().takeIf { it == 1 } }
        delay(20) // a missing last launch time would read as the current time
        assertTrue(time.getLastLaunchTime() in before..after)

        ToolKit.init(RuntimeEnvironment.getApplication(), ToolKitConfig("US", false, true, true, 1L))
        delay(500)
        assertEquals(first, time.getFirstLaunchTime())
        assertEquals(1, game.getAppOpenCount().first())
    }

    private fun item(event: String, pc: String = "", dj: String = "", probability: Array<Double> = emptyArray()) =
        EventConfigItem(a = "", ca = "", event = event, event_adjust = "", ga = "", jr = null, l = "", mf = "",
            mr = "", pc = pc, platform = "firebase", probability = probability, r = "", rf = "", sc = null,
            sr = "", window = 1, yx = "", za = "", dj = dj, srx = null)

    @Test
    fun matchedEventsOfTheStoredConfigReachTheListener() = runBlocking<Unit> {
        start()
        val config = events<EventRepository>()
        val got = CopyOnWriteArrayList<List<Event>>()
        val opened = item("opened", pc = "1", probability = arrayOf(30.0, 60.0))
        val level5 = item("level5", dj = "5")
        config.saveEventConfig(EventConfig(listOf(level5)))
        ToolKit.setEventListener(object : EventListener {
            override fun onSuccess(eventList: List<Event>, statisticsData: StatisticsData) { got.add(eventList) }
            override fun onError(throwable: Throwable) { got.add(listOf(Event("error: $throwable"))) }
        })
        delay(1500)
        assertTrue(got.isEmpty()) // nothing matched: nothing sent

        config.saveEventConfig(EventConfig(listOf(opened, level5)))
        ToolKit.statisticsCore.setPlayerLevel(3)
        val firstSent = await { got.firstOrNull() }
        assertEquals(listOf("opened"), firstSent.map { it.name }) // level 5 not reached yet
        assertEquals(30.0, firstSent[0].reportRatio, 0.0) // time window 1 reads probability[0]

        ToolKit.statisticsCore.setPlayerLevel(5)
        await { got.last().takeIf { it.size == 2 } }
        assertEquals(listOf("opened", "level5"), got.last().map { it.name })
    }

    @Test
    fun revenueReachesTheTaichiListenerAsSplitPairs() = runBlocking<Unit> {
        start()
        val got = CopyOnWriteArrayList<Pair<String, Double>>()
        ToolKit.setTaichiEventListener(object : TaichiEventListener {
            override fun onSuccess(list: List<Pair<TaichiEventItem, Double>>) {
                list.forEach { got.add(it.first.event_name to it.second) }
            }
            override fun onError(throwable: Throwable) { got.add("error: $throwable" to 0.0) }
        })
        ToolKit.statisticsCore.updateRevenue(2.5)
        await { got.takeIf { it.size >= 3 } }
        assertEquals(listOf("split" to 1.0, "split" to 1.0, "base" to 2.5), got.toList())

        // 0.5 stays on the split item (below its base 0.6); the base item starts again from 0.
        val repository = events<TaichiEventRepository>()
        val saved = await { repository.getTaichiEventList().first()?.eventItems?.takeIf { it[0].revenue == 0.5 } }
        assertEquals(0.0, saved[1].revenue, 0.0)
    }

    @Test
    fun topRevenueTableRanksTheLoginDaysRevenue() = runBlocking<Unit> {
        start()
        val game = stats<GameStatisticsRepository>()
        await { game.getTopRevenue(RuntimeEnvironment.getApplication().packageName).first().country["US"] }
        stats<StatisticsDataSource>().updateRevenueData(RevenueData(mutableMapOf(1 to 2.5, 2 to 0.5)))
        stats<TimeStatisticsRepository>().saveLastLaunchTime(System.currentTimeMillis() - 25 * 3_600_000L) // day 2
        val data = withTimeout(10_000) { ToolKit.statisticsCore.statisticsData.first { it.loginDay == 2 && it.ltv == 3.0 } }
        assertEquals(20, data.day1TopRank) // 2.5 reaches top 20 (2.0), not top 10 (5.0)
        assertEquals(mapOf(1 to 20, 2 to 15), data.averageDayRank) // day 2's 0.5 reaches top 10
        assertEquals(2.0, data.absoluteRevenueMultiplier, 0.0) // ltv 3.0 / arpu 1.5
    }
}
