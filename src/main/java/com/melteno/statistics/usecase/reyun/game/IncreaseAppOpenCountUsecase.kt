/*
 * Increments the stored app-open count in the background. invoke returns immediately, and the
 * repository write runs on the injected IO dispatcher inside the supplied scope, so cancelling
 * that scope can drop the write.
 */
package com.melteno.statistics.usecase.reyun.game

import com.melteno.data.statistics.repository.GameStatisticsRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

public class IncreaseAppOpenCountUsecase(
    private val gameStatisticsRepository: GameStatisticsRepository,
    private val coroutineScope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher,
) {

    fun invoke() {
        coroutineScope.launch(ioDispatcher) {
            gameStatisticsRepository.increaseAppOpenCount()
        }
    }
}
