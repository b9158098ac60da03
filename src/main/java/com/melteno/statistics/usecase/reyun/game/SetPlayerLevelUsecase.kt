package com.melteno.statistics.usecase.reyun.game

import com.melteno.data.statistics.repository.GameStatisticsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A use case for setting the player's level, using the given [CoroutineScope].
 */
class SetPlayerLevelUsecase(
    private val gameStatisticsRepository: GameStatisticsRepository,
    private val coroutineScope: CoroutineScope,
) {
    /**
     * Fire-and-forget: the level is written later in a launched coroutine, so callers cannot await
     * or observe a failure here.
     */
    operator fun invoke(level: Int) {
        coroutineScope.launch {
            gameStatisticsRepository.setPlayerLevel(level)
        }
    }
}
