package com.melteno.eventusecase.di

import com.melteno.common.model.di.dispatcherModule
import com.melteno.common.model.di.scopeModule
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication

/**
 * The event side's own Koin application; EventCoreInitializer.init adds the Context.
 */
object EventKoinContext {
    /**
     * A Koin application of its own, started apart from any global Koin. It is reached only
     * through getKoin overrides. Definitions that use androidContext() cannot resolve until
     * EventCoreInitializer.init adds the Context.
     */
    var koinApplication: KoinApplication = koinApplication {
        modules(dispatcherModule, scopeModule, eventDataModule, module)
    }
}
