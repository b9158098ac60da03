/*
 * Saves a foreground duration together with its unit by launching the repository write in the
 * supplied scope. invoke does not wait for the save, which runs on the scope's default dispatcher.
 */
package com.melteno.statistics.usecase.reyun.game

import com.melteno.data.statistics.repository.TimeStatisticsRepository
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

public class SaveAppFrontGroundTimeUsecase(
    private val repository: TimeStatisticsRepository,
    private val coroutineScope: CoroutineScope,
) {

    fun invoke(time: Int, unit: TimeUnit) {
        coroutineScope.launch {
            repository.saveFrontGroundTime(time, unit)
        }
    }
}
