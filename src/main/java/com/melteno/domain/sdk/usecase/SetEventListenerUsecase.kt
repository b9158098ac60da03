/*
 * Subscribes a caller's EventListener to statistics updates: each value emitted by
 * statisticsCore.statisticsData is passed to eventCore.getEventList, and the result reaches the
 * listener as converted events or as an error. The collector runs in the injected coroutineScope,
 * and its Job is kept in job so that each invoke replaces the earlier subscription.
 */
package com.melteno.domain.sdk.usecase

import android.util.Log
import com.melteno.common.model.event.EventListener
import com.melteno.eventusecase.EventCore
import com.melteno.statistics.StatisticsCore
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SetEventListenerUsecase(
    private val ioDispatcher: CoroutineDispatcher,
    private val statisticsCore: StatisticsCore,
    private val eventCore: EventCore,
    private val coroutineScope: CoroutineScope,
) {
    var job: Job? = null

    operator fun invoke(eventListener: com.melteno.common.model.event.EventListener) {
        try {
            // Cancelling the previous job keeps one collector, so a listener set earlier stops
            // receiving updates.
            job?.cancel()
            job = coroutineScope.launch {
                // collectLatest cancels the block for an older value if a newer one arrives while
                // that block is still suspended, so only the newest statistics are reported.
                statisticsCore.statisticsData.collectLatest { statisticsData ->
                    eventCore.getEventList(
                        statisticsData,
                    ).onSuccess { eventConfigItems ->
                        if (eventConfigItems.isNotEmpty()) {
                            // An empty list triggers no callback, so the listener hears only about
                            // found events or failures.
                            eventListener.onSuccess(
                                eventConfigItems.map { it.toEvent(statisticsData.timeWindow) },
                                statisticsData,
                            )
                        }
                    }.onFailure {
                        eventListener.onError(it)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("SetEventListenerUsecase", "invoke: $e")
        }
    }
}
