package com.melteno.data.event

import com.melteno.common.model.statistics.Country.CN
import com.melteno.common.model.statistics.Country.US
import com.melteno.data.DataGraphTest
import com.melteno.data.taichi.datastore.model.TaichiEventItem
import com.melteno.data.taichi.datastore.model.TaichiEventList
import com.melteno.data.taichi.datastore.repository.TaichiEventRepository
import com.melteno.eventusecase.usecase.LoadTaichiEventConfigUsecase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Event config and taichi config loads. */
@RunWith(RobolectricTestRunner::class)
class EventAndTaichiConfigLoadTest : DataGraphTest() {
    private val eventPath get() = "/event/$pkg.v2.json"
    private val events get() = koin.get<EventRepository>()
    private val taichi get() = koin.get<TaichiEventRepository>()

    @Test
    fun remoteConfigWithStringNumbersIsStoredThenUsedAsIs() = runBlocking<Unit> {
        responses[eventPath] = 200 to """[{"event":"lv5","platform":"adjust","event_adjust":"abc123",
            "window":"3","probability":[50.0],"a":"0","ca":"0","ga":"0","jr":"","l":"0","mf":"0",
            "mr":"0","pc":"0","r":"0","rf":"0","sc":"","sr":"0","yx":"0","za":"0","dj":"5"}]"""
        events.loadEventConfig(app); settle()
        val item = events.getEventConfig().first()!!.eventConfigItemList.single()
        assertEquals(3, item.window)
        assertEquals(5, item.toStatisticsData().playerLevel)

        events.loadEventConfig(app); settle()
        assertEquals(1, hits[eventPath])
    }

    @Test
    fun remoteConfigWithANullNumberStillParses() = runBlocking<Unit> {
        responses[eventPath] = 200 to """[{"event":"lv5","platform":"adjust","event_adjust":"abc123",
            "window":null,"a":"0","ca":"0","ga":"0","l":"0","mf":"0","mr":"0","r":"0","rf":"0","sr":"0",
            "yx":"0","za":"0","dj":"5"}]"""
        events.loadEventConfig(app); settle()
        assertEquals("lv5", events.getEventConfig().first()!!.eventConfigItemList.single().event)
    }

    @Test
    fun unreadableRemoteBodyFallsBackToAsset() = runBlocking<Unit> {
        responses[eventPath] = 200 to "<html>"
        events.loadEventConfig(app); settle()
        assertEquals(3, events.getEventConfig().first()!!.eventConfigItemList.size)
    }

    @Test
    fun emptyRemoteListSavesNothingAndEmptyBodyFallsBackToAsset() = runBlocking<Unit> {
        responses[eventPath] = 200 to "[]"
        events.loadEventConfig(app); settle()
        assertNull(events.getEventConfig().first())

        responses[eventPath] = 200 to ""
        events.loadEventConfig(app); settle()
        assertEquals(listOf("first_day_open", "revenue_0_5_d3", "game_time_30_d2"),
            events.getEventConfig().first()!!.eventConfigItemList.map { it.event })
    }

    @Test
    fun remoteTaichiListIsMergedKeepingStoredRevenue() = runBlocking<Unit> {
        taichi.saveTaichiEventList(TaichiEventList(listOf(
            TaichiEventItem("ad_rev", listOf(US), 0.5, revenue = 0.3),
            TaichiEventItem("dropped", listOf(CN), 1.0, revenue = 9.0))))
        responses["/taichi/$pkg.json"] = 200 to """[
            {"event_name":"ad_rev","country_code":["US","CN"],"base":0.8,"split_start":"","split_divide":""},
            {"event_name":"new_ev","country_code":["CN"],"base":"","split_start":2.0,"split_divide":1.0}]"""
        LoadTaichiEventConfigUsecase(taichi, scope)(pkg); settle()
        assertEquals(listOf(
            TaichiEventItem("ad_rev", listOf(US, CN), 0.8, null, null, 0.3),
            TaichiEventItem("new_ev", listOf(CN), 0.0, 2.0, 1.0, 0.0)),
            withTimeout(5000) { taichi.getUpdatedTaichiEventList().first() }.eventItems)
    }

    @Test
    fun failedTaichiFetchKeepsStoreAndMarksUpdated() = runBlocking<Unit> {
        val stored = TaichiEventList(listOf(TaichiEventItem("ad_rev", listOf(US), 0.5, revenue = 0.3)))
        taichi.saveTaichiEventList(stored)
        LoadTaichiEventConfigUsecase(taichi, scope)(pkg); settle()
        assertTrue(taichi.isDataUpdated().first())
        assertEquals(stored, taichi.getTaichiEventList().first())
    }
}
