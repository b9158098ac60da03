/*
 * Hands the given Context to EventRepository.loadEventConfig; the use case keeps no state of its
 * own.
 */
package com.melteno.eventusecase.usecase

import android.content.Context
import com.melteno.data.event.EventRepository

class LoadEventConfigUsecase(
    private val eventRepository: EventRepository,
) {
    operator fun invoke(context: Context) {
        eventRepository.loadEventConfig(context)
    }
}
