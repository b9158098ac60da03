/*
 * Resolves each injection through EventKoinContext instead of the global Koin instance.
 */
package com.melteno.eventusecase.di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

abstract class EventCoreKoinComponent : KoinComponent {
    override fun getKoin(): Koin = EventKoinContext.koinApplication.koin
}
