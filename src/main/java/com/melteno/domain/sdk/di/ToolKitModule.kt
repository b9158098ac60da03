package com.melteno.domain.sdk.di

import com.melteno.domain.sdk.usecase.SetEventListenerUsecase
import com.melteno.domain.sdk.usecase.SetTaichiEventListenerUsecase
import com.melteno.eventusecase.EventCore
import com.melteno.statistics.StatisticsCore

/**
 * The cores reach their Context-needing parts lazily through their own Koin contexts, so these
 * resolve before ToolKit.init.
 */
val module = org.koin.dsl.module {
    // One StatisticsCore and one EventCore per Koin application; a replaced application builds new
    // ones.
    single { StatisticsCore() }
    single { EventCore() }
    single { SetEventListenerUsecase(get(), get(), get(), get()) }
    single { SetTaichiEventListenerUsecase(get(), get(), get()) }
}
