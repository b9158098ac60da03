/*
 * Registers the event use cases as factories, so every resolution builds a fresh instance.
 */
package com.melteno.eventusecase.di

import com.melteno.eventusecase.usecase.LoadEventConfigUsecase
import com.melteno.eventusecase.usecase.LoadTaichiEventConfigUsecase

val module = org.koin.dsl.module {
    factory { LoadEventConfigUsecase(get()) }
    factory { LoadTaichiEventConfigUsecase(get(), get()) }
}
