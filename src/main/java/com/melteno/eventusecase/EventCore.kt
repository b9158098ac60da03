package com.melteno.eventusecase

import com.melteno.common.model.event.EventConfigItem
import com.melteno.common.model.statistics.StatisticsData
import com.melteno.data.event.EventRepository
import com.melteno.data.taichi.datastore.model.TaichiEventList
import com.melteno.data.taichi.datastore.repository.TaichiEventRepository
import com.melteno.eventusecase.di.EventCoreKoinComponent
import com.melteno.eventusecase.matcher.StatisticsDataWrapper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import org.koin.core.component.inject

/**
 * Matches statistics against the stored event config and hands the taichi event list through.
 */
class EventCore : EventCoreKoinComponent() {

    /**
     * Lazy, so both repositories resolve from EventKoinContext on first use rather than at
     * construction.
     */
    private val eventRepository: EventRepository by inject()

    private val taichiEventRepository: TaichiEventRepository by inject()

    val updatedTaichiEventList: Flow<TaichiEventList>
        get() = taichiEventRepository.getUpdatedTaichiEventList()

    /**
     * The stored config items whose target the data reaches (actual data on the left of the
     * wrapper's asymmetric equals); no stored config gives an empty list.
     */
    suspend fun getEventList(statisticsData: StatisticsData): Result<List<EventConfigItem>> {
        return try {
            // first() takes only the config stored now; no config or no item list gives an empty
            // result.
            val items = eventRepository.getEventConfig().first()?.eventConfigItemList.orEmpty()
            val actual = StatisticsDataWrapper(statisticsData)
            // The order of the equality matters: the actual data must be the receiver, since the
            // wrapper's equals is asymmetric.
            Result.success(items.filter { actual == StatisticsDataWrapper(it.toStatisticsData()) })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun saveTaichiEventList(list: TaichiEventList) {
        taichiEventRepository.saveTaichiEventList(list)
    }
}
