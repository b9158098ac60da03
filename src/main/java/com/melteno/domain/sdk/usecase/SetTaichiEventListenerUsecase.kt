/*
 * Applies revenue updates to a locally held Taichi event list and reports the split revenue to a
 * TaichiEventListener. Each invoke cancels the earlier job, takes one snapshot from
 * eventCore.updatedTaichiEventList, and then collects statisticsCore.revenueUpdated. For each
 * positive revenue, it updates the snapshot, notifies the listener, saves the list and clears the
 * replay cache.
 */
package com.melteno.domain.sdk.usecase

import android.util.Log
import com.melteno.data.taichi.datastore.model.toSplitRevenue
import com.melteno.data.taichi.datastore.model.updateRevenue
import com.melteno.domain.sdk.listener.TaichiEventListener
import com.melteno.eventusecase.EventCore
import com.melteno.statistics.StatisticsCore
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class SetTaichiEventListenerUsecase(
    private val eventCore: EventCore,
    private val statisticsCore: StatisticsCore,
    private val coroutineScope: CoroutineScope,
) {
    var job: Job? = null

    operator fun invoke(eventListener: TaichiEventListener) {
        job?.cancel()
        job = coroutineScope.launch {
            // Read only once, so later emissions of updatedTaichiEventList are not seen by this
            // collector.
            var taichiEventList = eventCore.updatedTaichiEventList.first()
            try {
                statisticsCore.revenueUpdated.collect { revenue ->
                    if (revenue > 0) {
                        Log.d(TAG, "已获取太极3.0更新收入:$revenue ")
                        taichiEventList = taichiEventList.updateRevenue(revenue)
                        Log.d(TAG, "太极3.0更新收入后事件配置列表：${taichiEventList.eventItems} ")
                        eventListener.onSuccess(taichiEventList.toSplitRevenue())
                        eventCore.saveTaichiEventList(taichiEventList)
                        // Stops a later collector from being replayed this revenue and applying it
                        // again.
                        statisticsCore.revenueUpdated.resetReplayCache()
                    }
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancellation ends the coroutine instead of reaching onError.
                throw e
            } catch (e: Exception) {
                eventListener.onError(e)
            }
        }
    }

    companion object {
        private const val TAG = "SetTaichiEventListenerUsecase"
    }
}
