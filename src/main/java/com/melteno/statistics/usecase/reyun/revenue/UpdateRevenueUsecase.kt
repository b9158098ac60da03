package com.melteno.statistics.usecase.reyun.revenue

import android.util.Log
import com.melteno.common.model.statistics.Country
import com.melteno.data.statistics.repository.GameStatisticsRepository
import com.melteno.statistics.usecase.reyun.game.GetLoginDaysUsecase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A use case responsible for updating the revenue data.
 *
 * @param gameStatisticsRepository The repository for updating game statistics data.
 * @param getLoginDaysUsecase The use case for getting the login days.
 * @param ioDispatcher The dispatcher for IO operations.
 * @param coroutineScope The scope for the coroutine.
 */
class UpdateRevenueUsecase(
    private val gameStatisticsRepository: GameStatisticsRepository,
    private val getLoginDaysUsecase: GetLoginDaysUsecase,
    private val ioDispatcher: CoroutineDispatcher,
    private val coroutineScope: CoroutineScope,
) {
    operator fun invoke(
        revenue: Double,
        country: Country,
    ) {
        // Runs on the IO dispatcher, so the login-day lookup and the revenue update happen off the
        // caller's thread, and this method returns at once.
        coroutineScope.launch(ioDispatcher) {
            // The login-day count for the given country is read first and passed into the update,
            // so the two steps must keep this order.
            val currentLoginDay =
                getLoginDaysUsecase(country)
            gameStatisticsRepository.updateRevenue(
                revenue = revenue,
                currentLoginDay,
            )

            // Logged only after the update call returns; if that call throws, no log line is
            // written.
            Log.i(
                TAG,
                "invoke: update new revenue: $revenue",
            )
        }
    }

    companion object {
        const val TAG = "[Statistics]UpdateRevenueUsecase"
    }
}
