/*
 * Callback that receives either the events with their statistics data, or the failure throwable.
 */
package com.melteno.common.model.event

import com.melteno.common.model.statistics.StatisticsData

interface EventListener {

    fun onSuccess(eventList: List<Event>, statisticsData: StatisticsData)

    fun onError(throwable: Throwable)
}
