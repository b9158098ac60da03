/*
 * Declares the statistics use cases for StatisticsKoinContext. All are factories, so each inject()
 * in StatisticsCore gets its own instance, built from the shared repository singles.
 */
package com.melteno.statistics.di

import com.melteno.statistics.usecase.reyun.game.GetLoginDaysUsecase
import com.melteno.statistics.usecase.reyun.game.GetTimeWindowUsecase
import com.melteno.statistics.usecase.reyun.game.IncreaseAppOpenCountUsecase
import com.melteno.statistics.usecase.reyun.game.SaveAppFrontGroundTimeUsecase
import com.melteno.statistics.usecase.reyun.game.SaveFirstLaunchTimeUsecase
import com.melteno.statistics.usecase.reyun.game.SaveLastLaunchTimeUsecase
import com.melteno.statistics.usecase.reyun.game.SetPlayerLevelUsecase
import com.melteno.statistics.usecase.reyun.revenue.LoadTopRevenueUseCase
import com.melteno.statistics.usecase.reyun.revenue.UpdateRevenueUsecase
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val statisticsUsecaseModule = module {
    factory { GetLoginDaysUsecase(get()) }
    // androidContext() throws until the application has been given its Context, so
    // GetTimeWindowUsecase resolves only after that.
    factory { GetTimeWindowUsecase(get(), androidContext()) }
    factory { IncreaseAppOpenCountUsecase(get(), get(), get()) }
    factory { SaveAppFrontGroundTimeUsecase(get(), get()) }
    factory { SaveFirstLaunchTimeUsecase(get(), get()) }
    factory { SaveLastLaunchTimeUsecase(get(), get()) }
    factory { SetPlayerLevelUsecase(get(), get()) }
    factory { UpdateRevenueUsecase(get(), get(), get(), get()) }
    // Takes no arguments, so resolving it touches no other definition.
    factory { LoadTopRevenueUseCase() }
}
