package com.melteno.statistics.usecase.reyun.game

import com.melteno.data.statistics.repository.TimeStatisticsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A use case for saving the last launch time, using the given [CoroutineScope].
 */
class SaveLastLaunchTimeUsecase(
    private val timeStatisticsRepository: TimeStatisticsRepository,
    private val coroutineScope: CoroutineScope,
) {
    /**
     * Returns before the timestamp is saved, because the write runs in a coroutine launched on the
     * given scope; if that scope is cancelled, nothing is saved.
     */
    operator fun invoke(timestamp: Long) {
        coroutineScope.launch {
            timeStatisticsRepository.saveLastLaunchTime(timestamp)
        }
    }
}
